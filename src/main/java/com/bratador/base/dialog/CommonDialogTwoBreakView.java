/*
 * Shows a one-button notice with the caller's text on top of an activity, and skips it when that
 * activity is already finishing. Pressing the button closes the notice and then calls sureClick.
 */
package com.bratador.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;

public class CommonDialogTwoBreakView {

    public static void showTips(Context context, String content, OnCloseListener listener) {
        try {
            // A context that is not a MyBaseActivity throws here; the exception is logged and
            // caught, and the notice is still shown, so only a finishing activity stops it.
            MyBaseActivity activity = (MyBaseActivity) context;
            if (activity.isFinishing()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.show();
        ad.setContentView(R.layout.common_break_dialog_three);
        ad.setCanceledOnTouchOutside(false);
        // Clearing this flag lets the window take soft-keyboard input, which AlertDialog otherwise
        // blocks when its content has no text editor.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView sureView = ad.findViewById(R.id.common_sure);


        TextView contentView = ad.findViewById(R.id.common_content);
        contentView.setText(content);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                listener.sureClick();
            }
        });
    }

    public interface OnCloseListener {
        void sureClick();
    }
}
