/*
 * Shows the first device the server reports for the user and lets the user unbind it.
 * getDeviceList posts the user id and keeps the first entry of the reply in deviceResponseModel.
 * setDeviceName uses that entry to update the label, the image and the saved name. The unbind
 * button opens a confirm dialog whose positive button calls cancelDevice, which refuses until the
 * list reply has set deviceResponseModel. A successful unbind clears the bracelet binding and the
 * saved device preferences, shows the server message and closes the activity.
 */
package com.bratador.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.BangleUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.R;
import com.bratador.mine.bean.DeviceResponse;
import com.bratador.base.bean.DeviceUnbindResponse;

public class MineFunctionDeviceTwoActivity extends MyBaseActivity {
    RelativeLayout ivBack;
    TextView pageTitle;
    TextView devicename;
    private ImageView deviceImg;
    private ImageView unbindView;
    private BaseProgressDialog progressDialog;
    /**
     * Set only by getDeviceList from the first entry of a code-200 reply; it stays null until
     * then, and cancelDevice checks it.
     */
    private DeviceResponse.DeviceResponseModel deviceResponseModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_device);
        // Created before initView and the list request, so cancelDevice can show it.
        progressDialog = new ProgressDialog(this);
        initView();
        getDeviceList();
    }

    private void initView() {
        ivBack = (RelativeLayout) findViewById(R.id.title_back);
        deviceImg = (ImageView) findViewById(R.id.id_mine_function_device_image);
        pageTitle = (TextView) findViewById(R.id.header_titletx);
        devicename = findViewById(R.id.id_devicename);
        // A saved type of 4 selects the unbind image; any other value, including the default 1,
        // selects the plain device icon.
        int type = (int) UserSPHelper.get(this, "selecttype", 1);
        if (type == 4) {
            deviceImg.setImageResource(R.mipmap.device_unbind_img);
        }else{
            deviceImg.setImageResource(R.mipmap.icon_device);
        }
        // A saved device name overrides the type-based image when it matches one of the two name
        // patterns; "no" is the default when no name has been saved.
        String deviceName = (String) UserSPHelper.get(this, "devicename", "no");
        if (!deviceName.equals("no")) {
            if (deviceName.contains("Sungo3") || deviceName.contains("Sungo3+")){
                deviceImg.setImageResource(R.mipmap.icon_device);
            }else if (deviceName.contains("SHW")){
                deviceImg.setImageResource(R.mipmap.device_unbind_img);
            }
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageTitle.setText("解除绑定");

        findViewById(R.id.removeBinding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The analytics calls are wrapped so that a failure there cannot stop the
                    // confirm dialog from opening.
                    XLog.e("maidian","解除绑定");
                    UmengUtils.commonEvent(MineFunctionDeviceTwoActivity.this,"Unmatch_Unmatch_Click","解除绑定");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initdialog();
            }
        });
        new HealthHousekeeperUtil(MineFunctionDeviceTwoActivity.this, getApplicationContext());

    }

    /**
     * The dialog opens without any binding check; a missing device is caught only in cancelDevice,
     * after the user confirms.
     */
    private void initdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MineFunctionDeviceTwoActivity.this);
        builder.setMessage("是否进行设备解绑");
        builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelDevice();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getDeviceList(){
        int userId = (int) UserSPHelper.get(MineFunctionDeviceTwoActivity.this, "userid", 0);
        String token = (String) UserSPHelper.get(MineFunctionDeviceTwoActivity.this, "token", "no");

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        // Posts only userId, with the saved token as the Authorization header; no progress dialog
        // is shown for this request.
        OkGo.<String>post(Urls.BASE_URL_NEW + "/user/mine/getDevice").headers("Authorization", token).tag(this).params(params).isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null)
                            return;
                        String data = response.body();
                        if (data == null)
                            return;
                        Gson gson = new Gson();
                        DeviceResponse model = gson.fromJson(data, DeviceResponse.class);
                        if (model != null) {
                            // Only a code-200 reply with a non-empty data list sets the device; an
                            // empty list leaves deviceResponseModel null and the label unchanged.
                            if (model.getCode().equals("200") && model.getData() != null) {
                                if (model.getData().size() > 0){
                                    deviceResponseModel = model.getData().get(0);
                                    setDeviceName(model.getData().get(0));
                                }
                            } else {
                                // A failure message that mentions token opens the login route;
                                // other failures are ignored.
                                if (model.getMessage().contains("token")) {
                                    StartActivityUtil.startActivity("/mine/LoginActivity");
                                }
                            }
                        }
                    }
                });
    }

    private void setDeviceName(DeviceResponse.DeviceResponseModel model){
        devicename.setVisibility(View.VISIBLE);
        if (model.getDeviceName() != null) {
            // The label keeps the text before the first slash, so "ABC/123" shows "ABC"; a name
            // with no slash is shown whole.
            String deviceName = model.getDeviceName().split("/")[0];
            devicename.setText("设备名称:"+deviceName);
            // The full name is saved so that the next initView can choose the image before the
            // reply arrives.
            UserSPHelper.setParam(this,"devicename",model.getDeviceName());
            if (model.getDeviceName().contains("Sungo3") || model.getDeviceName().contains("Sungo3+")){
                deviceImg.setImageResource(R.mipmap.icon_device);
            }else if (model.getDeviceName().contains("SHW")){
                deviceImg.setImageResource(R.mipmap.device_unbind_img);
            }
        }
    }

    public void cancelDevice() {

        if (deviceResponseModel == null){
            Toast.makeText(this,"当前无可解绑设备",Toast.LENGTH_SHORT).show();
            return;
        }
        int userId = (int) UserSPHelper.get(MineFunctionDeviceTwoActivity.this, "userid", 0);
        String token = (String) UserSPHelper.get(MineFunctionDeviceTwoActivity.this, "token", "no");

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        // The token is sent both as a form field and as the Authorization header.
        params.put("token",token);
        params.put("deviceName",deviceResponseModel.getDeviceName());
        progressDialog.show();
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL).headers("Authorization", token).tag(this).params(params).isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null)
                            return;
                        String data = response.body();
                        if (data == null)
                            return;
                        Gson gson = new Gson();
                        DeviceUnbindResponse model = gson.fromJson(data, DeviceUnbindResponse.class);
                        if (model != null) {
                            // The local clean-up sits in a try so that, even if the bracelet call
                            // throws, the saved name and type are still reset, and the activity
                            // still shows the server message and closes.
                            if (model.getCode().equals("200")) {
                                try {
                                    BangleUtil.getInstance().cancelDevice();
                                    BangleUtil.getInstance().SDK_VERSIONS = -1;
                                    ac.remove("AC_MY_DEVICELIST_DATA");
                                    UserSPHelper.setParam(MineFunctionDeviceTwoActivity.this, "devicename", "no");
                                    UserSPHelper.setParam(MineFunctionDeviceTwoActivity.this, "sdktype", 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    UserSPHelper.setParam(MineFunctionDeviceTwoActivity.this, "devicename", "no");
                                    UserSPHelper.setParam(MineFunctionDeviceTwoActivity.this, "sdktype", 0);
                                }
                                Toast.makeText(MineFunctionDeviceTwoActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                                MineFunctionDeviceTwoActivity.this.finish();
                            } else {
                                // A non-200 reply has an effect only when its message mentions
                                // token: the login route opens and the saved device is reset.
                                // Other errors keep the activity open and show no message.
                                if (model.getMessage().contains("token")) {
                                    StartActivityUtil.startActivity("/mine/LoginActivity");
                                    UserSPHelper.setParam(MineFunctionDeviceTwoActivity.this, "devicename", "no");
                                    UserSPHelper.setParam(MineFunctionDeviceTwoActivity.this, "sdktype", 0);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                        // Runs after success or error, so watchScan is set to 1 after every unbind
                        // request, whatever its outcome.
                        UserSPHelper.setParam(MineFunctionDeviceTwoActivity.this, "watchScan", 1);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
