package com.bratador.base.event;

/**
 * 手表上确认连接的结果，type 0 表示同意。
 */
public class BlueFirstEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
