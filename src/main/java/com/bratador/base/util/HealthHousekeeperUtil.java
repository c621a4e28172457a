/*
 * Runs a draggable floating assistant button. It shows queued hint messages in an overlay and, on
 * tap, requests the user's reservation and the public service config before opening a Udesk chat.
 * Both replies arrive on one handler: code 50005032 fills pubGroupId and pubAgentId, and code
 * 50005021 picks the chat target by comparing today's date and HHmm time with the server
 * reservation or, when that one is missing or has an empty date, the cached one. startUdesk writes
 * the reservation to ACache and MyData.ORDER_ID, which the handler and the chat menu callback read
 * later. onTouch moves the button inside its parent and tells a drag from a tap.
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
 * 智能管家
 */

public class HealthHousekeeperUtil implements View.OnTouchListener{

    /**
     * Container whose right and bottom edges, read on the first touch, bound where the button can
     * be dragged.
     */
    FrameLayout parentView;
    ImageView ivHealthHousekeeper;

    /**
     * Reservation fields copied in startUdesk from whichever reservation source was chosen; they
     * keep the last values between calls.
     */
    String orderDate,startTime,endTime;
    /**
     * groupId and agentId come from a reservation; pubGroupId and pubAgentId are set only by the
     * 50005032 reply and stay null until it has been handled.
     */
    String groupId,agentId,pubGroupId,pubAgentId;

    HousekeeperBean housekeeperBean;
    /**
     * hkInfo is decoded from the cache in the handler, while houseKeeperInfo is rebuilt in
     * startUdesk from the chosen source.
     */
    HouseKeeperInfo houseKeeperInfo,hkInfo;
    ConfigUdeskBean configUdeskBean;
    /**
     * Shared cache that holds AC_HOUSEKEEPER_INFO, which this class writes and reads, and
     * AC_USER_ID, which it only reads.
     */
    private ACache ac = ACache.get(MyApplication.getContext());
    Context context;

    RelativeLayout midly;
    private TextView nrtext;
    /**
     * Once assigned from MyData.HEALTH_HOUSE_KEEPER_POP it refers to that same list, so removals
     * here also change the shared list.
     */
    List<String> toastdata = new ArrayList<>();


    /**
     * Full constructor: wires the overlay and the button, shows any pending hint, and makes a tap
     * fetch the reservation and public config that lead to the chat.
     */
    public HealthHousekeeperUtil( Activity activity,Context context) {
        this.context=context;
        ivHealthHousekeeper = (ImageView) activity.findViewById(R.id.id_healthy_housekeeper);
        ivHealthHousekeeper.setOnTouchListener(this);
        parentView = (FrameLayout) activity.findViewById(R.id.id_healthy_layout);
        midly  = (RelativeLayout) activity.findViewById(R.id.id_midkeeperly);//遮罩层
        nrtext = (TextView)activity.findViewById(R.id.id_nrtx);

        //toast提示信息
        if (MyData.HEALTH_HOUSE_KEEPER_POP.size()>0){
            //有数据进行toast提示
            toastdata = MyData.HEALTH_HOUSE_KEEPER_POP;
            // The newest hint, the last list element, is shown first; the delayed runnable hides
            // the overlay after 3000 ms.
            midly.setVisibility(View.VISIBLE);
            nrtext.setText(toastdata.get(toastdata.size()-1));
            try {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        midly.setVisibility(View.GONE);
                    }

                }, 3000);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        midly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each overlay click steps backward through the list. With [a,b,c] showing c, the
                // first click shows b and leaves [a,c], the second shows a and leaves [c], and the
                // third removes c and hides the overlay.
                toastdata = MyData.HEALTH_HOUSE_KEEPER_POP;
                if (toastdata.size()>0){  //热门咨询toast点击判断
                    int position =  toastdata.size()-1;
                    // Only a position above 0 has an earlier entry to show, and that entry is
                    // removed once it is displayed.
                    if ((position)>0){
                        nrtext.setText(toastdata.get(position-1));
                        toastdata.remove(position-1);
                        MyData.HEALTH_HOUSE_KEEPER_POP = toastdata;
                    }
                    // The last remaining entry is dropped and the overlay closes.
                    if (position==0){
                        toastdata.remove(position);
                        midly.setVisibility(View.GONE);
                    }
                }else {
                    midly.setVisibility(View.GONE);
                }
            }
        });

        //点击智能管家跳转到留言
        ivHealthHousekeeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    XLog.e("maidian","智能管家点击事件，进入到留言");
                    UmengUtils.commonEvent(context, "Doctor_Click", "智能管家点击事件，进入到留言");
                }catch (Exception e) {
                    e.printStackTrace();
                }

                //请求服务时间,跳转到预约留言状态
                CommUtil.getDefault().getReserveOrder(handler, 50005021);
                //请求公共客服接口
                CommUtil.getDefault().getPubCustomerService(handler, 50005032);

            }
        });

    }

    /**
     * Constructor without views: it fires both requests at once, so only the request and chat path
     * runs.
     */
    public HealthHousekeeperUtil(Context context) {
        super();
        this.context = context;
        CommUtil.getDefault().getReserveOrder(handler, 50005021);
        CommUtil.getDefault().getPubCustomerService(handler, 50005032);
    }

    /**
     * 添加悬浮额外功能
     * showReserve
     * false   不显示预约
     */
    private List<FunctionMode> getExtraFunctions(Boolean showReserve){
        // A new list is built on every call, so it holds the reservation item, id 22, only when
        // showReserve is true, and is empty otherwise.
        List<FunctionMode> cardList = new ArrayList<>();
        FunctionMode functionMode = new FunctionMode("预约", 22,R.mipmap.icon_appointment);
        if(showReserve){
            cardList.add(functionMode);
        }else {
            cardList.remove(functionMode);
        }
        return cardList;
    }

    /**
     * 智能管家 handler 用于跳转到预约
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Each reply carries its JSON body as a String in msg.obj.
            String json = (String) msg.obj;
            //服务时间
            if (msg.what == 50005021) {
                housekeeperBean = new Gson().fromJson(json,HousekeeperBean.class);
                // Reads the reservation that startUdesk cached on an earlier successful match.
                hkInfo = new Gson().fromJson(ac.getAsString("AC_HOUSEKEEPER_INFO"),HouseKeeperInfo.class);

                Date date = new Date();
                Date s = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                String format = simpleDateFormat.format(s);
                // Turns the current time into an HHmm integer: 09:45 gives "0945", which becomes
                // 945. This keeps the order of times, so ranges can be compared as numbers.
                int time = Integer.parseInt(simpleDateFormat1.format(date).split(":")[0] + simpleDateFormat1.format(date).split(":")[1]);
                // When the start time has no colon, start and last stay 0, so time>=0 && time<0
                // never holds and the public chat is used.
                int start = 0;
                int last = 0;
                int hks = 0;
                int hkl = 0;

                if(housekeeperBean != null){
                    if (housekeeperBean.getStartTime().split(":").length>1) {
                        // Example: a start of "08:30" and an end of "17:00" give 830 and 1700, so
                        // a current time of 1015 falls inside the range.
                        start = Integer.parseInt(housekeeperBean.getStartTime().split(":")[0] + housekeeperBean.getStartTime().split(":")[1]);
                        last = Integer.parseInt(housekeeperBean.getEndTime().split(":")[0] + housekeeperBean.getEndTime().split(":")[1]);
                    }

                }

                if(hkInfo != null){
                    if (hkInfo.getStartTime().split(":").length>1) {
                        hks = Integer.parseInt(hkInfo.getStartTime().split(":")[0] + hkInfo.getStartTime().split(":")[1]);
                        hkl = Integer.parseInt(hkInfo.getEndTime().split(":")[0] + hkInfo.getEndTime().split(":")[1]);

                    }
                }

                 //留言时间类型 判断
                if (housekeeperBean!=null && !"".equals(housekeeperBean.getOrderDate())) { //客户已预约
                    if (format.equals(housekeeperBean.getOrderDate())) {//是预约日期当天
                        // The range includes its start and excludes its end, so a time equal to
                        // last already counts as outside.
                        if (time >= start&&time<last) {   //预约的时间内
                            startUdesk(housekeeperBean,null,true);
                        } else {//不在预约时间内
                            startUdesk(null,null,false);
                        }
                    } else {//不是预约日期当天
                        startUdesk(null,null,false);
                    }
                }else if (hkInfo!=null){  //使用缓存的预约信息
                    if (format.equals(hkInfo.getOrderDate())) { //是预约日期当天
                        if (time >= hks&&time<hkl) {   //预约的时间内
                            startUdesk(null,hkInfo,true);
                        } else {//不在预约时间内
                            startUdesk(null,null,false);
                        }
                    } else {//不是预约日期当天
                        startUdesk(null,null,false);
                    }
                }else {
                    startUdesk(null,null,false);
                }

            }

            // Reads the public group and agent ids used whenever no reservation matches.
            if (msg.what == 50005032) {//公共管家
                configUdeskBean = new Gson().fromJson(json,ConfigUdeskBean.class);
                if (configUdeskBean!=null){
                    List<ConfigUdeskBean.ConfigInfoBean> configInfo = configUdeskBean.getConfigInfo();
                    // When a key appears more than once, the later entry wins because each match
                    // overwrites the field.
                    for (int i = 0; i < configInfo.size() ; i++) {
                        String key = configInfo.get(i).getKey();
                        if ("serviceNum".equals(key)){
                            pubAgentId =  configInfo.get(i).getValue();
                        }else if ("serviceGroupNum".equals(key)){
                            pubGroupId = configInfo.get(i).getValue();
                        }
                    }
                }
            }
        }
    };

    /**
     * 点击智能管家按钮
     */
    public  void jump2ChatPage() {
        //请求服务时间,跳转到预约留言状态
        CommUtil.getDefault().getReserveOrder(handler, 50005021);
        //请求公共客服接口
        CommUtil.getDefault().getPubCustomerService(handler, 50005032);
    }

    /**
     * 主动进行热门咨询toast提示
     *
     */
    public void toast(){
        // Unlike an overlay click, this only shows the newest hint for 2000 ms and removes
        // nothing, so calling it again shows the same text.
        toastdata = MyData.HEALTH_HOUSE_KEEPER_POP;
        int size = toastdata.size();
        if (size>0){
            //有数据进行toast提示
            midly.setVisibility(View.VISIBLE);
            nrtext.setText(toastdata.get(toastdata.size()-1));
            try {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        midly.setVisibility(View.GONE);
                    }

                }, 2000);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     *  相当于点击整个布局区域
     */
    public void clickArea(){
        // The guest constructor never sets midly, so this check keeps it from being used.
        if(midly==null){
            return;
        }
        // Runs midly's click listener, advancing to the previous hint or closing the overlay.
        midly.performClick();
    }

    public void show(){
        ivHealthHousekeeper.setVisibility(View.VISIBLE);
    }

    public void hidden(){
            midly.setVisibility(View.INVISIBLE);
            ivHealthHousekeeper.setVisibility(View.INVISIBLE);
    }

    /**
     * 跳转智能管家
     * @param housekeeperBean
     * @param b
     */
    public void startUdesk(HousekeeperBean housekeeperBean,HouseKeeperInfo housekeeperInfo,boolean b) {
        // A server reservation is written to the cache as JSON, so a later reply with no server
        // date can still match it.
        if (housekeeperBean!=null){
            orderDate = housekeeperBean.getOrderDate();
            startTime = housekeeperBean.getStartTime();
            endTime = housekeeperBean.getEndTime();
            groupId = housekeeperBean.getGroupId();
            agentId = housekeeperBean.getAgentId();
            MyData.ORDER_ID = housekeeperBean.getOrderId();
            houseKeeperInfo = new HouseKeeperInfo(orderDate,startTime,endTime,groupId,agentId,housekeeperBean.getOrderId());
            ac.put("AC_HOUSEKEEPER_INFO",new Gson().toJson(houseKeeperInfo));
        }else if (housekeeperInfo!=null){
            orderDate = housekeeperInfo.getOrderDate();
            startTime = housekeeperInfo.getStartTime();
            endTime = housekeeperInfo.getEndTime();
            groupId = housekeeperInfo.getGroupId();
            agentId = housekeeperInfo.getAgentId();
            MyData.ORDER_ID = housekeeperInfo.getOrderId();
            houseKeeperInfo = new HouseKeeperInfo(orderDate,startTime,endTime,groupId,agentId,housekeeperInfo.getOrderId());
        }
        // b is true only when the current time is inside a reservation: that chat goes to the
        // reserved group and agent, without the reservation item.
        if (b){
            XLog.e("Health_Housekeeper=====>","response...groupid=''..."+groupId+"...agentid..."+agentId+"...");
            CommUtil.getDefault().getReserveOrderStatus(handler, 50005024);//查询预约订单状态
            entryChat(groupId,agentId, true,false);//不显示预约
        }else {
            // With no public group id received yet, a fixed group id is used. pubAgentId may still
            // be null.
            if (pubGroupId == null){
                pubGroupId ="192071";
            }
            XLog.e("Health_Housekeeper=====>","response...pubGroupId="+pubGroupId+"...pubAgentId="+pubAgentId+"......");
            entryChat(pubGroupId,pubAgentId,false,true);//显示预约
        }
    }

    /**
     * 进入Udesk聊天页面
     */
    public void entryChat(String groupId, String agentId, Boolean isOrder, Boolean showReserve){
        // The cached user id names the Udesk customer and serves as the fallback nickname.
        String userId = ac.getAsString("AC_USER_ID");
        Map<String, String> info = new HashMap<>();

        UdeskConfig.Builder builder = new UdeskConfig.Builder();
        builder.setGroupId(groupId,true);
        builder.setAgentId(agentId,true);
        builder.isShowCustomerHead(true);

        // An empty head value is replaced by a fixed default image; any other value is passed
        // through unchanged.
        if("".equals(MyData.USER_HEAD)){
            //自定义头像
            builder.setCustomerUrl("http://file.healthapp.example/pic/logo2.png");
        }else{
            builder.setCustomerUrl(MyData.USER_HEAD);
        }

        // A nickname that is null or empty falls back to the user id.
        if(MyData.USER_NICKNAME != null && MyData.USER_NICKNAME != "" && !MyData.USER_NICKNAME.equals("")){
            info.put("nick_name",MyData.USER_NICKNAME);
        }else {
            info.put("nick_name",userId);
        }
        info.put("cellphone",MyData.USER_PHONE);


        // A product card is attached only when a share link is set. Its title and link come from
        // MyData.
        if("".equals(MyData.SHARE_LINK)){
            //不传商品链接
            builder.setProduct(null);
        }else{
            //商品链接
            Product product = createProduct();
            builder.setProduct(product);
        }

        /*
         * 添加悬浮额外功能
         * showReserve
         * true   显示预约
         * false   不显示预约
         */
        builder.setExtreFunctions(getExtraFunctions(showReserve), new IFunctionItemClickCallBack() {
            @Override
            public void callBack(Context context, UdeskViewMode udeskViewMode, int id, String title) {
                XLog.e("Health_Housekeeper=====>","id...go......"+id);
                XLog.e("Health_Housekeeper=====>","name...go......"+title);
                // Id 22 is the reservation item built in getExtraFunctions, and it opens the order
                // screen.
                if (id==22){
                    StartActivityUtil.startActivity("/healthy/OrderActivity");
                }
                // Id 5 posts a status update for MyData.ORDER_ID, the order that startUdesk set
                // last, and the reply goes to udeskHandler.
                if (id==5){
                    XLog.e("Health_Housekeeper===ORDER_ID==>","ORDER_ID..."+MyData.ORDER_ID+"......");
                    CommUtil.getDefault().postReserveOrderStatus(udeskHandler, MyData.ORDER_ID,50005025);
                }

            }
        });
        //设置用户信息
        builder.setDefaultUserInfo(info);
        /*
         * @param userId 用户id
         * @param builder 配置参数
         */
        UdeskSDKManager.getInstance().entryChat(context, builder.build(), userId);
    }

    /**
     * udesk  handler 用于处理预约订单状态更新结果
     */
    private Handler udeskHandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            // Only the 50005025 reply to postReserveOrderStatus is decoded here.
            if(msg.what == 50005025) {
                UpdataReserveOrderStatus updataReserveOrderStatus = new Gson().fromJson(json,UpdataReserveOrderStatus.class);

            }

        }
    };

    /**
     * 传商品链接
     */
    private Product createProduct() {
        // Any exception while building the card returns null, which setProduct then receives.
        try {
            Product product = new Product();
            product.setName(MyData.SHARE_TITLE);
            product.setUrl(MyData.SHARE_LINK);
            return product;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    //是否为拖动
    private boolean isMove;

    /**
     * Raw screen position from the previous event, used to compute each move step.
     */
    private int lastX;
    private int lastY;
    /**
     * mStartX/mStartY from ACTION_DOWN and mStopX/mStopY from ACTION_UP are compared to detect a
     * tap.
     */
    private int mStartX;//起始X
    private int mStartY;
    private int mStopX; //结束X
    private int mStopY;
    private long mLastTime;
    private long mCurrentTime;
    /**
     * 0 means the parent bounds have not been read yet; they are captured on the first ACTION_DOWN
     * after layout.
     */
    private int maxRight;
    private int maxBottom;

    /**
     * Guest constructor: it has no overlay or context. A tap opens the login screen unless
     * isGuestAndLogin returns true.
     */
    public HealthHousekeeperUtil(Activity activity) {
        ivHealthHousekeeper = (ImageView) activity.findViewById(R.id.id_healthy_housekeeper);
        ivHealthHousekeeper.setOnTouchListener(this);
        parentView = (FrameLayout) activity.findViewById(R.id.id_healthy_layout);
        //点击智能管家跳转到登录
        ivHealthHousekeeper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if(CommUtil.getDefault().isGuestAndLogin()){
                    return;
                }
                //判断是否登陆
                StartActivityUtil.startActivity("/mine/LoginActivity");

            }
        });

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are relative to the screen, so the deltas are not affected by the
        // button's own movement.
        int action = event.getAction();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN lets the view's own touch handling start, which a
                // later click depends on.
                isMove = false;
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                mLastTime = System.currentTimeMillis();
                // Parent bounds are read only once, so a later resize of the parent is not picked
                // up.
                if(maxRight == 0){
                    maxRight = parentView.getRight();
                    maxBottom = parentView.getBottom();
                }
                lastX = rawX;
                lastY = rawY;
                break;

            case MotionEvent.ACTION_MOVE:
                isMove = true;//一开始是false

                // The button moves by the distance since the previous event: a move from x=300 to
                // x=320 shifts left and right by 20.
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                int l = ivHealthHousekeeper.getLeft() + dx;
                int b = ivHealthHousekeeper.getBottom() + dy;
                int r = ivHealthHousekeeper.getRight() + dx;
                int t = ivHealthHousekeeper.getTop() + dy;
                //下面判断移动是否超出父布局
                if (l < 0) {
                    r += -l;
                    l = 0;
                }
                if (t < 0) {
                    b += -t;
                    t = 0;
                }
                if (r > maxRight) {
                    l -= r - maxRight;
                    r = maxRight;
                }
                if (b > maxBottom) {
                    t -= b - maxBottom;
                    b = maxBottom;
                }
                ivHealthHousekeeper.layout(l, t, r, b);
                lastX = rawX;
                lastY = rawY;
                break;

            case MotionEvent.ACTION_UP:
                //当从点击到弹起小于半秒的时候,则判断为点击,如果超过则不响应点击事件
                mStopX = (int) event.getRawX();
                mStopY = (int) event.getRawY();
                mCurrentTime = System.currentTimeMillis();
                // A tap needs less than 500 ms and less than 10 px on both axes. A 300 ms press
                // that moves 4 px is a tap, while a 600 ms press counts as a drag even if it did
                // not move.
                if (mCurrentTime - mLastTime < 500) {
                    if (Math.abs(mStartX - mStopX) < 10 && Math.abs(mStartY - mStopY) < 10) {
                        isMove = false;
                    } else {
                        isMove = true;
                    }
                } else {
                    isMove = true;
                }
                break;
            default:
                break;

        }
        // Returning true on ACTION_UP after a drag keeps the view from handling the release, so no
        // click is fired.
        return isMove;
    }
}
