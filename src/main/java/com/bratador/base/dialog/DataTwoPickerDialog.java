/*
 * A bottom-anchored picker over a list of strings. A Builder gathers the title, unit, data,
 * initial index and callback into one Params object. create() inflates the layout, fills a
 * LoopView wheel, sizes the window to full width at the bottom and hands that same Params to the
 * dialog. Tapping the finish view dismisses the dialog and sends the wheel's current value to the
 * callback. After creation, setSelection(String) moves the wheel through the LoopView stored in
 * Params.
 */
package com.bratador.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;

import java.util.ArrayList;
import java.util.List;

public class DataTwoPickerDialog extends Dialog {
    /**
     * Set only by Builder.create(), so setSelection works only on instances built through the
     * Builder.
     */
    private Params params;

    public DataTwoPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setParams(final Params params) {
        this.params = params;
    }

    /**
     * Looks the value up in the data list and moves the wheel there. For example, with data
     * "01","02","03", passing "02" gives index 1, while a value not in the list gives -1 and
     * changes nothing.
     */
    public void setSelection(String month){
        if(params.dataList.size()>0){
            int index = params.dataList.indexOf(month);
            if(index>=0){
                params.initSelection = index;
                params.loopData.setCurrentItem(params.initSelection);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event that reaches the dialog is logged and then handled normally.
        Log.e("msgguide",".....dialog......");
        return super.dispatchKeyEvent(event);
    }

    public static class Builder {
        private final Context context;
        /**
         * This same Params object ends up in the dialog, so setters called after create() still
         * change what the dialog reads.
         */
        private final Params params;

        public Builder(Context context) {
            this.context = context;
            this.params = new Params();
        }

        private final String getCurrDateValue() {
            return params.loopData.getCurrentItemValue();
        }

        public Builder setData(List<String> list) {
            // The caller's list is copied in, replacing any earlier data, so later changes to the
            // caller's list do not reach the picker.
            params.dataList.clear();
            params.dataList.addAll(list);
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setUnit(String unit) {
            params.unit = unit;
            return this;
        }

        public Builder setSelection(int selection) {
            params.initSelection = selection;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            params.callback = listener;
            return this;
        }

        public DataTwoPickerDialog create() {

            // shadow is true by default, which selects the shadowed theme.
            final DataTwoPickerDialog dialog = new DataTwoPickerDialog(
                    context,
                    params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);

            View view = LayoutInflater.from(context).inflate(R.layout.layout_picker_data_two, null);


            if (!TextUtils.isEmpty(params.title)) {
                TextView txTitle = view.findViewById(R.id.tx_title);
                txTitle.setText(params.title);
            }

            if (!TextUtils.isEmpty(params.unit)) {
                TextView txTitle = view.findViewById(R.id.tx_unit);
                txTitle.setText(params.unit);
            }

            LoopView loopData = view.findViewById(R.id.loop_data);
            loopData.setArrayList(params.dataList);
            loopData.setNotLoop();
            // The initial index is applied only when there is data, and it is not range-checked
            // here.
            if (params.dataList.size() > 0)
                loopData.setCurrentItem(params.initSelection);

            view.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is called with no null check, so setOnDataSelectedListener must
                    // come before finish is tapped; the value is read at tap time, not when the
                    // dialog is built.
                    dialog.dismiss();
                    params.callback.onDataSelected(getCurrDateValue());
                }
            });

            final Window window = dialog.getWindow();
            // Zero decor padding together with a MATCH_PARENT width lets the sheet span the screen
            // from edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);

            final WindowManager.LayoutParams wparams = window.getAttributes();
            wparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wparams);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Stored before setParams so that getCurrDateValue and setSelection can reach the
            // wheel.
            params.loopData = loopData;
            dialog.setParams(params);
            return dialog;
        }
    }

    private static final class Params {
        private String title;
        private String unit;
        private boolean shadow = true;
        private boolean canCancel = true;
        private int initSelection;
        private final List<String> dataList = new ArrayList<>();
        private OnDataSelectedListener callback;
        private LoopView loopData;
    }

    public interface OnDataSelectedListener {
        void onDataSelected(final String value);
    }
}
