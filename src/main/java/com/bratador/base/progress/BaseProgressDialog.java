package com.bratador.base.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bratador.base.R;

/**
 * 加载框基类：子类在 setContentView() 里给出中间的视图，首次 show 时放进圆角背景里。
 */
public abstract class BaseProgressDialog extends Dialog {

    public BaseProgressDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    protected abstract View setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackgroundLayout background = new BackgroundLayout(getContext());
        background.setGravity(Gravity.CENTER);
        int padding = Helper.dpToPixel(15f, getContext());
        background.setPadding(padding, padding, padding, padding);
        background.addView(setContentView());
        setContentView(background);
        getWindow().setGravity(Gravity.CENTER);
    }
}
