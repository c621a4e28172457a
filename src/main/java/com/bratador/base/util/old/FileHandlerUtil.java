package com.bratador.base.util.old;

public class FileHandlerUtil {

    /**
     * 下载地址中最后一个"/"之后的文件名
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
