/*
 * Shows a centered dialog with an optional info text, a close icon and an OK button. showTips
 * inflates the layout, wraps it in a CenterDialogView and shows it in one call. Each button first
 * calls the matching HardWareInterface method and then dismisses, so the callback runs while the
 * dialog is still on screen.
 */
package com.bratador.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.R;

public class HardWareDialog {

    public void showTips(final Context context, final HardWareInterface wareInterface, String info) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_upgrade_hard_ware, null);
        final CenterDialogView centerDialogView = new CenterDialogView(context, dialogView, true);
        centerDialogView.show();

        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
        TextView tvUpdateInfo = (TextView) dialogView.findViewById(R.id.tv_update_info);
        // When info is null, the text view keeps whatever text the layout defines.
        if (info!=null)
            tvUpdateInfo.setText(info+"");

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wareInterface.closeDialog();
                centerDialogView.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wareInterface.updateDialog();
                centerDialogView.dismiss();
            }
        });
    }

    /**
     * The caller must pass a non-null instance, because each click calls it without a check.
     */
    public interface HardWareInterface{
        void updateDialog();
        void closeDialog();
    }
}
