package com.bratador.mine.bean;

/**
 * The answer to the head picture's upload (/upload/file/headPortrait): data is the picture's URL.
 */
public class UploadHead {
    private String code;
    private String message;
    private String data;

    public String getCode() { return code; }

    public String getMessage() { return message; }

    public String getData() { return data; }
}
