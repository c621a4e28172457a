/*
 * Same loading dialog as LoadDialog, but with its own static instance and message, so the two
 * classes do not overwrite each other's text. showDialog builds the dialog with the loading style
 * and layout and leaves showing to the caller. When the window gains focus, the image animation
 * starts and the stored message is set.
 */
package com.bratador.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.R;

public class LoadDialogTwo extends Dialog {

    private static LoadDialogTwo dialog;
    private TextView contentView;
    private ImageView ivProgress;
    private static String txtVal;
    private Context context;

    public LoadDialogTwo(Context context) {
        super(context);
        this.context = context;
    }

    public LoadDialogTwo(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static LoadDialogTwo showDialog(Context context, String txt) {
        txtVal = txt;
        dialog = new LoadDialogTwo(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        if (dialog != null) {
            ivProgress =  dialog.findViewById(R.id.img);
            contentView =  dialog.findViewById(R.id.tipTextView);
            Animation hyperspaceJumpAnimation;
            hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_progress_anim);
            // This runs on every focus gain, so the animation restarts each time the dialog
            // regains focus.
            ivProgress.startAnimation(hyperspaceJumpAnimation);
            contentView.setText(txtVal);
        }

    }

}
