/*
 * A centered dialog that inflates its layout in onCreate and wires only the cancel view to a
 * handler. Tapping that view reports confirm=false to the listener, if there is one, and then
 * dismisses the dialog. The setters return the same instance so they can be chained before show().
 */
package com.bratador.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratador.base.R;

public class CommonMiddleDialog extends Dialog implements View.OnClickListener{

    private TextView cancelTxt;

    private String title;
    private String positiveName;
    private String negativeName;
    private Context mContext;

    /**
     * Set only by the constructor that takes a listener; with the other constructors it stays
     * null, and cancel then just dismisses.
     */
    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CommonMiddleDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommonMiddleDialog(Context context, int themeResId, String title) {
        super(context, themeResId);
        mContext = context;

    }

    /**
     * 加入主题
     *
     * @param context      context
     * @param themeResId   themeResId
     * @param onCloseListener onCloseListener
     */
    public CommonMiddleDialog(Context context, int themeResId, OnCloseListener onCloseListener) {
        super(context, themeResId);
        mContext = context;
        this.listener = onCloseListener;
    }

    /**
     * @param context             context
     * @param cancelable          cancelable
     * @param cancelListener cancelListener
     */
    protected CommonMiddleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public CommonMiddleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonMiddleDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonMiddleDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_middle_dialog);
        // A tap outside does not close the dialog, while the back key still follows the dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // The view is looked up here rather than in a constructor because the layout exists only
        // after setContentView in onCreate.
        cancelTxt = findViewById(R.id.common_middle_cancel_view);
        cancelTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this handler. The listener is told before
        // dismiss(), so it receives the dialog while it is still showing.
        if (v.getId() == R.id.common_middle_cancel_view) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        }
    }
}
