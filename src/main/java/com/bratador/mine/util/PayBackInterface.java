package com.bratador.mine.util;

/**
 * Told by NewPayProxy about the order it asked the server for. createOrder gets the number of a
 * created order; getOrderNum gets the number with the server's code (2000 created, else failed,
 * the number then empty).
 */
public interface PayBackInterface {
    default void createOrder(String orderNum) {
    }

    default void getOrderNum(String orderNum, int status) {
    }
}
