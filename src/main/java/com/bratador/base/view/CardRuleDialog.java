/*
 * Shows a centered, non-cancelable rules dialog that only its close image can dismiss. The window
 * is shifted down before it is shown.
 */
package com.bratador.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bratador.base.R;

public class CardRuleDialog {
    public static void MessageDialogBuilder(Context context){
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.card_rule_dialog_view, null);
        ImageView closeImg=view.findViewById(R.id.rule_close_view);
        dialog.setContentView(view);
        // A back press cannot close it, so the close image is the only way out.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With CENTER gravity, y is an offset from the center, so the dialog sits 140 pixels below
        // the middle. The change applies once setAttributes runs below.
        lp.y=140;
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        window.setAttributes(lp);
        dialog.show();
    }
}
