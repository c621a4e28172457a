package com.bratador.mine.util;

import com.bratador.mine.bean.PayOrderResult;

/** Gets the server's answer about an order's payment; null when the request failed. */
public interface PayResultInterface {
    void checkVal(PayOrderResult data);
}
