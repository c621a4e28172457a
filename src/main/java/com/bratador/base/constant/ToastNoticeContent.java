package com.bratador.base.constant;

/**
 * 提示文案
 */
public class ToastNoticeContent {
    public static final String BREAK_NOTICE_VAL = "确定要中断本次测量吗？";
    public static final String CALIBRATION_SUCCESS_NOTICE_VAL = "血压校准成功";
    public static final String DEVICE_BIND_FAIlED = "设备绑定失败，请重试";
    public static final String DEVICE_SELECTED_BIND = "请先选择要绑定的设备";
}
