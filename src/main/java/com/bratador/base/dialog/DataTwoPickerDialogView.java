/*
 * A dialog-free variant of the same picker flow. Instead of creating a window, create(activity)
 * finds the title, unit, wheel and finish views in the given activity's current layout and fills
 * them, so that layout must contain those ids. Tapping finish passes the wheel's current value to
 * the callback and closes nothing, so it fires on every tap. The returned object keeps the shared
 * Params for later setSelection calls.
 */
package com.bratador.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratador.base.R;

import java.util.ArrayList;
import java.util.List;

public class DataTwoPickerDialogView {
    private Params params;

    private void setParams(final Params params) {
        this.params = params;
    }

    /**
     * Uses the same lookup as the dialog version: a value found in the list moves the wheel to its
     * index, while a missing value (-1) or an empty list leaves the wheel as it is.
     */
    public void setSelection(String month) {
        if (params.dataList.size() > 0) {
            int index = params.dataList.indexOf(month);
            if (index >= 0) {
                params.initSelection = index;
                params.loopData.setCurrentItem(params.initSelection);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final Params params;

        public Builder(Context context) {
            this.context = context;
            this.params = new Params();
        }

        private final String getCurrDateValue() {
            return params.loopData.getCurrentItemValue();
        }

        public Builder setData(List<String> list) {
            // Copies the list, replacing any earlier data.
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

        /**
         * Each call rebinds the same activity views and the same Params, so a second call replaces
         * the earlier click listener on the finish view.
         */
        public DataTwoPickerDialogView create(Activity activity) {

            final DataTwoPickerDialogView dialog = new DataTwoPickerDialogView();


            if (!TextUtils.isEmpty(params.title)) {
                TextView txTitle = activity.findViewById(R.id.tx_title);
                txTitle.setText(params.title);
            }

            if (!TextUtils.isEmpty(params.unit)) {
                TextView txTitle = activity.findViewById(R.id.tx_unit);
                txTitle.setText(params.unit);
            }

            LoopView loopData = activity.findViewById(R.id.loop_data);
            loopData.setArrayList(params.dataList);
            loopData.setNotLoop();
            if (params.dataList.size() > 0)
                loopData.setCurrentItem(params.initSelection);


            activity.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback must already be set, because it is called with no null check.
                    params.callback.onDataSelected(getCurrDateValue());
                }
            });


            dialog.setParams(params);
            // Assigning this after setParams works because the returned object holds a reference
            // to the same Params, not a copy.
            params.loopData = loopData;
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
