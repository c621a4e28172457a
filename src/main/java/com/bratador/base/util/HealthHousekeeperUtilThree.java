/*
 * Runs a draggable floating assistant button and a message bubble on an activity screen, and turns
 * a tap on the button into a Udesk customer-service chat. A tap sends two requests through
 * CommUtil: today's reservation and the public service config. Both replies come back to the
 * shared handler, which picks either the reserved agent or the public group and then calls
 * startUdesk, which calls entryChat. The public ids are filled only by the config reply, so when
 * the reservation reply is handled first, startUdesk uses a fixed default group. showTwo fills the
 * bubble with buttons for each type; the buttons navigate and report the tap to the server.
 */
package com.bratador.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.aac.UdeskViewMode;
import cn.udesk.callback.IFunctionItemClickCallBack;
import cn.udesk.config.UdeskConfig;
import cn.udesk.model.FunctionMode;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.bratador.base.R;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.ConfigUdeskBean;
import com.bratador.base.bean.HouseKeeperInfo;
import com.bratador.base.bean.HousekeeperBean;
import com.bratador.base.bean.UpdataReserveOrderStatus;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.bluetooth.ConnectState;
import com.bratador.bluetooth.IBleService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import udesk.core.model.Product;

/**
 * Implements OnTouchListener so it can take drag gestures on the button it looks up in the
 * activity. The constructors bind different sets of views, so each public method works only after
 * the constructor that binds the views it uses.
 */
public class HealthHousekeeperUtilThree implements View.OnTouchListener {

    /**
     * lastX and lastY hold the previous raw pointer position and are updated on every MOVE, so
     * each step moves the view by the delta only.
     */
    private int lastY;
    private int lastX;
    private long mCurrentTime;
    /**
     * The down position and time are kept apart from lastX and lastY so that ACTION_UP can measure
     * the whole gesture.
     */
    private int mStartX;
    private int mStartY;
    private long mLastTime;
    private int mStopX;
    private int mStopY;
    private boolean isMove;
    /**
     * The AC_HOUSEKEEPER_INFO entry in this cache is written by startUdesk and read back by
     * handler when a later reservation reply arrives.
     */
    private ACache ac = ACache.get(MyApplication.getContext());
    String orderDate, startTime, endTime, groupId, agentId;
    /**
     * Set only from the config reply keys serviceGroupNum and serviceNum; they stay null until
     * that reply is handled.
     */
    String pubGroupId, pubAgentId;
    /**
     * The parent's right and bottom edges, taken on the first ACTION_DOWN while maxRight is still
     * 0 and never read again later; they are the drag limits.
     */
    private int maxRight;
    private int maxBottom;
    HouseKeeperInfo houseKeeperInfo;
    ConfigUdeskBean configUdeskBean;
    HousekeeperBean housekeeperBean;
    HouseKeeperInfo hkInfo;
    ImageView ivHealthHousekeeper;
    RelativeLayout midly;
    FrameLayout parentView;
    private TextView houseLeftView,houseRightView;
    private TextView nrtext;

    /**
     * Binds only the button and its parent. A click opens the login route only when
     * isGuestAndLogin() returns false.
     */
    public HealthHousekeeperUtilThree(Activity activity) {
        ivHealthHousekeeper = (ImageView) activity.findViewById(R.id.id_healthy_housekeeper);
        ivHealthHousekeeper.setOnTouchListener(this);
        parentView = (FrameLayout) activity.findViewById(R.id.id_healthy_layout);
        ivHealthHousekeeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isGuestAndLogin = CommUtil.getDefault().isGuestAndLogin();
                if (isGuestAndLogin) {
                } else {
                    StartActivityUtil.startActivity("/mine/LoginActivity");
                }
            }
        });
    }

    Context context;
    /**
     * Binds the bubble views as well. If the shared pop list already has entries, its last entry
     * is shown for three seconds.
     */
    public HealthHousekeeperUtilThree(Activity activity, Context context) {
        this.context = context;
        ivHealthHousekeeper = (ImageView) activity.findViewById(R.id.id_healthy_housekeeper);
        ivHealthHousekeeper.setOnTouchListener(this);
        parentView = (FrameLayout) activity.findViewById(R.id.id_healthy_layout);
        midly = (RelativeLayout) activity.findViewById(R.id.id_midkeeperly);
        nrtext = (TextView) activity.findViewById(R.id.id_nrtx);
        houseLeftView = (TextView) activity.findViewById(R.id.house_left_test_view);
        houseRightView = (TextView) activity.findViewById(R.id.house_right_test_view);
        if (MyData.HEALTH_HOUSE_KEEPER_POP.size() > 0) {
            toastdata = MyData.HEALTH_HOUSE_KEEPER_POP;
            midly.setVisibility(View.VISIBLE);
            nrtext.setText(toastdata.get(toastdata.size() - 1));
            try {
                // new Handler() attaches to the calling thread's Looper, so this constructor must
                // run on a Looper thread, normally the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        midly.setVisibility(View.GONE);
                    }
                }, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Giving the bubble a click listener makes it clickable, so it takes taps itself, and
        // clickArea gets a listener to perform.
        midly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ivHealthHousekeeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    XLog.e("maidian", "智能管家点击事件，进入到留言");
                    UmengUtils.commonEvent(context,"Doctor_Click","智能管家点击事件，进入到留言");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //请求预约订单详情数据
                CommUtil.getDefault().getReserveOrder(handler, 50005021);
                //获取智能管家客服数据
                CommUtil.getDefault().getPubCustomerService(handler, 50005032);
            }
        });
    }

    /**
     * Binds no views; it only sends the two requests. Methods that touch views need one of the
     * other constructors.
     */
    public HealthHousekeeperUtilThree(Context context) {
        this.context = context;
        //请求预约订单详情数据
        CommUtil.getDefault().getReserveOrder(handler, 50005021);
        //获取智能管家客服数据
        CommUtil.getDefault().getPubCustomerService(handler, 50005032);
    }

    //预约功能入口
    private List<FunctionMode> getExtraFunctions(Boolean isSHow) {
        // Passing true gives a one-item list holding the appointment entry with id 22, which the
        // callback in entryChat maps to the order screen. Passing false gives an empty list.
        List<FunctionMode> functions = new ArrayList<>();
        FunctionMode medicalRecord = new FunctionMode("预约", 22, R.mipmap.icon_appointment);
        if (isSHow) {
            functions.add(medicalRecord);
        } else {
            functions.remove(medicalRecord);
        }

        return functions;
    }

    /**
     * toast and the constructor assign MyData.HEALTH_HOUSE_KEEPER_POP by reference, so this field
     * points at that shared list and is not a copy.
     */
    List<String> toastdata = new ArrayList<>();

    /**
     * Shows the newest (last) pop entry for two seconds, so a list of "a", "b" shows "b". It does
     * nothing when the list is empty, and it needs midly and nrtext bound.
     */
    public void toast() {
        toastdata = MyData.HEALTH_HOUSE_KEEPER_POP;
        if (toastdata.size() > 0) {
            midly.setVisibility(View.VISIBLE);
            nrtext.setText(toastdata.get(toastdata.size() - 1));
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        midly.setVisibility(View.GONE);
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface HousLeftRightClick {
        void leftClick();
    }

    /**
     * Runs the bubble's click listener. It returns early when the bubble was never bound, as after
     * the one-argument constructors.
     */
    public void clickArea(){
        if (null == midly){
            return;
        }
        midly.performClick();
    }


    public void show() {
        ivHealthHousekeeper.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the bubble with text s and sets the button labels by type "1" to "4". Any other type
     * keeps the earlier labels. type must not be null, since equals is called on it.
     */
    public void showTwo(String s, final String type, final Activity activity) {
        midly.setVisibility(View.VISIBLE);
        ivHealthHousekeeper.setVisibility(View.VISIBLE);
        nrtext.setText(s);
        if (type.equals("1")) {
            houseLeftView.setText("去添加");
            houseRightView.setText("以后再说");
        } else if (type.equals("2")) {
            houseLeftView.setText("去测量");
            houseRightView.setText("以后再说");
        } else if (type.equals("3")) {
            houseLeftView.setText("去测量");
            houseRightView.setText("暂不测量");
        } else if (type.equals("4")) {
            //保存用户档案提醒
            houseLeftView.setText("去更新");
            houseRightView.setText("无需调整");
        }
        houseLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, the return skips sendClick and leaves the bubble visible.
                if (!NetWorkUtil.getInstance().isNetAvailable()) {
                    ToastUtil.showText("网络未连接，请检查网络状态");
                    return;
                } else {
                    if (type.equals("1")) {
                        ARouter.getInstance().build("/device/deviceTypeSelectActivity").navigation();
                    } else if (type.equals("2") || type.equals("3")) {
                        // While a device is scanning or connecting, the method returns without
                        // reporting. With no device name or type it opens device selection and
                        // also returns. Otherwise the AC_MEASURE_INIT flag chooses the measurement
                        // screen.
                        ConnectState connectState = IBleService.getImpl().getConnectState();
                        if (connectState instanceof ConnectState.Scanning || connectState instanceof ConnectState.Connecting) {
                            ToastUtil.showText("设备连接中，请稍后");
                            return;
                        } else {
                            if (IBleService.getImpl().getCurrentDeviceName().isEmpty() ||
                                    IBleService.getImpl().getDeviceType() == null) {
                                ARouter.getInstance().build("/device/deviceTypeSelectActivity")
                                        .withInt("type", 1)
                                        .withInt("AC_GOTO_WHERE", 4000001)
                                        .navigation();
                                return;
                            }else {
                                String flag = ac.getAsString("AC_MEASURE_INIT");
                                if ("INITFLAGOK".equals(flag)) {
                                    StartActivityUtil.startActivity("/bundlehealthy/EEBloodTwoWatchTestActivity");
                                } else {
                                    StartActivityUtil.startActivity("/bundlehealthy/MeasurePrepareActivity");
                                }
                            }
                        }
                    } else if (type.equals("4")) {
                        //保存用户档案提醒
                        StartActivityUtil.startActivity("/bundlemine/MineArchivesWebActivity");
                    }
                }
                // Reached for types "1" and "4", for unknown types, and for measurement types that
                // opened a measurement screen.
                sendClick(type, activity);
                midly.setVisibility(View.INVISIBLE);
            }
        });
        // The right button only reports and hides, with no network check.
        houseRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendClick(type, activity);
                midly.setVisibility(View.INVISIBLE);
            }
        });
    }

    //上报气泡按钮点击
    private void sendClick(String type, Context context) {
        //获取token
        String token = (String) UserSPHelper.get(context, "token", "no");
        // Sends a GET request with type as a query parameter and the stored token (default "no")
        // as the Authorization header. The response body and errors have no effect here.
        String url = Urls.BASE_URL_NEW + "/user/signPopBubble?type=" + type;
        OkGo.<String>get(url).tag(MyApplication.getContext()).headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String activityData = response.body();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    /**
     * INVISIBLE hides the bubble but keeps its layout space.
     */
    public void hiddenTwo() {
        midly.setVisibility(View.INVISIBLE);
    }

    public void hidden() {
        midly.setVisibility(View.INVISIBLE);
        ivHealthHousekeeper.setVisibility(View.INVISIBLE);
    }

    /**
     * 有预约，接入人管，没有预约，接入公用客服
     *
     * @param housekeeperBean
     * @param hkInfo
     * @param isLog
     */
    public void startUdesk(HousekeeperBean housekeeperBean, HouseKeeperInfo hkInfo, boolean isLog) {
        // A fresh housekeeperBean takes priority over the cached hkInfo. Only the fresh one is
        // cached under AC_HOUSEKEEPER_INFO, so later replies can fall back to it. MyData.ORDER_ID
        // is set here for the functionId 5 callback.
        if (housekeeperBean != null) {
            orderDate = housekeeperBean.getOrderDate();
            startTime = housekeeperBean.getStartTime();
            endTime = housekeeperBean.getEndTime();
            groupId = housekeeperBean.getGroupId();
            agentId = housekeeperBean.getAgentId();
            MyData.ORDER_ID = housekeeperBean.getOrderId();
            houseKeeperInfo = new HouseKeeperInfo(orderDate, startTime, endTime, groupId, agentId, housekeeperBean.getOrderId());
            ac.put("AC_HOUSEKEEPER_INFO", new Gson().toJson(houseKeeperInfo));
        } else if (hkInfo != null) {
            orderDate = hkInfo.getOrderDate();
            startTime = hkInfo.getStartTime();
            endTime = hkInfo.getEndTime();
            groupId = hkInfo.getGroupId();
            agentId = hkInfo.getAgentId();
            MyData.ORDER_ID = hkInfo.getOrderId();
            houseKeeperInfo = new HouseKeeperInfo(orderDate, startTime, endTime, groupId, agentId, hkInfo.getOrderId());
        }
        // isLog true means the reservation is active now: the method posts a status update and
        // opens a chat with the reserved group and agent and no extra functions. Otherwise it
        // opens the public group with the appointment entry.
        if (isLog) {
            XLog.e("Health_Housekeeper=====>", "response..." + "groupid=''" + "..." + groupId + "..." + "agentid..." + agentId + "...");
            //预约订单状态修改
            CommUtil.getDefault().getReserveOrderStatus(handler, 50005024);
            //有预约，则接入人管客服
            entryChat(groupId, agentId, true, false);
        } else {
            //接入公用客服
            if (pubGroupId == null) {
                // A fixed default group is used when no config reply has set one. pubAgentId may
                // still be null and is passed as it is.
                pubGroupId = "192071";
            }
            XLog.e("Health_Housekeeper=====>", "response..." + "pubGroupId=" + pubGroupId + "..." + "pubAgentId=" + pubAgentId + "......");
            entryChat(pubGroupId, pubAgentId, false, true);
        }
    }

    /**
     * Builds the chat config with the given group and agent forced, the avatar, a nickname that
     * falls back to the cached user id, the phone, an optional product card and the extra
     * functions. It then opens the chat under the cached user id. It needs the context field,
     * which the one-argument Activity constructor leaves null.
     */
    public void entryChat(String groupId, String agentId, Boolean isOrder, Boolean isPub) {
        String userid = ac.getAsString("AC_USER_ID");
        Map<String, String> info = new HashMap<>();
        UdeskConfig.Builder builder = new UdeskConfig.Builder();
        builder.setGroupId(groupId, true);
        builder.setAgentId(agentId, true);
        //设置客户头像
        builder.isShowCustomerHead(true);
        // An empty MyData.USER_HEAD selects a default logo URL.
        if ("".equals(MyData.USER_HEAD)) {
            builder.setCustomerUrl("http://file.app-host.example/pic/logo2.png");
        } else {
            builder.setCustomerUrl(MyData.USER_HEAD);
        }
        //设置客户昵称
        if (MyData.USER_NICKNAME != null && MyData.USER_NICKNAME != "" && !MyData.USER_NICKNAME.equals("")) {
            info.put("nick_name", MyData.USER_NICKNAME);
        } else {
            info.put("nick_name", userid);
        }
        info.put("cellphone", MyData.USER_PHONE);
        // product stays null when SHARE_LINK is empty, so setProduct gets null.
        Product product = null;
        if (!"".equals(MyData.SHARE_LINK)) {
            product = createProduct();
        }
        builder.setProduct(product);
        //预约功能入口
        builder.setExtreFunctions(getExtraFunctions(isPub), new IFunctionItemClickCallBack() {
            @Override
            public void callBack(Context context, UdeskViewMode mode, int functionId, String functionName) {
                XLog.e("Health_Housekeeper=====>", "id...go......" + functionId);
                XLog.e("Health_Housekeeper=====>", "name...go......" + functionName);
                // Function 22 is the appointment entry from getExtraFunctions. Function 5 posts
                // the status for MyData.ORDER_ID, and its reply goes to udeskHandler.
                if (functionId == 22) {
                    StartActivityUtil.startActivity("/healthy/OrderActivity");
                }
                if (functionId == 5) {
                    XLog.e("Health_Housekeeper===ORDER_ID==>", "ORDER_ID..." + MyData.ORDER_ID + "......");
                    CommUtil.getDefault().postReserveOrderStatus(udeskHandler, MyData.ORDER_ID, 50005025);
                }
            }
        });
        //设置客户属性
        builder.setDefaultUserInfo(info);
        //设置注册用户信息 需要传入唯一标示 如 user_id
        UdeskSDKManager.getInstance().entryChat(context, builder.build(), userid);
    }

    /**
     * 商品组装
     */
    private Product createProduct() {
        // Returns null if building the product throws.
        try {
            Product product = new Product();
            product.setName(MyData.SHARE_TITLE); //商品标题
            product.setUrl(MyData.SHARE_LINK);
            return product;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles both request replies; msg.obj is the JSON body as a String.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            if (msg.what == 50005021) {
                housekeeperBean = new Gson().fromJson(data, HousekeeperBean.class);
                hkInfo = new Gson().fromJson(ac.getAsString("AC_HOUSEKEEPER_INFO"), HouseKeeperInfo.class);
                Date date = new Date();
                Date date2 = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat runTime = new SimpleDateFormat("HH:mm");
                String Ymd = formatter.format(date2);
                String sumTime = runTime.format(date);
                String[] s = sumTime.split(":");
                // "HH:mm" becomes an HHMM integer: "09:05" gives "0905", which gives 905, so
                // integer order matches clock order.
                int nowTime = Integer.parseInt(s[0] + s[1]);
                int starttime = 0, endtime = 0, startTime1 = 0, endTime1 = 0;
                if (housekeeperBean != null) {
                    // Times without a colon leave both bounds at 0. Then nowTime >= 0 && nowTime <
                    // 0 fails, and the public chat opens.
                    if (housekeeperBean.getStartTime().split(":").length > 1) {
                        starttime = Integer.parseInt(housekeeperBean.getStartTime().split(":")[0] + housekeeperBean.getStartTime().split(":")[1]);
                        endtime = Integer.parseInt(housekeeperBean.getEndTime().split(":")[0] + housekeeperBean.getEndTime().split(":")[1]);
                    }
                }
                if (hkInfo != null) {
                    if (hkInfo.getStartTime().split(":").length > 1) {
                        startTime1 = Integer.parseInt(hkInfo.getStartTime().split(":")[0] + hkInfo.getStartTime().split(":")[1]);
                        endTime1 = Integer.parseInt(hkInfo.getEndTime().split(":")[0] + hkInfo.getEndTime().split(":")[1]);
                    }
                }
                // A fresh bean with a non-empty date always wins, even if its date is not today,
                // and then the cache is not checked. Example: the window "14:00"–"15:30" becomes
                // 1400–1530, so 1459 opens the reserved chat and 1530 does not, because the end is
                // exclusive.
                if (housekeeperBean != null && !("").equals(housekeeperBean.getOrderDate())) {
                    if (Ymd.equals(housekeeperBean.getOrderDate())) {
                        if (nowTime >= starttime && nowTime < endtime) {
                            startUdesk(housekeeperBean, null, true);
                        } else {
                            startUdesk(null, null, false);
                        }
                    } else {
                        //接入公用渠道公用账号登录
                        startUdesk(null, null, false);
                    }
                } else if (hkInfo != null) {
                    if (Ymd.equals(hkInfo.getOrderDate())) {
                        if (nowTime >= startTime1 && nowTime < endTime1) {
                            startUdesk(null, hkInfo, true);
                        } else {
                            startUdesk(null, null, false);
                        }
                    } else {
                        //接入公用渠道公用账号登录
                        startUdesk(null, null, false);
                    }
                } else {
                    //接入公用渠道公用账号登录
                    startUdesk(null, null, false);
                }
            }
            // Goes through every config entry; when a key appears twice, the later value
            // overwrites the earlier one.
            if (msg.what == 50005032) {
                configUdeskBean = new Gson().fromJson(data, ConfigUdeskBean.class);
                if (configUdeskBean != null) {
                    List<ConfigUdeskBean.ConfigInfoBean> configInfo = configUdeskBean.getConfigInfo();
                    int i = 0;
                    while (i < configInfo.size()) {
                        String key = configInfo.get(i).getKey();
                        if ("serviceNum".equals(key)) {
                            pubAgentId = configInfo.get(i).getValue();
                        } else if ("serviceGroupNum".equals(key)) {
                            pubGroupId = configInfo.get(i).getValue();
                        }
                        i++;
                    }
                }
            }
        }
    };

    private Handler udeskHandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            // Parses the status-update reply for code 50005025 into UpdataReserveOrderStatus.
            if (msg.what == 50005025) {
                UpdataReserveOrderStatus updataReserveOrderStatus = new Gson().fromJson(data, UpdataReserveOrderStatus.class);

            }
        }
    };

    /**
     * On DOWN this returns false, so the view's own press handling still runs. On MOVE it returns
     * true and takes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                mLastTime = System.currentTimeMillis();
                // The limits are captured once, on the first touch after layout, so later parent
                // size changes are not seen.
                if (maxRight == 0) {
                    maxRight = parentView.getRight();
                    maxBottom = parentView.getBottom();
                }
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // The delta moves all four edges together, which keeps the view's size.
                int left = ivHealthHousekeeper.getLeft() + dx;
                int top = ivHealthHousekeeper.getTop() + dy;
                int right = ivHealthHousekeeper.getRight() + dx;
                int bottom = ivHealthHousekeeper.getBottom() + dy;

                // keep the view inside the parent while dragging
                if (left < 0) {
                    // Shifting by the overflow keeps the width: left -5 and right 95 become left 0
                    // and right 100.
                    right += -left;
                    left = 0;
                }

                if (top < 0) {
                    bottom += -top;
                    top = 0;
                }

                if (right > maxRight) {
                    left -= right - maxRight;
                    right = maxRight;
                }

                if (bottom > maxBottom) {
                    top -= bottom - maxBottom;
                    bottom = maxBottom;
                }
                // Dragging is blocked while the bubble is visible. lastX and lastY are still
                // updated, so the view does not jump once the bubble hides.
                if (midly.getVisibility() != View.VISIBLE) {
                    ivHealthHousekeeper.layout(left, top, right, bottom);
                }
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                mStopX = (int) event.getRawX();
                mStopY = (int) event.getRawY();
                mCurrentTime = System.currentTimeMillis();
                // A tap is under 500 ms with under 10 px of travel on both axes, for example 300
                // ms and 4 px. It returns false so the click listener fires. Anything else returns
                // true and takes the UP event, so no click fires.
                if ((mCurrentTime - mLastTime) < 500) {
                    if (Math.abs(mStartX - mStopX) < 10 && Math.abs(mStartY - mStopY) < 10) {
                        isMove = false;
                    } else {
                        isMove = true;
                    }
                } else {
                    isMove = true;
                }
                break;

        }
        return isMove;
    }
}
