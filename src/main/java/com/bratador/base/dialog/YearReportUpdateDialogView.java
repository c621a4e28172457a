package com.bratador.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;

/**
 * 两个按钮的确认框，按钮文字由调用方给出：确认先关闭再回调 sureClick，取消先回调 closeClick 再关闭。
 */
public class YearReportUpdateDialogView {

    public void showTips(Context context, String content, String cancelText, String sureText, final OnCloseListener listener) {
        final AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.show();
        ad.setContentView(R.layout.year_report_update_dialog);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView contentView = ad.findViewById(R.id.year_report_content);
        TextView cancelView = ad.findViewById(R.id.year_report_cancel);
        TextView sureView = ad.findViewById(R.id.year_report_sure);
        contentView.setText(content);
        cancelView.setText(cancelText);
        sureView.setText(sureText);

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
