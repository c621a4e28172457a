/*
 * Callback pair through which band commands report a string result.
 */
package com.bratador.base.blueorder;

public interface BlueOrderResult {
    public void orderSuccess(String str);

    public void orderFail(String str);
}
