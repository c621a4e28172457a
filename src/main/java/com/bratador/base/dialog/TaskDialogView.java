package com.bratador.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.bratador.base.R;

/**
 * 任务说明框：type 2 显示每日任务的说明，其他显示另一段说明。知道了按钮先关闭再回调 sureClick。
 */
public class TaskDialogView {

    public void showTips(Context context, int type, final OnCloseListener listener) {
        final AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.show();
        ad.setContentView(R.layout.task_dialog_view);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ad.findViewById(R.id.task_daily_tips).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        ad.findViewById(R.id.task_other_tips).setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        ad.findViewById(R.id.task_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                listener.sureClick();
            }
        });
    }

    public interface OnCloseListener {
        void closeClick();

        void sureClick();
    }
}
