package com.bratador.mine.picture;

/**
 * Picture types by file name.
 */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** The extension of an image path with its dot (".jpg", ".png", ...); ".png" when it has none. */
    public static String getLastImgType(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) return ".png";
        String type = path.substring(dot).toLowerCase();
        return type.matches("\\.(png|jpg|jpeg|bmp|gif|webp)") ? type : ".png";
    }
}
