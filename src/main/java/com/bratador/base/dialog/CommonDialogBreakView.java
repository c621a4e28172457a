/*
 * Shows a modal tip dialog with one confirm button. The dialog cannot be closed by touching
 * outside it. The button dismisses the dialog and then calls the listener's sureClick.
 */
package com.bratador.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;

public class CommonDialogBreakView {


    public static void showTips(Context context, String content, final OnCloseListener listener) {
        try {
            // The finishing check applies only when context is a MyBaseActivity. For any other
            // context the cast fails, the exception is printed, and the dialog is still shown.
            if (((MyBaseActivity)context).isFinishing()){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final AlertDialog ad = new AlertDialog.Builder(context).create();
        // show() has to come before setContentView: the custom layout replaces the dialog's
        // content, and findViewById is then called on the dialog.
        ad.show();

        ad.setContentView(R.layout.common_break_dialog_two);
        ad.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM allows the window to take input-method focus.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView commonSure = ad.findViewById(R.id.common_sure);
        TextView commonContent = ad.findViewById(R.id.common_content);
        commonContent.setText(content);
        commonSure.setOnClickListener(new View.OnClickListener() {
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
