package com.bratador.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;

/**
 * 固件升级退出提示：sureText 是确认按钮的文字，另一个按钮是“退出”。两个按钮都先关闭再回调。
 */
public class WareUpdateDialogView {

    public void showTips(Context context, String content, String sureText, final OnCloseListener listener) {
        final AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.show();
        ad.setContentView(R.layout.ware_update_dialog);
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView contentView = ad.findViewById(R.id.ware_update_content);
        TextView closeView = ad.findViewById(R.id.ware_update_close);
        TextView sureView = ad.findViewById(R.id.ware_update_sure);
        contentView.setText(content);
        closeView.setText("退出");
        sureView.setText(sureText);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                listener.sureClick();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                listener.closeClick();
            }
        });
    }

    public interface OnCloseListener {
        void closeClick();

        void sureClick();
    }
}
