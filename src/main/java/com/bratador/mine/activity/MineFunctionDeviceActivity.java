/*
 * Shows the account's bound device and lets the user unbind it. On create it asks CommUtil for the
 * user's device list. The Handler receives the JSON, replaces list, caches it under
 * AC_MY_DEVICELIST_DATA and shows the part of the name before the first slash. Unbinding needs the
 * bracelet helper to report a bound device, then a confirm dialog, then cancelDevice. cancelDevice
 * posts the first list entry's name to the cancel endpoint and, on code 200, drops the local
 * binding, cache and saved preferences before closing. The response handler and cancelDevice share
 * list, so unbinding can go ahead only after the list has loaded.
 */
package com.bratador.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.DeviceBean;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.ACache;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.bluetooth.BangleUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.R;
import com.bratador.base.bean.DeviceUnbindResponse;

import java.util.ArrayList;
import java.util.List;

public class MineFunctionDeviceActivity extends MyBaseActivity {
    public static final String TAG = MineFunctionDeviceActivity.class.getSimpleName();
    RelativeLayout ivBack;
    TextView pageTitle, pageSave;
    TextView devicename, electric;
    /**
     * Filled only by the device-list handler; cancelDevice unbinds list.get(0) and refuses when
     * the list is empty.
     */
    ArrayList<DeviceBean> list = new ArrayList<>();
    private BaseProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_device);
        initView();
        // The field must be assigned before the request starts, because the handler dismisses it
        // on every message it receives.
        dialog = new ProgressDialog(this);
        dialog.show();
        // The request code given here is the what value the handler checks before it parses the
        // reply.
        CommUtil.getDefault().getUserDeviceList(handler, 51000085);
    }

    private void initView() {
        // This dialog is separate from dialog: it covers only the unbind request and is dismissed
        // in that request's onFinish.
        progressDialog = new ProgressDialog(this);

        pageTitle = (TextView) findViewById(R.id.header_titletx);
        ivBack = (RelativeLayout) findViewById(R.id.title_back);
        devicename = findViewById(R.id.id_devicename);
        devicename.setText("");

        // Both the Bluetooth helper and CommUtil must report a binding before the saved name is
        // shown; otherwise the label stays empty until the server list arrives.
        if (BangleUtil.getInstance().isBingdDevice() && CommUtil.getDefault().isBindDevice()) {
            String prename = (String) UserSPHelper.get(this, "devicename", "no");
            // The stored default is "no", so this rejects an unset value, and also any name that
            // contains "no"; only names with a slash pass. Example: "ABC/123" shows "ABC".
            if (prename != null && prename.length() > 0 && prename.contains("/") && !prename.contains("no")) {
                String name = prename.substring(0, prename.indexOf("/"));
                devicename.setText("设备名称: " + name);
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
                initdialog();
            }
        });
        new HealthHousekeeperUtil(MineFunctionDeviceActivity.this, getApplicationContext());

    }

    private ProgressDialog dialog;

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first for every message, so the loading dialog closes even when the what
            // value does not match.
            dialog.dismiss();
            if (msg.what == 51000085) {
                String data = (String) msg.obj;
                ArrayList<DeviceBean> templist = new Gson().fromJson(data, new TypeToken<List<DeviceBean>>() {
                }.getType());
                // The list is replaced rather than appended to, so a repeated load does not
                // duplicate devices.
                list.clear();
                list.addAll(templist);
                ACache aCache = ACache.get(MyApplication.getContext());
                // Cached under the same key that a successful unbind removes.
                aCache.put ("AC_MY_DEVICELIST_DATA", list);


                // Only the first device is shown, the same one cancelDevice unbinds; a name
                // without a slash leaves the label that initView set.
                if (list.size() > 0) {
                    String prename = list.get(0).getDeviceName();
                    if (prename != null && prename.length() > 0 && prename.contains("/")) {
                        String name = prename.substring(0, prename.indexOf("/"));
                        devicename.setText("设备名称: " + name);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    private ACache ac = ACache.get(MyApplication.getContext());

    public void cancelDevice() {

        // The stored defaults 0 and "no" are sent unchanged when nothing has been saved for the
        // user.
        int userId = (int) UserSPHelper.get(MineFunctionDeviceActivity.this, "userid", 0);
        String token = (String) UserSPHelper.get(MineFunctionDeviceActivity.this, "token", "no");


        if (list.size() == 0) {
            ToastUtil.showText("当前账号没有绑定设备");
            return;
        }
        String deviceName = list.get(0).getDeviceName();
        // A value of -1 marks no active bracelet SDK; otherwise the Bluetooth connection is
        // dropped before the server call, whatever the call's outcome.
        if (BangleUtil.getInstance().SDK_VERSIONS != -1)
            cancelConnect();


        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("deviceName", deviceName);
        // Posts userId and deviceName as multipart with the token as the Authorization header;
        // tag(this) groups the request under this activity.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL).headers("Authorization", token).tag(this).params(params).isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null)
                            return;
                        String data = response.body();
                        if (data == null)
                            return;

                        try {
                            Gson gson = new Gson();
                            DeviceUnbindResponse model = gson.fromJson(data, DeviceUnbindResponse.class);
                            if (model != null) {
                                // On code 200 all local state is cleared: bracelet binding, cached
                                // device list, measurement init flag, SDK marker, and the saved
                                // name and type. The screen then closes.
                                if (model.getCode().equals("200")) {
                                    BangleUtil.getInstance().cancelDevice();
                                    ac.remove("AC_MY_DEVICELIST_DATA");
                                    ac.put("AC_MEASURE_INIT","");
                                    BangleUtil.getInstance().SDK_VERSIONS = -1;
                                    UserSPHelper.setParam(MineFunctionDeviceActivity.this, "devicename", "no");
                                    UserSPHelper.setParam(MineFunctionDeviceActivity.this, "sdktype", 0);
                                    ToastUtil.showText("解除设备绑定成功");
                                    MineFunctionDeviceActivity.this.finish();
                                } else {
                                    // A failure message that mentions token sends the user to the
                                    // login route and resets the saved device; other failure codes
                                    // leave everything as it is.
                                    if (model.getMessage().contains("token")) {
                                        StartActivityUtil.startActivity("/mine/LoginActivity");
                                        UserSPHelper.setParam(MineFunctionDeviceActivity.this, "devicename", "no");
                                        UserSPHelper.setParam(MineFunctionDeviceActivity.this, "sdktype", 0);
                                    }

                                }
                            } else {
                                // A body that Gson parses to null still resets the saved device
                                // name and sdk type.
                                UserSPHelper.setParam(MineFunctionDeviceActivity.this, "devicename", "no");
                                UserSPHelper.setParam(MineFunctionDeviceActivity.this, "sdktype", 0);
                            }
                        } catch (Exception e) {
                            // A parse error or any exception in the success branch also resets the
                            // saved name and type, but the screen stays open.
                            e.printStackTrace();
                            UserSPHelper.setParam(MineFunctionDeviceActivity.this, "devicename", "no");
                            UserSPHelper.setParam(MineFunctionDeviceActivity.this, "sdktype", 0);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success or error, so the progress dialog does not
                        // stay up after the request ends.
                        progressDialog.dismiss();
                    }
                });
    }

    private void cancelConnect() {
        BangleUtil.getInstance().cancelDevice();
    }

    private void initdialog() {
        // The confirm dialog opens only when the bracelet helper reports a binding; the list
        // loaded from the server is not checked here.
        if (BangleUtil.getInstance().isBingdDevice() == false) {
            ToastUtil.showText("您还没有绑定健康圈");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MineFunctionDeviceActivity.this);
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
    }
}
