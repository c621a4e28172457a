/*
 * Bottom sheet that lists time values in a ListView and hands the picked value to a
 * TimeBottomClick listener. The caller must set the values and the listener before the dialog is
 * first shown, because onCreate builds the adapter from timeVals only once. The cancel view only
 * dismisses. The window is pinned to the bottom edge at full width, and its height wraps its
 * content.
 */
package com.bratador.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratador.base.R;
import com.bratador.base.activity.blue.adapter.TimeSelectAdapter;

import java.util.List;

public class LongTimeBottomDialog extends Dialog{
    private Context context;
    private View view;
    private ListView listView;
    private List<String> timeVals;
    private TextView cancelView;
    private boolean iscancelable;
    private TimeBottomClick timeBottomClick;

    public void setTimeBottomClick(TimeBottomClick timeBottomClick) {
        this.timeBottomClick = timeBottomClick;
    }

    public LongTimeBottomDialog(Context context,boolean iscancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.view = view;
        this.iscancelable = iscancelable;
    }

    /**
     * Call this before the first show(): onCreate hands the current list to the adapter only once,
     * while item clicks read this field at tap time.
     */
    public void setTimeVals(List<String> timeVals) {
        this.timeVals = timeVals;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_bottom_dialog);
        Window window = getWindow(); //获得Window窗口
        window.setGravity(Gravity.BOTTOM); //设置Gravity
        WindowManager.LayoutParams params = window.getAttributes(); //params 为弹窗的布局参数
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //布局参数的宽度布局全屏显示
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度自适应
        window.setAttributes(params);


        listView = findViewById(R.id.bottom_time_select_view);
        cancelView = findViewById(R.id.bottom_time_cancel_view);
        // If timeVals is still null here, the adapter receives null.
        TimeSelectAdapter timeSelectAdapter = new TimeSelectAdapter(context,timeVals);
        listView.setAdapter(timeSelectAdapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each entry is parsed as an int, so entries must be integer strings; for example
                // "30" at position 2 sends 30, not 2, to timeClick. A non-numeric entry throws
                // NumberFormatException.
                timeBottomClick.timeClick(Integer.parseInt(timeVals.get(position)));
                dismiss();
            }
        });
    }
    /**
     * Receives the parsed value of the tapped entry, whatever the parameter name says.
     */
    public interface TimeBottomClick{
        void timeClick(int position);
    }
}
