/*
 * Runnable that passes the index from LoopView.getSelectItem to the view's loopListener.
 */
package com.bratador.base.dialog;

final class LoopRunnable implements Runnable {
    final LoopView loopView;

    LoopRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        loopView.loopListener.onItemSelect(LoopView.getSelectItem(loopView));
    }
}
