package com.bratador.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bratador.base.R;

/**
 * 从底部升起、铺满屏宽的弹框，内容是传入的视图；isCancelable 同时决定返回键和点外部能否关闭。
 */
public class ButtomDialogView extends Dialog {
    private final View view;
    private final boolean isCancelable;

    public ButtomDialogView(Context context, View view, boolean isCancelable) {
        super(context, R.style.bottom_MyDialog);
        this.view = view;
        this.isCancelable = isCancelable;
    }

    public View getView() {
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
