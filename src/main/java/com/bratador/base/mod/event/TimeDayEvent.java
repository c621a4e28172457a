package com.bratador.base.mod.event;

/**
 * 久坐提醒重复日选择结果，content 是选中的星期。
 */
public class TimeDayEvent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
