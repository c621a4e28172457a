package com.bratador.mine.bean;

import java.util.List;
import java.util.Map;

/**
 * 手表日程信息（getScheduleInfo 的返回）
 */
public class RCResponse {
    private int code;
    private List<Map<String, Object>> data;

    @Override
    public String toString() {
        return "RCResponse{code=" + code + ", data=" + data + "}";
    }
}
