/*
 * Shows a housekeeper icon and a tip bubble on an Activity and opens a Udesk customer-service chat
 * when asked. A tap on the icon, or the Context-only constructor, sends two requests. Their
 * replies come back through handler: code 50005021 carries the reservation and decides the route,
 * and code 50005032 fills the public group and agent ids. The chat goes to the reserved group and
 * agent only inside today's reserved slot; otherwise it goes to the public ones. The bubble text
 * comes from MyData.HEALTH_HOUSE_KEEPER_POP, and the reservation is cached in ACache so a later
 * run can reuse it.
 */
package com.bratador.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.aac.UdeskViewMode;
import cn.udesk.callback.IFunctionItemClickCallBack;
import cn.udesk.config.UdeskConfig;
import cn.udesk.model.FunctionMode;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.bratador.base.R;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.ConfigUdeskBean;
import com.bratador.base.bean.HouseKeeperInfo;
import com.bratador.base.bean.HousekeeperBean;
import com.bratador.base.bean.UpdataReserveOrderStatus;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import udesk.core.model.Product;

/**
 * 方法重载
 */

public class HealthHousekeeperUtilTwo {

    /**
     * Disk cache shared with the rest of the app. entryChat reads "AC_USER_ID" from it.
     * "AC_HOUSEKEEPER_INFO" holds the reservation JSON that startUdesk writes and handler reads
     * back when the server returns no reservation.
     */
    private ACache aCache = ACache.get(MyApplication.getContext());

    /**
     * Once assigned from MyData.HEALTH_HOUSE_KEEPER_POP, this field refers to that same list
     * object, so removals made here also shrink the shared list.
     */
    List<String> toastdata = new ArrayList<>();

    Context context;
    RelativeLayout midly;
    ImageView ivHealthHousekeeper;
    private TextView nrtext;

    /**
     * Reservation slot and routing ids, copied in startUdesk from whichever reservation source was
     * passed in; they keep their earlier values when neither source is given.
     */
    String orderDate;
    String startTime;
    String endTime;
    String groupId;
    String agentId;

    /**
     * Public routing ids, set only by the 50005032 config reply; both stay null until that reply
     * has been handled.
     */
    String pubGroupId;
    String pubAgentId;

    ConfigUdeskBean configUdeskBean;
    HousekeeperBean housekeeperBean;
    HouseKeeperInfo houseKeeperInfo;
    HouseKeeperInfo hkInfo;


    /**
     * 方法重载一
     * 智能管家不带气泡提示框
     * 点击事件放到控件里面
     */
    public HealthHousekeeperUtilTwo(Activity activity){
        // Only the icon is bound in this constructor, so midly and nrtext stay null here;
        // clickArea checks for that.
        ivHealthHousekeeper = activity.findViewById(R.id.id_healthy_housekeeper);
        ivHealthHousekeeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //没有登录进入登录页
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                StartActivityUtil.startActivity("/mine/LoginActivity");
            }
        });
    }

    /**
     * 方法重载二
     * 智能管家带气泡提示框
     */
    public HealthHousekeeperUtilTwo(Activity activity,Context context){
        this.context=context;
        ivHealthHousekeeper = activity.findViewById(R.id.id_healthy_housekeeper);
        midly=activity.findViewById(R.id.id_midkeeperly);
        nrtext=activity.findViewById(R.id.id_nrtx);

        // Shows the newest (last) message at once and hides the bubble after three seconds. An
        // empty list makes the bubble INVISIBLE, so it still takes up layout space.
        if(MyData.HEALTH_HOUSE_KEEPER_POP.size()>0){
            toastdata=MyData.HEALTH_HOUSE_KEEPER_POP;
            midly.setVisibility(View.VISIBLE);
            nrtext.setText(toastdata.get(toastdata.size()-1));
            try {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        midly.setVisibility(View.GONE);
                    }
                }, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            midly.setVisibility(View.INVISIBLE);
        }
        // Each tap shows the entry just before the last one and removes it. Example with [a,b,c],
        // where c is shown first: tap 1 shows b, leaving [a,c]; tap 2 shows a, leaving [c]; tap 3
        // removes c and hides the bubble.
        midly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastdata=MyData.HEALTH_HOUSE_KEEPER_POP;
               if(toastdata.size()>0){
                   int i =toastdata.size()-1;
                   if(i>0){
                       nrtext.setText(toastdata.get(i-1));
                       toastdata.remove(i-1);
                       MyData.HEALTH_HOUSE_KEEPER_POP=toastdata;
                   }
                   if(i==0){
                       toastdata.remove(i);
                       midly.setVisibility(View.GONE);
                   }
               }else{
                   midly.setVisibility(View.GONE);
               }
            }
        });

        ivHealthHousekeeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A logging failure is caught, so the two requests below are still sent.
                try{
                    XLog.e("maidian","智能管家点击事件，进入到留言");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Both replies arrive on handler in whatever order the network returns them. If
                // the reservation reply is handled first, the public chat uses whatever public ids
                // are set at that moment.
                CommUtil.getDefault().getReserveOrder(handler,50005021);
                CommUtil.getDefault().getPubCustomerService(handler,50005032);
            }
        });

    }

    /**
     * 方法重载三
     * call impl method and init data
     * @param context
     */
    public HealthHousekeeperUtilTwo(Context context) {
        // Sends the two requests right away without binding any views; the chat opens once the
        // reservation reply is handled.
        this.context=context;
        CommUtil.getDefault().getReserveOrder(handler,50005021);
        CommUtil.getDefault().getPubCustomerService(handler,50005032);
    }

    /**
     * 扩展UI，预约按钮不加入列表，返回空列表
     * @param isPublic
     * @return
     */
    private List<FunctionMode> getExtraFunctions(Boolean isPublic) {

        // Removing an item from a list that never held it changes nothing, so both branches return
        // an empty list and no extra function buttons are added to the chat.
        List<FunctionMode> functionModes = new ArrayList<FunctionMode>();

        FunctionMode functionMode1 = new FunctionMode("预约", 22, R.mipmap.icon_appointment);
        if (isPublic) {
            functionModes.remove(functionMode1);
        } else {
            functionModes.remove(functionMode1);
        }


        return functionModes;
    }

    /**
     * Shows the newest shared message again for two seconds and does nothing when the list is
     * empty. It relies on midly and nrtext, which only the second constructor binds.
     */
    public void toast(){
        toastdata=MyData.HEALTH_HOUSE_KEEPER_POP;

        if(toastdata.size()>0){
            midly.setVisibility(View.VISIBLE);
            nrtext.setText(toastdata.get(toastdata.size()-1));
            try {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        midly.setVisibility(View.GONE);
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
/**
 * Runs the bubble's click handling as if it were tapped; it returns without doing anything when
 * the bubble view was never bound.
 */
public void clickArea(){
    if(midly==null){
        return;
    }
    midly.performClick();
}
    public void show() {
        ivHealthHousekeeper.setVisibility(View.VISIBLE);
    }

    public void hidden() {
        // INVISIBLE keeps both views' layout space; show brings back only the icon, not the
        // bubble.
        midly.setVisibility(View.INVISIBLE);
        ivHealthHousekeeper.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles the replies to the two requests; msg.obj carries the response body as a JSON string.
     */
    private Handler handler = new MyHandler() {

        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            if (msg.what == 50005021) {
                housekeeperBean = new Gson().fromJson(data, HousekeeperBean.class);
                // The cached reservation from an earlier server reply. It is used only when the
                // server reply has no order date.
                hkInfo = new Gson().fromJson(aCache.getAsString("AC_HOUSEKEEPER_INFO"), HouseKeeperInfo.class);

                Date afterDate = new Date();
                Date nowDate = new Date();
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat hourformat = new SimpleDateFormat("HH:mm");

                String nowMinute = dateformat.format(nowDate);//当前日期

                // Joins the hour and minute digits into one int, so 14:05 becomes 1405, and plain
                // integer order matches clock order within a day.
                int nowHour = Integer.parseInt(hourformat.format(afterDate).split(":")[0] + hourformat.format(afterDate).split(":")[1]);//当前时间
                int housekeeperBeanStartHour = 0;
                int housekeeperBeanEndHour = 0;
                // A time without ':' leaves both bounds at 0. Since nowHour < 0 never holds, that
                // source then cannot open the reserved chat.
                if (housekeeperBean != null && housekeeperBean.getStartTime().split(":").length > 1) {
                    housekeeperBeanStartHour = Integer.parseInt(housekeeperBean.getStartTime().split(":")[0] + housekeeperBean.getStartTime().split(":")[1]);
                    housekeeperBeanEndHour = Integer.parseInt(housekeeperBean.getEndTime().split(":")[0] + housekeeperBean.getEndTime().split(":")[1]);
                }
                int hkInfoStartHour = 0;
                int hkInfoEndHour = 0;
                if (hkInfo != null && hkInfo.getStartTime().split(":").length > 1) {
                    hkInfoStartHour = Integer.parseInt(hkInfo.getStartTime().split(":")[0] + hkInfo.getStartTime().split(":")[1]);
                    hkInfoEndHour = Integer.parseInt(hkInfo.getEndTime().split(":")[0] + hkInfo.getEndTime().split(":")[1]);
                }

                // The server reservation wins over the cache. The reserved chat opens only when
                // the date string equals today's yyyy-MM-dd and the time lies in [start, end). For
                // example, a 14:00–15:00 slot gives 1400 ≤ 1405 < 1500. Every other path opens the
                // public chat.
                if (housekeeperBean != null && !"".equals(housekeeperBean.getOrderDate())) {//如果预约信息存在
                    if (nowMinute.equals(housekeeperBean.getOrderDate())) {//日期相等
                        if (nowHour >= housekeeperBeanStartHour && nowHour < housekeeperBeanEndHour) {//时间段
                            startUdesk(housekeeperBean, null, true);

                        } else {
                            startUdesk(null, null, false);
                        }
                    } else {
                        startUdesk(null, null, false);
                    }

                } else {
                    if (hkInfo != null) {//本地存储对象是否存在
                        if (nowMinute.equals(hkInfo.getOrderDate())) {//日期相等
                            if (nowHour >= hkInfoStartHour && nowHour < hkInfoEndHour) {//时间段
                                startUdesk(null, hkInfo, true);
                            } else {
                                startUdesk(null, null, false);
                            }
                        } else {
                            startUdesk(null, null, false);
                        }
                    } else {
                        startUdesk(null, null, false);
                    }
                }

            }

            if (msg.what == 50005032) {

                configUdeskBean = new Gson().fromJson(data, ConfigUdeskBean.class);
                if (configUdeskBean != null) {
                    List<ConfigUdeskBean.ConfigInfoBean> configInfoList = configUdeskBean.getConfigInfo();
                    // Later entries with the same key overwrite earlier ones; keys other than the
                    // two checked here are ignored.
                    for (int i = 0; i < configInfoList.size(); i++) {
                        String key = configInfoList.get(i).getKey();
                        if ("serviceNum".equals(key)) {
                            pubAgentId = configInfoList.get(i).getValue();
                        } else if ("serviceGroupNum".equals(key)) {
                            pubGroupId = configInfoList.get(i).getValue();
                        }
                    }
                }

            }

        }
    };

    /**
     * Receives the reply to the order status report that the chat's function id 5 posts.
     */
    private Handler udeskHandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            if (msg.what == 50005025) {

                UpdataReserveOrderStatus updataReserveOrderStatus = new Gson().fromJson(data, UpdataReserveOrderStatus.class);

            }
        }
    };

    public void startUdesk(HousekeeperBean housekeeperBean, HouseKeeperInfo houseKeeperInfo, boolean response) {

        // The server bean takes precedence over the cached info, and only the bean path rewrites
        // the cache. MyData.ORDER_ID is set in both paths because the function id 5 callback in
        // entryChat reports on it.
        if (housekeeperBean != null) {
            orderDate = housekeeperBean.getOrderDate();
            startTime = housekeeperBean.getStartTime();
            endTime = housekeeperBean.getEndTime();
            groupId = housekeeperBean.getGroupId();
            agentId = housekeeperBean.getAgentId();
            MyData.ORDER_ID = housekeeperBean.getOrderId();
            this.houseKeeperInfo = new HouseKeeperInfo(orderDate, startTime, endTime, groupId, agentId, housekeeperBean.getOrderId());
            aCache.put("AC_HOUSEKEEPER_INFO", new Gson().toJson(this.houseKeeperInfo));
        } else if (houseKeeperInfo != null) {
            orderDate = houseKeeperInfo.getOrderDate();
            startTime = houseKeeperInfo.getStartTime();
            endTime = houseKeeperInfo.getEndTime();
            groupId = houseKeeperInfo.getGroupId();
            agentId = houseKeeperInfo.getAgentId();
            MyData.ORDER_ID = houseKeeperInfo.getOrderId();
            this.houseKeeperInfo = new HouseKeeperInfo(orderDate, startTime, endTime, groupId, agentId, houseKeeperInfo.getOrderId());
        }

        if (response) {
            XLog.e("Health_Housekeeper=====>", "response...groupid=''..." + groupId + "...agentid..." + agentId + "...");
            CommUtil.getDefault().getReserveOrderStatus(handler, 50005024);
            entryChat(groupId, agentId, true, false);
        } else {
            // When the config reply has not set a public group, a fixed group id is used;
            // pubAgentId may still be null here.
            if (pubGroupId == null) {
                pubGroupId = "192071";
            }
            XLog.e("Health_Housekeeper=====>", "response...pubGroupId=" + pubGroupId + "...pubAgentId=" + pubAgentId + "......");
            entryChat(pubGroupId, pubAgentId, false, true);
        }
    }

    public void entryChat(String groupId, String agentId, Boolean isReserved, Boolean isPublic) {

        // userId is the Udesk customer identity and also the nickname fallback below.
        String userId = aCache.getAsString("AC_USER_ID");
        Map<String, String> info = new HashMap<>();

        UdeskConfig.Builder config=new UdeskConfig.Builder();
        config.setGroupId(groupId, true);
        config.setAgentId(agentId, true);
        //是否显示用户头像
        config.isShowCustomerHead(true);
        // Only an empty string switches to the default avatar URL; the current MyData.USER_HEAD
        // value is passed through as is.
        if("".equals(MyData.USER_HEAD)){
            config.setCustomerUrl("http://file.app.example/pic/logo2.png");
        }else{
            config.setCustomerUrl(MyData.USER_HEAD);
        }
        //设置用户昵称
        if (MyData.USER_NICKNAME != null && MyData.USER_NICKNAME != "" && !MyData.USER_NICKNAME.equals("")) {
            // Reached only when the nickname is null or empty, in which case the cached user id is
            // shown instead.
            info.put("nick_name", MyData.USER_NICKNAME);
        } else {
            info.put("nick_name", userId);
        }
        //设置用户手机号
        info.put("cellphone", MyData.USER_PHONE);

        // A product card is attached only when a share link is set; createProduct builds it from
        // the share title and link.
        config.setProduct("".equals(MyData.SHARE_LINK) ? null : createProduct());
        config.setExtreFunctions(getExtraFunctions(isPublic), new IFunctionItemClickCallBack() {
            @Override
            public void callBack(Context context, UdeskViewMode udeskViewMode, int id, String s) {
                XLog.e("Health_Housekeeper=====>", "id...go......" + id);
                XLog.e("Health_Housekeeper=====>", "name...go......" + s);
                //执行自定义点击回调，可以拿到对应id和名字
                if(id==22){
                    StartActivityUtil.startActivity("/healthy/OrderActivity");
                }
                if (id == 5) {//上报预约订单状态
                    XLog.e("Health_Housekeeper===ORDER_ID==>", "ORDER_ID..." + MyData.ORDER_ID + "......");

                    CommUtil.getDefault().postReserveOrderStatus(udeskHandler, MyData.ORDER_ID, 50005025);
                }
            }
        });

        config.setDefaultUserInfo(info);
        UdeskSDKManager.getInstance().entryChat(context, config.build(), userId);
    }

    /**
     * 创建商品
     */
    private Product createProduct() {
        // Any failure while building the product returns null, and the chat then shows no product
        // card.
        try {
            Product product = new Product();
            product.setName(MyData.SHARE_TITLE);
            product.setUrl(MyData.SHARE_LINK);
            return product;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
