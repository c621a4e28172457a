/*
 * Inflates the cs_active_dialog layout and shows it at once as a full-screen, focusable popup
 * anchored to the bottom of the given parent view. The view sets no listeners, so the popup can
 * only be closed by touches outside it or by the back key.
 */
package com.bratador.base.popview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bratador.base.R;
import com.bratador.base.application.MyApplication;
import com.bratador.base.util.ACache;

import java.util.Calendar;

public class PopCsWindows extends PopupWindow {

    private Context mcontext;
    private ACache ac = ACache.get(MyApplication.getContext());

    /**
     * The parent must be attached to a window when this runs, because the popup is shown from
     * inside the constructor.
     */
    public PopCsWindows(Context context, View parent) {
        super(context);
        this.mcontext = context;
        View view = View.inflate(context, R.layout.cs_active_dialog, null);
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1); //设置时间为当前时间的后一天
        cal.set(Calendar.HOUR_OF_DAY, 8); //时
        cal.set(Calendar.MINUTE, 0); //分
        cal.set(Calendar.SECOND, 0); //秒
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty BitmapDrawable gives the popup a non-null background, which outside-touch
        // dismissal relies on in older Android releases.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        this.setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
    }
}
