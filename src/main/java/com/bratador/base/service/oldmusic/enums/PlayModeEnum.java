package com.bratador.base.service.oldmusic.enums;

/**
 * 播放模式，value 存进配置，也用作模式图标的 level。
 */
public enum PlayModeEnum {
    LOOP(0),
    SINGLE(1),
    SHUFFLE(2),
    LIST(3);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public static PlayModeEnum valueOf(int value) {
        for (PlayModeEnum mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        throw new IllegalArgumentException("unknown play mode " + value);
    }

    public int value() {
        return value;
    }
}
