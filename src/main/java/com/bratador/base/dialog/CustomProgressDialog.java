/*
 * Builds a loading dialog from an inflated layout but does not show it. The dialog holds a message
 * text and an image whose animation runs from show until dismiss. The two-argument form passes
 * touch=true, which leaves the dialog closable by back and by a touch outside; with touch=false,
 * both are turned off.
 */
package com.bratador.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratador.base.R;

public class CustomProgressDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        return createLoadingDialog(context, msg, true);
    }

    public static Dialog createLoadingDialog(Context context, String msg, boolean touch) {

        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        // 获取整个布局
        LinearLayout layout = view.findViewById(R.id.dialog_view);
        // 页面中的loadingImageView对象
        ImageView spaceshipImage = view.findViewById(R.id.img);
        TextView tipTextView = view.findViewById(R.id.tipTextView);// 提示文字
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.anims);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // Starting the animation on show and clearing it on dismiss ties it to the visible period,
        // so a dialog shown again restarts it.
        loadingDialog.setOnShowListener(
                dialog -> spaceshipImage.startAnimation(hyperspaceJumpAnimation));
        loadingDialog.setOnDismissListener(dialog -> {
            spaceshipImage.clearAnimation();
        });
        if(!touch) {
            loadingDialog.setCancelable(false);// 不可以用“返回键”取消
            loadingDialog.setCanceledOnTouchOutside(false);// 不允许点击消失
        }
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        loadingDialog.getWindow().setDimAmount(0f);
        loadingDialog.setContentView(view);// 设置布局
        return loadingDialog;
    }
}
