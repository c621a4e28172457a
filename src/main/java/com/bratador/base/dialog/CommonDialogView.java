/*
 * Shows a two-button prompt with the caller's text. Confirm closes the prompt and then calls
 * sureClick. Cancel calls closeClick first and closes afterwards, so in that path the listener
 * runs while the prompt is still on screen.
 */
package com.bratador.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;

public class CommonDialogView {


    /**
     * The listener is called with no null check, so a caller must pass one; the context must be
     * able to host a window, such as an activity.
     */
    public void showTips(Context context, String content, OnCloseListener listener) {

        final AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.show();
        ad.setContentView(R.layout.common_break_dialog);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView sureView = ad.findViewById(R.id.common_sure);
        TextView cancelView = ad.findViewById(R.id.common_cancel);

        TextView contentView = ad.findViewById(R.id.common_content);
        contentView.setText(content);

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
                listener.closeClick();
                ad.dismiss();
            }
        });
    }

    public interface OnCloseListener {
        void sureClick();

        void closeClick();
    }
}
