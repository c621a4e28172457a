/*
 * Shows a centered, non-cancelable confirm dialog with two buttons. Cancel only closes it; confirm
 * calls the JumpClick callback and then closes it. The window is shifted down before it is shown.
 */
package com.bratador.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;

public class JumpDialog {
    public static void MessageDialogBuilder(Context context,final JumpClick jumpClick){
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.power_jump_dialog_view, null);
        TextView cancelView=view.findViewById(R.id.jump_dig_cancel);
        TextView okView=view.findViewById(R.id.jump_dig_sure);
        dialog.setContentView(view);
        // A back press cannot close it, so one of the buttons is the only way out.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With CENTER gravity this moves the dialog 140 pixels below center. It takes effect when
        // setAttributes runs before show.
        lp.y=140;
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpClick is not null-checked, so it must be non-null. It runs before dismiss,
                // while the dialog is still showing.
                jumpClick.jumpclick();
                dialog.dismiss();

            }
        });

        window.setAttributes(lp);
        dialog.show();
    }
    public interface JumpClick{
         void jumpclick();

     }
}
