/*
 * Receives WeChat Pay results and turns each one into a PaySuccesEvent posted on EventBus: type 0
 * for success, type 1 for every other outcome. The activity then closes. It shows a result layout
 * while the SDK dispatches the intent to onReq or onResp.
 */
package com.bratador.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratador.R;
import com.bratador.base.bean.PaySuccesEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    private String WX_APP_ID ="YOUR_WX_APP_ID";

	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.activity_weixin_pay_result); 
    	
    	// The SDK instance uses the app id held in the field above. It is created before
    	// handleIntent because the callback depends on it.
    	api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        // Only logs the request's openId and transaction; nothing else happens for requests.
        Log.e("shop", "onPayFinish, errCode = " + req.openId + ";msg=" + req.transaction + ";");
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.e("shop", "onPayFinish, errCode = " + resp.errCode + ";msg=" + resp.transaction + ";"+ resp.errStr+";msg=" + resp.openId);

        // Only pay responses are acted on. Responses of any other type are logged and leave the
        // activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
        {
			boolean bFlag =false;
			// errCode 0 is ERR_OK. Any other value, such as -2 for a user cancel, produces an
			// event of type 1.
			if(resp.errCode ==0){
				bFlag =true;
			}
			if(bFlag==true){
				PaySuccesEvent paySuccesEvent=new PaySuccesEvent();
				paySuccesEvent.setType(0);
				EventBus.getDefault().post(paySuccesEvent);
				finish();
			}else{
				PaySuccesEvent paySuccesEvent=new PaySuccesEvent();
				paySuccesEvent.setType(1);
				EventBus.getDefault().post(paySuccesEvent);
				finish();
			}
        }

	}
	
	
}
