/*
 * Shows a full-screen overlay with two actions for a friend: a like that sends a request for
 * MyData.MYFRIEND_ID with the incoming "type" extra, and a gift action that sends a login request
 * and opens the "/equity/YouZanActivity" route when a reply with what code 800100 arrives. Both
 * requests share the handler field and pass their own what code, which is how handleMessage tells
 * the replies apart. The activity finishes right after sending either request. Tapping the content
 * area only closes it.
 */
package com.bratador.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.friends.R;

public class EncourageActivity extends Activity {

    LinearLayout encourageView;
    LinearLayout btnEncourage,btnGift;
    RelativeLayout contantLayout;
    /**
     * msg.obj is cast to String for every message. Only the like branch reads it, and an empty
     * reply there shows no toast.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String resp = (String) msg.obj;
            if (msg.what == 500070010) {
                if(!resp.isEmpty()){
                    ToastUtil.showText("点赞成功~");
                }
            } else if(msg.what == 800100){
                StartActivityUtil.startActivity("/equity/YouZanActivity");
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, because Android rejects window
        // features that are requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_friends_encourage);
        initview();
    }

    private void initview() {
        // Read once and captured by the like listener. If the extra is absent it is null and is
        // sent as is.
        final String type = getIntent().getStringExtra("type");
        encourageView = (LinearLayout) findViewById(R.id.id_layout_encourage);
        btnEncourage = (LinearLayout) findViewById(R.id.id_btn_like);
        btnGift = (LinearLayout) findViewById(R.id.id_btn_gift);
        contantLayout = (RelativeLayout) findViewById(R.id.id_contant);
        btnEncourage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The what code 500070010 passed here must match the first check in handleMessage,
                // or the success toast never shows.
                CommUtil.getDefault().relativesLike(handler, MyData.MYFRIEND_ID,type, 500070010);
                // The overlay closes at once without waiting; the like result only appears later
                // as a toast from the handler.
                finish();
            }
        });
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so that one gesture sends only one login request.
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                CommUtil.getDefault().getYouZanLogin(handler,800100);
                finish();
            }
        });
        contantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
