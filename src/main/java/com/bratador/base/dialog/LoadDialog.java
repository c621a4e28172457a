/*
 * Loading dialog that spins an image and shows a message, created through the static showDialog
 * factory. The factory stores the message and the new instance in static fields.
 * onWindowFocusChanged reads them back once the window gains focus, so views are looked up and the
 * animation starts only after the dialog is on screen.
 */
package com.bratador.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.R;

public class LoadDialog extends Dialog {

    /**
     * Holds the instance most recently made by showDialog; a focus change on any instance fills
     * this one.
     */
    private static LoadDialog dialog;
    private TextView contentView;
    private ImageView ivProgress;
    private static String txtVal;
    private Context context;

    public LoadDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Creates and configures the dialog but does not show it; the caller calls show().
     */
    public static LoadDialog showDialog(Context context, String txt) {
        txtVal = txt;
        dialog = new LoadDialog(context, R.style.loading_dialog);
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
            ivProgress.startAnimation(hyperspaceJumpAnimation);
            contentView.setText(txtVal);
        }

    }

}
