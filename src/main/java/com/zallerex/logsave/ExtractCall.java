package com.zallerex.logsave;

/**
 * Callback for log extraction; TYPE_UPLOAD and TYPE_COPY name the two operation kinds.
 */
public interface ExtractCall {
    int TYPE_UPLOAD = 1;
    int TYPE_COPY = 2;

    /**
     *
     * @param status 错误代码：0成功，1参数path为空，2日志文件夹不存在，3文件夹无文件，4日志上传失败，5写入文件失败
     * @param isZip 压缩文件是否成功
     * @param path 文件路径
     */
    void zip(int status, boolean isZip, String path);
}
