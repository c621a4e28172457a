/*
 * Centered dialog with two non-looping wheel pickers, for hours 01 to 12 and minutes 00 to 59.
 * onCreate fills both LoopViews with zero-padded strings from buildNumbers. The confirm view
 * passes the two currently shown values to the LongTimeSelectClick listener and then dismisses.
 * The cancel view only dismisses and never calls the listener.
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
import android.widget.TextView;

import com.bratador.base.R;

import java.util.Arrays;
import java.util.List;

public class LongTimeDialog extends Dialog{
    private Context context;
    private LoopView hourView,minuteView;
    private int type = 1;
    private LongTimeSelectClick timeSelectClick;

    public void setTimeSelectClick(LongTimeSelectClick timeSelectClick) {
        this.timeSelectClick = timeSelectClick;
    }

    public LongTimeDialog(Context context) {
        super(context, R.style.bottom_MyDialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_long_time);
        setCancelable(true);
        // The back key closes the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false);
        Window window = getWindow(); //获得Window窗口
        window.setGravity(Gravity.CENTER); //设置Gravity
        WindowManager.LayoutParams params = window.getAttributes(); //params 为弹窗的布局参数
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //布局参数的宽度布局全屏显示
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度自适应
        window.setAttributes(params);

        TextView cancelView = findViewById(R.id.dialog_long_cancel_view);
        TextView sureView = findViewById(R.id.dialog_long_sure_view);
        hourView = findViewById(R.id.loop_hour);
        minuteView = findViewById(R.id.loop_minute);
        // The hour wheel holds "01" to "12".
        hourView.setArrayList(buildNumbers(1,12));
        hourView.setCurrentItem(1);
        hourView.setNotLoop();

        minuteView.setArrayList(buildNumbers(0,60));
        minuteView.setCurrentItem(0);
        minuteView.setNotLoop();

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the confirm tap; values arrive as padded strings
                // such as "07" and "05".
                timeSelectClick.sure(hourView.getCurrentItemValue(),minuteView.getCurrentItemValue());
                dismiss();
            }
        });
    }

    /**
     * Builds length consecutive numbers from start and pads values below 10 with one zero. For
     * example, buildNumbers(1,12) gives "01" to "12", and buildNumbers(0,60) gives "00" to "59".
     */
    private List<String> buildNumbers(int start,int length) {
        String[] values = new String[length];
        for (int i=start; i<start+length; i++) {
            values[i-start] = ""+(i<10 ? "0" : "")+i;
        }
        return Arrays.asList(values);
    }

    public interface LongTimeSelectClick{
        void cancel();
        void sure(String hour,String minute);
    }
}
