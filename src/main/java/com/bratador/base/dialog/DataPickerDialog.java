package com.bratador.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部单列滚轮选择框，只能通过 Builder.create() 得到；点完成先关闭，再把居中的值交给监听。
 */
public class DataPickerDialog extends Dialog {

    public DataPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final List<String> dataList = new ArrayList<>();
        private String title;
        private String unit;
        private int initSelection;
        private OnDataSelectedListener callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> list) {
            dataList.clear();
            dataList.addAll(list);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setSelection(int selection) {
            initSelection = selection;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            callback = listener;
            return this;
        }

        public DataPickerDialog create() {
            final DataPickerDialog dialog = new DataPickerDialog(context, R.style.Theme_Light_NoTitle_Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_picker_data, null);
            if (!TextUtils.isEmpty(title)) {
                TextView txTitle = view.findViewById(R.id.tx_title);
                txTitle.setText(title);
            }
            if (!TextUtils.isEmpty(unit)) {
                TextView txUnit = view.findViewById(R.id.tx_unit);
                txUnit.setText(unit);
            }
            final LoopView loopData = view.findViewById(R.id.loop_data);
            loopData.setArrayList(dataList);
            loopData.setNotLoop();
            if (dataList.size() > 0)
                loopData.setCurrentItem(initSelection);
            view.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    callback.onDataSelected(loopData.getCurrentItemValue());
                }
            });

            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }
    }

    public interface OnDataSelectedListener {
        void onDataSelected(String value);
    }
}
