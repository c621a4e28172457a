/*
 * Shows a modal dialog built from the xiufu_dialog layout that closes only when its xiufu_layout
 * area is tapped, then calls the listener's sureClick.
 */
package com.bratador.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;

//修复
public class XiuFuView {

    public static void showTips(final Context context1, final OnCloseListener listener) {
        try {
            // The cast serves only the finishing check: a context that is not a MyBaseActivity
            // throws ClassCastException, which is caught, and the dialog is still shown.
            if(((MyBaseActivity)context1).isFinishing()){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AlertDialog ad = new AlertDialog.Builder(context1).create();
        ad.show();
        ad.setContentView(R.layout.xiufu_dialog);//窗口的内容
        ad.setCanceledOnTouchOutside(false);//点击外部不消失
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        LinearLayout ll = ad.findViewById(R.id.xiufu_layout);
        // Dismisses before calling back, so sureClick runs with the dialog already closing;
        // listener must not be null.
        ll.setOnClickListener(new View.OnClickListener() {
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
