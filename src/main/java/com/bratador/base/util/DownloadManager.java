package com.bratador.base.util;

import com.liulishuo.okdownload.DownloadTask;

/**
 * 音频下载任务：文件存到 zqh 目录，以曲目名为文件名
 */
public class DownloadManager {

    public static DownloadTask getTask(String url, String fileName) {
        return new DownloadTask.Builder(url, FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh", fileName).build();
    }
}
