/*
 * Shows a confirm-or-cancel popup from a fixed layout. An AlertDialog is created and shown, and
 * its content is replaced. The confirm view closes the popup and then calls sureClick, while the
 * cancel view only closes it.
 */
package com.bratador.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;

public class ClockDeleteItemDialog {

    public void showTips(Context context, OnCloseListener listener) {
        final AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.show();
        // The content is set after show() because AlertDialog installs its own layout when first
        // shown, and that would replace a view set earlier.
        ad.setContentView(R.layout.delete_clock_item_dialog);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView sureView = ad.findViewById(R.id.common_sure);
        TextView cancelView = ad.findViewById(R.id.common_cancel);


        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                listener.sureClick();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    public interface OnCloseListener {
        void sureClick();

        void closeClick();
    }
}
