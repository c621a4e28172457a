/*
 * Callback that receives the position of the selected loop item.
 */
package com.bratador.base.dialog;

public interface LoopListener {
    void onItemSelect(int pos);
}
