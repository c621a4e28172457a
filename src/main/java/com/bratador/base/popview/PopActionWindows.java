/*
 * Shows a full-screen popup with a picture loaded by Glide from MyData.SHOW_URL as soon as it is
 * constructed. The URL's last three characters pick either a GIF view or a plain image view, and
 * only one of them is visible. Tapping the close button or the static image stores an "actionPic"
 * entry in ACache with a lifetime that runs until 8:00 the next morning. Tapping either picture
 * also posts a click record through CommUtil with the handler field and posts a MessageEvent on
 * EventBus. Every tap handler then dismisses the popup.
 */
package com.bratador.base.popview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bratador.base.R;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class PopActionWindows extends PopupWindow {

    ImageView ivView;
    ImageView ivButton;
    GifImageView givView;
    private Handler mhandler;
    private Context mcontext;
    private ContentResolver contentResolver;
    /**
     * The cache is opened on the application context, so it does not hold a reference to the
     * activity passed in.
     */
    private ACache ac = ACache.get(MyApplication.getContext());

    /**
     * The parent view must already be attached to a window, because showAtLocation runs at the end
     * of this constructor.
     */
    public PopActionWindows(Context context, View parent) {
        super(context);
        mhandler = mhandler;
        this.mcontext = context;
        View view = View.inflate(context, R.layout.pop_action, null);
        ivView = (ImageView) view.findViewById(R.id.id_action_pic);
        ivButton = (ImageView) view.findViewById(R.id.id_close_btn);
        givView = (GifImageView) view.findViewById(R.id.id_action_gif);
        // SHOW_URL must be non-null and at least 3 characters long, or substring throws; the check
        // is case-sensitive, so ".GIF" goes to the static-image branch.
        int len = MyData.SHOW_URL.length();
        if("gif".equals(MyData.SHOW_URL.substring(len-3))){
            givView.setVisibility(View.VISIBLE);
            ivView.setVisibility(View.GONE);
            // If the GIF cannot be loaded, the GIF view stays empty but visible.
            Glide.with(MyApplication.getContext()).load(MyData.SHOW_URL).into(givView);
            ivButton.setImageDrawable(context.getDrawable(R.mipmap.icon_action_close));
        }else{
            givView.setVisibility(View.GONE);
            ivView.setVisibility(View.VISIBLE);
            Glide.with(MyApplication.getContext()).load(MyData.SHOW_URL).into(ivView);
            ivButton.setImageDrawable(context.getDrawable(R.mipmap.icon_action_close));
        }
        // The deadline is computed once, when the popup is built, and the click handlers reuse it,
        // so the stored lifetime shrinks the longer the popup stays open; milliseconds are not
        // zeroed.
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1); //设置时间为当前时间的后一天
        cal.set(Calendar.HOUR_OF_DAY, 8); //时
        cal.set(Calendar.MINUTE, 0); //分
        cal.set(Calendar.SECOND, 0); //秒
        ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = cal.getTimeInMillis() - System.currentTimeMillis();
                // The gap is at most about 32 hours, roughly 115,200,000 ms, so it fits in an int;
                // at 22:00, for example, it is 10 hours, or 36,000,000.
                int toMilliSecond = (int) time;
                ac.put("actionPic","1",toMilliSecond);
                dismiss();
            }
        });
        ivView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = cal.getTimeInMillis() - System.currentTimeMillis();
                int toMilliSecond = (int) time;
                ac.put("actionPic","1",toMilliSecond);
                //上传监测点击
                CommUtil.getDefault().postRecordClickCount(handler,MyData.AD_ID,50005009);
                MessageEvent messageEvent = new MessageEvent(800061);
                EventBus.getDefault().post(messageEvent);
                dismiss();
            }
        });
        givView.setOnClickListener(new View.OnClickListener() {
            // Unlike a tap on the static image, this does not write the actionPic cache entry.
            @Override
            public void onClick(View v) {
                //上传监测点击
                CommUtil.getDefault().postRecordClickCount(handler,MyData.AD_ID,50005009);
                MessageEvent messageEvent = new MessageEvent(800061);
                EventBus.getDefault().post(messageEvent);
                dismiss();
            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // Android releases.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // With clipping disabled, the full-screen window may extend past the screen bounds, for
        // example under the status bar.
        this.setClippingEnabled(false);
        this.setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
    }

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String outmessage = (String) msg.obj;
            int requestType = msg.what;
        }

    };
}
