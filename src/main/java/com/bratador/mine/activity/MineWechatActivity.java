package com.bratador.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.config.Config;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.bean.WxBingResponse;
import com.bratador.mine.R;

/**
 * The WeChat page of the Mine tab: shows the WeChat account bound to this one, binds one through WeChat's
 * auth (its answer comes to WXEntryActivity, which binds and opens this page again) and unbinds it after
 * the server's warning.
 */
public class MineWechatActivity extends MyBaseActivity {

    private TextView stateView;
    private TextView actionView;
    private WxBingResponse state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wechat);
        ((TextView) findViewById(R.id.header_title)).setText("微信设置");
        findViewById(R.id.id_header_share_area).setVisibility(View.GONE);
        findViewById(R.id.header_go_back_img).setOnClickListener(v -> finish());
        stateView = findViewById(R.id.mine_wechat_state_view);
        actionView = findViewById(R.id.mine_wechat_action_view);
        actionView.setOnClickListener(v -> {
            if (state == null) return;
            if (state.getWxInfo() == null) {
                bind();
            } else {
                new AlertDialog.Builder(this).setMessage(state.getMessage())
                        .setPositiveButton("解除绑定", (d, w) -> CommUtil.getDefault().getWechatUntying(handler, 50005011))
                        .setNegativeButton("取消", null).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommUtil.getDefault().selectWechatState(handler, 50005010);
    }

    private void bind() {
        // WXEntryActivity binds the answer's code to the signed-in account instead of logging in with it.
        MyData.IS_LOGIN = false;
        IWXAPI api = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID, true);
        api.registerApp(Config.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showText("微信未安装");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_bind";
        api.sendReq(req);
        finish();
    }

    private final Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 50005010) {
                state = new Gson().fromJson((String) msg.obj, WxBingResponse.class);
                boolean bound = state.getWxInfo() != null;
                stateView.setText(bound ? "已绑定微信：" + state.getWxInfo().getNickname() : "未绑定微信");
                actionView.setText(bound ? "解除绑定" : "绑定微信");
            } else if (msg.what == 50005011) {
                UserSPHelper.setParam(MineWechatActivity.this, "weixinname", "no");
                UserSPHelper.setParam(MineWechatActivity.this, "weixinhearurl", "no");
                CommUtil.getDefault().selectWechatState(handler, 50005010);
            }
            super.handleMessage(msg);
        }
    };
}
