/*
 * Gives two ways to wire a device-binding prompt's two buttons to a BindClickInterface. showView
 * attaches listeners to views already present in the activity's layout. MessageDialogBuilder
 * inflates power_bind_dialog_view into its own non-cancelable dialog pinned to the bottom of the
 * screen at half the screen height. In both paths the select view leads to goBind and the go view
 * leads to finish; the dialog version dismisses itself before calling back.
 */
package com.bratador.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;

/**
 * 绑定设备时候的dialog
 */

public class PowerSexDialog {

    /**
     * Receives the user's choice: goBind comes from the select view and finish from the go view.
     */
    public interface BindClickInterface{
          void goBind();

        void finish();
    }

    /**
     * Looks up both views in the activity's current content, so the activity layout must already
     * contain the bind_dialog views. When is equals "0", only the go view stays visible and its
     * text is replaced. Any other value leaves visibility and text as the layout set them. is must
     * not be null, since equals is called on it.
     */
    public static void showView(Activity context,BindClickInterface bindClickInterface ,String is){
        TextView select_view = context.findViewById(R.id.bind_dialog_select_view);
        TextView go_view = context.findViewById(R.id.bind_dialog_go_view);
        if(is.equals("0")){
           go_view.setVisibility(View.VISIBLE);
           select_view.setVisibility(View.GONE);
            go_view.setText("进入健康之旅");
        }

        select_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindClickInterface.goBind();
            }

        });
        go_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                bindClickInterface.finish();
            }
        });
    }

    public static void MessageDialogBuilder(Activity context, BindClickInterface bindClickInterface){
        // Each call builds a new Dialog, so calling twice shows two stacked dialogs.
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyleTwo);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.power_bind_dialog_view, null);
        TextView select_view = contentView.findViewById(R.id.bind_dialog_select_view);
        TextView go_view = contentView.findViewById(R.id.bind_dialog_go_view);
        select_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports the choice.
                dialog.dismiss();
                bindClickInterface.goBind();
            }

        });
        go_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                bindClickInterface.finish();
            }
        });
        //得到弹框的内容
        dialog.setContentView(contentView);
        //不可取消dialog
        dialog.setCancelable(false);
        //设置窗口大小
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        // Takes half the display height, e.g. 1920 px high gives 960 px, while the width spans the
        // screen.
        lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5F);

        // 底部弹出
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置动画
        dialogWindow.setWindowAnimations(R.style.Animation_Bottom_Rising);
        dialog.show();
        // Runs after show and removes the dim flag from the window, so the screen behind the
        // dialog is not darkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


    }
}
