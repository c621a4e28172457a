package com.bratador.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bratador.base.R;

/**
 * 居中显示传入视图的弹框；isCancelable 同时决定返回键和点外部能否关闭。
 */
public class CenterDialogView extends Dialog {
    private final View view;
    private final boolean isCancelable;

    public CenterDialogView(Context context, View view, boolean isCancelable) {
        super(context, R.style.MyDialog);
        this.view = view;
        this.isCancelable = isCancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
        getWindow().setGravity(Gravity.CENTER);
    }
}
