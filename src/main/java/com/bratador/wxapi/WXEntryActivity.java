/*
 * Handles WeChat's callback after an authorization request by turning the returned auth code into
 * either a login or an account-binding call, depending on MyData.IS_LOGIN. onResp sends the code
 * through CommUtil with a request id, and the shared handler branches on that id when the server
 * answers. A successful login saves the tokens in ACache, UserSPHelper and SaveKV, requests the
 * personal profile (id 50005001), and opens MainActivity. A "0.0" login flag instead stores the
 * WeChat profile in MyData and opens WxBindActivity. A binding answer always leads to
 * MineWechatActivity.
 */
package com.bratador.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratador.MainActivity;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.config.Config;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.mine.bean.PersonalInfo;
import com.bratador.bean.WechatInfo;
import com.bratador.bean.WxBingResponse;
import com.bratador.mine.activity.MineWechatActivity;
import com.bratador.mine.activity.WxBindActivity;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends MyBaseActivity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate and reused by onNewIntent, so handleIntent there relies on onCreate
	 * having run first.
	 */
	private IWXAPI api;

	/**
	 * Holds the last profile parsed by the 50005001 branch.
	 */
	PersonalInfo personalInfo;

	/**
	 * Holds the last login answer parsed by the 50005003 branch; both of its sub-branches read it.
	 */
	WechatInfo wechatInfo;

	/**
	 * Cache bound to the application context, so values written here outlive this short-lived
	 * activity.
	 */
	ACache ac = ACache.get(MyApplication.getContext());


	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID, false);
		try {
			// Parses the WeChat extras in the launch intent and calls back onReq or onResp on this
			// activity; any exception is only printed.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent matches the callback being handled when an
		// existing instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests sent from WeChat are not served; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (resp instanceof SendAuth.Resp) {
					SendAuth.Resp sendResp = (SendAuth.Resp) resp;
					String code = sendResp.code;
					// The raw code is kept in MyData before either request, so other screens can
					// read it.
					MyData.WX_CODE = code;
					if (MyData.IS_LOGIN) {
						// The request id passed here comes back as msg.what, which selects the
						// handler branch at 144.
						CommUtil.getDefault().wechatLogin(handler, code, 50005003);
					} else {
						CommUtil.getDefault().bindingWechat(handler, code, 50005006);
					}
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtil.showText("用户取消");
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				ToastUtil.showText("用户拒绝授权");
				finish();
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				ToastUtil.showText("errcode_unsupported");
				finish();
				break;
			default:
				ToastUtil.showText("errcode_unknown");
				break;
		}
		// Every case reaches this call, so the activity closes after any response. On ERR_OK the
		// request has already been handed to CommUtil with the handler.
		finish();
	}

	private void getUserInfo(WeiXinResponse resp) {

		// Builds the userinfo GET from the response's access token and openid. Tagging with this
		// lets OkGo cancel requests by this activity's tag.
		GetRequest getRequest = (GetRequest) OkGo.get(Urls.WX_API_URL + "/sns/userinfo?access_token=" + resp.getAccess_token() + "&openid=" + resp.getOpenid()).tag(this);
		getRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (response != null) {
					String data = response.body();
					if (data != null) {
						// A non-null parse is posted on EventBus and closes the activity. A null
						// body or parse result leaves it open.
						WeiXinUserResponse userResponse = new Gson().fromJson(data, WeiXinUserResponse.class);
						if (userResponse != null) {
							EventBus.getDefault().post(userResponse);
							finish();
						}
					}
				}
			}
		});
	}

	private Handler handler = new MyHandler() {
		public void handleMessage(Message msg) {

			//登录
			if (msg.what == 50005001) {
				String data = (String) msg.obj;

				personalInfo = new Gson().fromJson(data, PersonalInfo.class);
				// Caches the whole profile under "AC_PERSONAL_INFO" and keeps the username as
				// "phoneNum".
				ac.put("AC_PERSONAL_INFO",personalInfo);
				UserSPHelper.setParam(WXEntryActivity.this, "phoneNum", personalInfo.getUsername());

			} else if (msg.what == 50005003) {//微信登录
				String data = (String) msg.obj;
				wechatInfo = new Gson().fromJson(data, WechatInfo.class);
				if("0.0".equals(wechatInfo.getLogin())) {
					Log.e("pad_blue", "openid=" + wechatInfo.getWxInfo().getThOpenid());
					MyData.WX_OPENID = wechatInfo.getWxInfo().getThOpenid();
					MyData.WX_NICKNAME = wechatInfo.getWxInfo().getNickname();
					MyData.WX_HEADIMGURL = wechatInfo.getWxInfo().getHeadimgurl();
					// Only the WeChat identity is saved here, not any token, before the binding
					// screen opens.
					startActivity(new Intent(WXEntryActivity.this, WxBindActivity.class));

					// getWxInfo may be null; catching here keeps the flow from failing after
					// WxBindActivity has started.
					try {
						UserSPHelper.setParam(WXEntryActivity.this,"weixinname",wechatInfo.getWxInfo().getNickname());
						UserSPHelper.setParam(WXEntryActivity.this,"weixinhearurl",wechatInfo.getWxInfo().getHeadimgurl());
					}catch (Exception ex){
						ex.printStackTrace();
					}

				}else{//登录第一步成功
					// The same token and user id go to three stores: ACache, UserSPHelper and the
					// "saveKv_account" SaveKV instance.
					ac.put("AC_TOKEN_NEW", wechatInfo.getToken().getAccessToken());
					ac.put("AC_TOKEN_REFRESH", wechatInfo.getToken().getRefreshToken());
					ac.put("AC_USER_ID", String.valueOf(wechatInfo.getToken().getUserId()));
					UserSPHelper.setParam(WXEntryActivity.this,"userid",wechatInfo.getToken().getUserId());
					UserSPHelper.setParam(WXEntryActivity.this,"token",wechatInfo.getToken().getAccessToken());
					SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", wechatInfo.getToken().getAccessToken());
					SaveKV.getInstance("saveKv_account").put("AC_TOKEN_REFRESH", wechatInfo.getToken().getRefreshToken());
					SaveKV.getInstance("saveKv_account").put("AC_USER_ID", wechatInfo.getToken().getUserId());
					// Starts the profile fetch whose answer arrives in the 50005001 branch, after
					// MainActivity has already been opened below.
					CommUtil.getDefault().getPersonalInfo(handler, 50005001);

					try {
						UserSPHelper.setParam(WXEntryActivity.this,"weixinname",wechatInfo.getWxInfo().getNickname());
						UserSPHelper.setParam(WXEntryActivity.this,"weixinhearurl",wechatInfo.getWxInfo().getHeadimgurl());
						// Here the nickname comes from the token object, not from wxInfo as in the
						// lines above.
						MyData.WX_NICKNAME = wechatInfo.getToken().getNickname();
					}catch (Exception ex){
						ex.printStackTrace();
					}

					startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
				}
			} else if (msg.what == 50005006) {
				com.elvishew.xlog.XLog.e("sdktypeTwoss", "...微信绑定这里....");

				try {
					String data = (String) msg.obj;
					com.elvishew.xlog.XLog.e("sdktypeTwoss", "data====" + data);
					try {
						WxBingResponse wxBingResponse = new Gson().fromJson(data, WxBingResponse.class);
						if((wxBingResponse!=null)&&(wxBingResponse.getWxInfo()!=null)){
							UserSPHelper.setParam(WXEntryActivity.this,"weixinname",wxBingResponse.getWxInfo().getNickname());
							UserSPHelper.setParam(WXEntryActivity.this,"weixinhearurl",wxBingResponse.getWxInfo().getHeadimgurl());
						}
						// When the code equals "10060064", the server's message is shown before
						// navigating.
						if((wxBingResponse!=null)&&(wxBingResponse.getCode()).equals("10060064")){
							Toast.makeText(WXEntryActivity.this, wxBingResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
						// MineWechatActivity opens whether or not that code matched.
						startActivity(new Intent(WXEntryActivity.this, MineWechatActivity.class));
						finish();
					}catch (Exception ex){
						ex.printStackTrace();
					}

				}catch (Exception ex){
					ex.printStackTrace();
					startActivity(new Intent(WXEntryActivity.this, MineWechatActivity.class));
					finish();
				}
			}


		}

	};


}
