/*
 * Builds and shows a centered, non-cancelable dialog from the jump layout whose cancel and confirm
 * texts both only dismiss it; nothing is reported back to the caller.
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

public class MainLoadDialog {
    public static void MessageDialogBuilder(Context context) {
        final Dialog dialog = new Dialog( context, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from( context );
        View msgView = inflater.inflate(R.layout.power_jump_dialog_view, null);
        TextView cancleText = msgView.findViewById( R.id.jump_dig_cancel );
        TextView okText = msgView.findViewById( R.id.jump_dig_sure );
        dialog.setContentView( msgView );
        // Back presses and outside touches do not close it, so the two texts are the only way out.
        dialog.setCancelable( false );

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity( Gravity.CENTER );
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With center gravity, y shifts the window 140 pixels down from center; the change takes
        // effect only when setAttributes runs below.
        lp.y = 140;
        cancleText.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        } );

        okText.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        } );
        dialogWindow.setAttributes( lp );
        dialog.show();

    }
}
