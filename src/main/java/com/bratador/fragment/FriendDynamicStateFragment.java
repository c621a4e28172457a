/*
 * Shows one friend's health summary and sends each tap on the screen to that friend's reports,
 * messages, likes or customer-service chat. On each onResume, initData asks CommUtil for the
 * summary of MyData.MYFRIEND_ID under code 500070008. The handler turns the JSON into a
 * FriendsHealthBean, fills the views bound in initview, and stores the report ids and times that
 * the click listeners read later. The report entries open only when those stored values are
 * non-empty, so before the first response every report tap shows the no-data toast. Likes and the
 * chat config come back through the same handler under their own codes. The web report pages get
 * their target from static MyData and ACache values that are written just before startActivity.
 */
package com.bratador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;
import com.bratador.activity.FriendsReportActivity;
import com.bratador.activity.FriendsSettingActivity;
import com.bratador.activity.SendMessageActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.ConfigUdeskBean;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.bean.FriendsHealthBean;
import com.bratador.friends.R;

import java.util.Calendar;
import java.util.List;

/**
 * Views are bound once in each onCreateView and refreshed in each onResume. The fragment itself is
 * the click listener only for the settings button; every other target gets an anonymous listener
 * in initview.
 */
public class FriendDynamicStateFragment extends Fragment implements View.OnClickListener {
    /**
     * 亲友健康体检数据更新时间
     */
    private String reportDate;
    /**
     * 亲友健康体检数据日期
     */
    private String reportTime;

    /**
     * Static cache handle shared by every instance of the fragment. The click listeners do not use
     * it; each one fetches its own local ACache before writing.
     */
    public static ACache ac = ACache.get(MyApplication.getContext());
    /**
     * 点击亲友的健康数据
     */
    RelativeLayout friendreport;
    /**
     * 亲友健康风险报告
     */
    public String idDesId;
    /**
     * 亲友手表佳象
     */
    TextView idLayoutContentItem1Status;
    /**
     * 亲友手表脏腑
     */
    TextView idLayoutContentItem2Status;
    /**
     * 亲友手表睡眠
     */
    TextView idLayoutContentItem3Status;
    /**
     * 亲友手表运动
     */
    TextView idLayoutContentItem4Status;
    /**
     * 亲友手表分数
     */
    TextView score;
    /**
     * 亲友健康详情提醒图片
     */
    ImageView healthimgnew;
    //亲友健康风险数据日期
    private String riskTime;

    /**
     * 亲友健康数据显示信息更新时间
     */
    TextView healthupdatatime;
    /**
     * 周报sid
     */
    public String weekSid;
    /**
     * 周报更新的时间节点
     */
    TextView idTextFriendsInteractWeekTime;
    /**
     * 月报sid
     */
    public String monthSid;
    /**
     * 月报更新的时间节点
     */
    TextView idTextFriendsInteractMonthTime;
    /**
     * 网络请求结果
     */
    private Handler handler = new MyHandler() {
        // Branches on msg.what, and each branch reads msg.obj as a String: 500070008 carries the
        // summary JSON, 500070010 the like result and 50005032 the customer-service config. The
        // branches are separate ifs, not else-if, and every message, matched or not, ends in
        // super.handleMessage. Replies to the 500070009 requests sent by the report listeners
        // match no branch here.
        @Override
        public void handleMessage(Message msg) {
            //亲友栏头部信息
            if (msg.what == 500070008) {
                // One try wraps the whole summary update. Any exception, such as a null data
                // report, skips the remaining view updates, so those views keep their previous
                // values.
                try {
                    // A new Gson is created for each message. fromJson returns null for an empty
                    // or "null" body, and the first getter then throws into the catch below.
                    Gson g = new Gson();
                    String json  = (String) msg.obj;
                    //解析亲友网络请求的数据
                    FriendsHealthBean mFriendsHealthBean = g.fromJson(json, FriendsHealthBean.class);
                    //判断是否有新的健康数据提醒
                    if (mFriendsHealthBean.getNewReport() ==1){
                        // Only a newReport value of exactly 1 shows the health marker; 0 or any
                        // other value hides it. Each refresh therefore resets the marker to match
                        // the latest response.
                        healthimgnew.setVisibility(View.VISIBLE);
                    }else {
                        healthimgnew.setVisibility(View.GONE);
                    }
                    //判断该用户是否佩戴手表设备
                    UserSPHelper.setParam(getActivity(), "userJdztype", mFriendsHealthBean.getAlsStatus());
                    // These three reads run before the null checks further down; a response
                    // without weekly, monthly or risk data leaves the matching id null so every
                    // later view update, including the score and the red markers, still runs.
                    weekSid = mFriendsHealthBean.getDataWeekly() != null ? mFriendsHealthBean.getDataWeekly().getSid() : null;
                    monthSid = mFriendsHealthBean.getDataMonthly() != null ? mFriendsHealthBean.getDataMonthly().getSid() : null;
                    idDesId = mFriendsHealthBean.getDataRisk() != null ? mFriendsHealthBean.getDataRisk().getRiskId() : null;
                    // The risk, weekly and monthly markers follow the same rule as the health
                    // marker: a flag of 1 shows the dot and anything else hides it.
                    if (mFriendsHealthBean.getNewRisk() == 1){
                        idFriendsInteractHealthyDangerNew.setVisibility(View.VISIBLE);
                    }else {
                        idFriendsInteractHealthyDangerNew.setVisibility(View.GONE);
                    }
                    if (mFriendsHealthBean.getNewWeekly() == 1){
                        idFriendsInteractItem2New.setVisibility(View.VISIBLE);
                    }else {
                        idFriendsInteractItem2New.setVisibility(View.GONE);
                    }
                    if (mFriendsHealthBean.getNewMonthly() == 1){
                        idFriendsInteractItem3New.setVisibility(View.VISIBLE);
                    }else {
                        idFriendsInteractItem3New.setVisibility(View.GONE);
                    }
                    //体检佳象
                    idLayoutContentItem1Status.setText(mFriendsHealthBean.getDataReport().getSprite());
                    //体检缺佳是红色
                    if("欠佳".equals(mFriendsHealthBean.getDataReport().getSprite())){
                        // The red background is applied here but never set back, for this item and
                        // the three below. An item that was marked 欠佳 once stays red on later
                        // refreshes until onCreateView builds a new view.
                        idLayoutContentItem1Status.setBackgroundResource(R.drawable.round_interact_red_10dp);
                    }
                    //体检脏腑
                    if("欠佳".equals(mFriendsHealthBean.getDataReport().getViscera())){
                        idLayoutContentItem2Status.setBackgroundResource(R.drawable.round_interact_red_10dp);
                    }
                    //体检睡眠
                    if("欠佳".equals(mFriendsHealthBean.getDataReport().getSleep())){
                        idLayoutContentItem3Status.setBackgroundResource(R.drawable.round_interact_red_10dp);
                    }
                    //体检运动
                    if("欠佳".equals(mFriendsHealthBean.getDataReport().getSport())){
                        idLayoutContentItem4Status.setBackgroundResource(R.drawable.round_interact_red_10dp);
                    }

                    try {
                        // An alsStatus of 1 replaces the sleep text with a placeholder. This is
                        // the same value saved to preferences above. The nested try lets a failure
                        // here still continue to the viscera and sport texts.
                        if (mFriendsHealthBean.getAlsStatus() == 1){
                            //如果没有用手表则屏蔽睡眠字段
                            idLayoutContentItem3Status.setText("-  -");
                        }else {
                            //体检睡眠
                            idLayoutContentItem3Status.setText(mFriendsHealthBean.getDataReport().getSleep());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //体检脏腑
                    idLayoutContentItem2Status.setText(mFriendsHealthBean.getDataReport().getViscera());
                    //体检运动
                    idLayoutContentItem4Status.setText(mFriendsHealthBean.getDataReport().getSport());
                    // Only an empty string counts as missing here. A null date or time passes this
                    // test, and a null time then throws in substring, which the outer catch
                    // absorbs.
                    if (!"".equals(mFriendsHealthBean.getDataReport().getDate())&&!"".equals(mFriendsHealthBean.getDataReport().getTime())) {
                        // reportDate takes the time and reportTime takes the date. The
                        // daily-report listener checks reportDate for emptiness and passes
                        // reportTime as its reportTime extra.
                        reportDate = mFriendsHealthBean.getDataReport().getTime();
                        reportTime = mFriendsHealthBean.getDataReport().getDate();
                        //体检佳数信息更新时间
                        healthupdatatime.setText("更新时间："+mFriendsHealthBean.getDataReport().getTime().substring(0,16));

                    }else {
                        // Reached only when the date or time is exactly the empty string; the
                        // fallback text comes from a string resource.
                        healthupdatatime.setText(getString(R.string.sg_friends_interact_refresh_time));
                    }
                    //健康值
                    score.setText("健康值  "+mFriendsHealthBean.getDataReport().getScore());
                    //判断风险数据是否为空
                    if (mFriendsHealthBean.getDataRisk() != null && !TextUtils.isEmpty(mFriendsHealthBean.getDataRisk().getTime())){
                        // Unlike the daily check, this uses TextUtils.isEmpty, so a null or an
                        // empty risk time both take the fallback text. riskTime is cached later as
                        // dayDate when the risk page opens.
                        riskTime = mFriendsHealthBean.getDataRisk().getDate();
                        //更新健康风险时间
                        idTextFriendsInteractHealthyTime.setText("更新时间："+mFriendsHealthBean.getDataRisk().getTime().substring(0,16));
                    }else {
                        idTextFriendsInteractHealthyTime.setText(getString(R.string.sg_friends_interact_refresh_time));
                    }
                    //判断周报是否为空
                    if (mFriendsHealthBean.getDataWeekly() != null && !TextUtils.isEmpty(mFriendsHealthBean.getDataWeekly().getWeek())){
                        //周报时间
                        idTextFriendsInteractWeekTime.setText("第"+mFriendsHealthBean.getDataWeekly().getWeek()+"周周报（"+mFriendsHealthBean.getDataWeekly().getStart()+"至"+mFriendsHealthBean.getDataWeekly().getEnd()+"）");
                    }else {
                        // Reached when weekly data is null or its week is empty. Otherwise the
                        // label joins week, start and end; for example, week 12 from A to B reads
                        // 第12周周报（A至B）.
                        idTextFriendsInteractWeekTime.setText(getString(R.string.sg_friends_interact_week_refresh_time));
                    }
                    //判断月报是否为空
                    if (mFriendsHealthBean.getDataMonthly() != null && !TextUtils.isEmpty(mFriendsHealthBean.getDataMonthly().getMonth())){
                        //月报时间
                        idTextFriendsInteractMonthTime.setText(mFriendsHealthBean.getDataMonthly().getMonth());
                    }else {
                        // The month label shows getMonth() unchanged. The fallback resource is
                        // used when monthly data is null or its month is empty.
                        idTextFriendsInteractMonthTime.setText(getString(R.string.sg_friends_interact_month_refresh_time));
                    }
                } catch (Exception e) {
                    // The exception is only printed, so the handler goes on to the remaining
                    // checks and to super.handleMessage.
                    e.printStackTrace();
                }
            }

            //点赞结果
            if (msg.what == 500070010) {
                // A non-empty body counts as a successful like. An empty body shows nothing. This
                // branch has no try, so a null obj is not caught here.
                if(!((String) msg.obj).isEmpty()){
                    ToastUtil.showText("点赞成功~");
                }
            }
            //客服配置信息
            if (msg.what == 50005032) {
                // The config response is a list of key/value pairs; only the serviceNum and
                // serviceGroupNum entries are used.
                String data = (String) msg.obj;
                Gson g = new Gson();
                ConfigUdeskBean bean = g.fromJson(data, ConfigUdeskBean.class);
                // A null bean, for example from an empty or "null" body, skips the chat entirely.
                if (bean != null && getActivity() != null) {
                    List<ConfigUdeskBean.ConfigInfoBean> configInfo = bean.getConfigInfo();
                    String serviceNum = null;
                    String serviceGroupNum = null;
                    // Each matching key overwrites the value found before it, so with duplicate
                    // keys the last one wins. A key that never appears stays null and is passed to
                    // entryChat as null.
                    for (int i = 0; i < configInfo.size(); i++) {
                        String key = configInfo.get(i).getKey();
                        if ("serviceNum".equals(key)) {
                            serviceNum = configInfo.get(i).getValue();
                        } else if ("serviceGroupNum".equals(key)) {
                            serviceGroupNum = configInfo.get(i).getValue();
                        }
                    }

                    // This needs the fragment to be attached; a response arriving after the
                    // fragment has left its activity is ignored.
                    new HealthHousekeeperUtil(getActivity(), getActivity().getApplicationContext())
                            .entryChat(serviceGroupNum, serviceNum, false, true);
                }
            }
            // Runs for every message, after whichever branch matched above.
            super.handleMessage(msg);
        }
    };


    /**
     * The views show their layout defaults until the summary request sent from onResume comes back
     * through the handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment manager, not the inflater, adds the
        // root to the container.
        View root = inflater.inflate(R.layout.activity_friends_interact, container, false);
        initview(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Only the settings button uses this listener. An analytics failure is printed and does not
     * stop the settings screen from opening.
     */
    @Override
    public void onClick(View v) {
        //亲友设置
        if (v.getId() == R.id.btn_friends_interact_remind) {
            try {
                UmengUtils.commonEvent(getContext(),"Family_Set_Click", "亲友设置");
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(getContext(), FriendsSettingActivity.class));
        }
    }

    /**
     * 初始化寻亲界面数据
     *
     * @param view
     */
    private void initview(View view) {
        //亲友设置
        Button btn_setting = (Button) view.findViewById(R.id.btn_friends_interact_remind);
        // initview binds every view the handler writes to. That order holds because the summary
        // request is only sent from onResume, which runs after onCreateView.
        btn_setting.setOnClickListener(this);
        //亲友手表佳象
        idLayoutContentItem1Status = view.findViewById(R.id.id_layout_content_item1_status);
        //亲友手表脏腑
        idLayoutContentItem2Status = view.findViewById(R.id.id_layout_content_item2_status);
        healthupdatatime = view.findViewById(R.id.id_healthy_updatetime);
        healthimgnew = view.findViewById(R.id.id_friends_interact_healthy_new);
        LinearLayout layout1 = view.findViewById(R.id.id_layout_content_item);
        //亲友手表睡眠
        idLayoutContentItem3Status = view.findViewById(R.id.id_layout_content_item3_status);
        //亲友手表运动
        idLayoutContentItem4Status = view.findViewById(R.id.id_layout_content_item4_status);
        //亲友健康分数
        score = view.findViewById(R.id.id_layout_healthy_title);
        //亲友点击健康数据
        friendreport = view.findViewById(R.id.id_layout_healthy_reports);
        //风险数据更新时间
        idTextFriendsInteractHealthyTime = view.findViewById(R.id.id_text_friends_interact_healthy_time);
        //亲友点击健康详情新提醒小圆点
        idFriendsInteractHealthyDangerNew = view.findViewById(R.id.id_friends_interact_healthy_danger_new);
        //亲友点击健康风险报告根据
        RelativeLayout friendshealthenterain = view.findViewById(R.id.id_layout_healthy_danger);
        //周报新提醒小圆点
        idFriendsInteractItem2New = view.findViewById(R.id.id_friends_interact_item2_new);
        //点击周报入口显示
        RelativeLayout friendsweekenterain = view.findViewById(R.id.id_layout_week_reports);
        //月报新提醒小圆点
        idFriendsInteractItem3New = view.findViewById(R.id.id_friends_interact_item3_new);
        //周报的提醒时间戳管理
        idTextFriendsInteractWeekTime = view.findViewById(R.id.id_friends_interact_week_time);
        //月报的提醒时间戳管理
        idTextFriendsInteractMonthTime = view.findViewById(R.id.id_friends_interact_month_time);
        //点击月报入口显示
        RelativeLayout friendsmonthenterain = view.findViewById(R.id.id_layout_month_reports);
        //亲友发送健康日报提醒type:1
        TextView sendmessage1 = view.findViewById(R.id.id_sendmessage1);
        //亲友发送健康风险提醒type=2
        TextView sendmessage2 = view.findViewById(R.id.id_sendmessage2);
        //亲友发送周报提醒type=3
        TextView sendmessage3 = view.findViewById(R.id.id_sendmessage3);
        //亲友发送月报提醒type=4
        TextView sendmessage4 = view.findViewById(R.id.id_sendmessage4);
        idFriendsConsult = view.findViewById(R.id.id_friends_consult);
        //点击亲友健康提醒详情入口
        view.findViewById(R.id.ll_sendmessage1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getActivity(),"FamilyDate_Message_Click", "亲友日报留言");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //亲友发送健康提醒通知type请求值type=1
                Intent intent = new Intent(getContext(), SendMessageActivity.class);
                // The type values match those passed to getFriendViewData and relativesLike below:
                // 1 is the daily report, 2 risk, 3 weekly and 4 monthly.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        //点击亲友健康风险详情入口
        view.findViewById(R.id.ll_sendmessage2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getActivity(),"FamilyDanger_Message_Click", "健康风险留言");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //亲友发送健康风险通知type请求值type=2
                Intent intent = new Intent(getContext(), SendMessageActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        //点击亲友周报入口
        view.findViewById(R.id.ll_sendmessage3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getActivity(),"FamilyWeek_Message_Click", "亲友周报留言");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //亲友发送健康周报告type请求值type=3
                Intent intent = new Intent(getContext(), SendMessageActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });
        //点击亲友月报通知入口
        view.findViewById(R.id.ll_sendmessage4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //亲友发送健康月报通知type请求值type=4
                Intent intent = new Intent(getContext(), SendMessageActivity.class);
                // Unlike the other three message entries, this one logs no analytics event before
                // opening SendMessageActivity.
                intent.putExtra("type", "4");
                startActivity(intent);
            }
        });
        //亲友点击健康数据界面
        friendreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getContext(),"Family_Date_Click", "亲友日报");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //跳转到亲友日报
                if (reportDate != null && !"".equals(reportDate)) {
                    // Sends a type 1 request along with opening the report, without waiting for
                    // it. Its reply reaches the shared handler as 500070009.
                    CommUtil.getDefault().getFriendViewData(handler, MyData.MYFRIEND_ID, "1", 500070009);
                    Intent intent = new Intent(getContext(), FriendsReportActivity.class);
                    // friendId is sent as a String through String.valueOf. The risk listener
                    // instead caches MYFRIEND_ID as it is.
                    intent.putExtra("friendId",String.valueOf(MyData.MYFRIEND_ID));
                    intent.putExtra("_title",MyData.MYFRIEND_NAME+"的检测报告");
                    intent.putExtra("reportTime",reportTime);
                    startActivity(intent);
                } else {
                    ToastUtil.showText("该亲友暂无此数据，提醒Ta关注自己的健康");
                }
            }
        });
        //亲友点击健康风险报告界面
        friendshealthenterain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getContext(),"Family_Danger_Click", "亲友风险");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //跳转到亲友风险
                if (idDesId != null && !"".equals(idDesId)) {
                    CommUtil.getDefault().getFriendViewData(handler, MyData.MYFRIEND_ID, "2", 500070009);
                    // This local cache shadows the static field. Its entries, together with the
                    // static MyData.JUMP_POSITION_URL, are written before startActivity, which is
                    // how this listener hands the friend, the date and the page address to
                    // WebViewActivity.
                    ACache ac = ACache.get(MyApplication.getContext());
                    //亲友的ID号
                    ac.put("AC_WEBVIEW_FRIENDID", MyData.MYFRIEND_ID);
                    ac.put("dayDate",riskTime);
                    // sgVersion is the current time in milliseconds, so each tap builds a
                    // different URL string, such as …/heath-risk.html?idDes=X&sgVersion=<millis>.
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/heath-risk.html?idDes=" + idDesId + "&sgVersion=" + System.currentTimeMillis();
                    // Logs the full URL at error level under the tag mainhideview.
                    Log.e("mainhideview","mainhideview="+MyData.JUMP_POSITION_URL);
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    // AC_ISWEBVIEW_SHARE is 4 for the risk, weekly and monthly pages alike; only
                    // the title and the URL differ.
                    intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                    intent.putExtra("_title",MyData.MYFRIEND_NAME+"的健康风险报告");
                    startActivity(intent);
                } else {
                    ToastUtil.showText("该亲友暂无此数据，提醒Ta关注自己的健康");
                }
            }
        });
        //亲友点击周报通知详情界面
        friendsweekenterain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getContext(),"Family_Week_Click", "亲友周报");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //跳转到亲友周报
                if (weekSid != null && !"".equals(weekSid)) {
                    // Type 3 request for the weekly report, sent without waiting, like the daily
                    // and risk ones.
                    CommUtil.getDefault().getFriendViewData(handler, MyData.MYFRIEND_ID, "3", 500070009);

                    ACache ac = ACache.get(MyApplication.getContext());
                    if (weekSid != null) {
                        // AC_WEBVIEW_SSID is one cache key shared with the monthly page, so
                        // whichever report was opened last holds it.
                        ac.put("AC_WEBVIEW_SSID", weekSid);
                    }

                    // Follows the same URL pattern as the risk page, with the weekly sid in place
                    // of idDes and a fresh millisecond sgVersion.
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-weekly.html?sid=" + weekSid + "&sgVersion=" + System.currentTimeMillis();
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                    intent.putExtra("_title",MyData.MYFRIEND_NAME+"的周报");
                    startActivity(intent);
                } else {
                    ToastUtil.showText("该亲友暂无此数据，提醒Ta关注自己的健康");
                }
            }
        });
        friendsmonthenterain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getContext(),"Family_Month_Click", "亲友月报");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //跳转到亲友月报
                if (monthSid != null && !"".equals(monthSid)) {
                    // Type 4 request for the monthly report; its reply is also handled only by
                    // super.handleMessage.
                    CommUtil.getDefault().getFriendViewData(handler, MyData.MYFRIEND_ID, "4", 500070009);
                    Calendar ca = Calendar.getInstance();
                    int year = ca.get(Calendar.YEAR);//获取年份
                    ACache ac = ACache.get(MyApplication.getContext());
                    if (monthSid != null) {
                        ac.put("AC_WEBVIEW_SSID", monthSid);
                    }
                    // The monthly page reuses the weekly pattern, with monthSid as sid.
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-monthly.html?sid=" + monthSid + "&sgVersion=" + System.currentTimeMillis();

                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                    intent.putExtra("_title",MyData.MYFRIEND_NAME+"的月报");
                    startActivity(intent);
                } else {
                    ToastUtil.showText("该亲友暂无此数据，提醒Ta关注自己的健康");
                }
            }
        });

        view.findViewById(R.id.ll_encourage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getContext(),"FamilyDate_Good_Click", "亲友日报点赞");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The like reply comes back under 500070010 and only shows a toast. No field or
                // view here changes, so repeated taps send repeated requests.
                CommUtil.getDefault().relativesLike(handler, MyData.MYFRIEND_ID, "1", 500070010);
            }
        });
        TextView encourage2 = view.findViewById(R.id.id_encourage_week);
        view.findViewById(R.id.ll_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getContext(), "FamilyWeek_Good_Click", "亲友周报点赞");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same like call for the weekly report, with type 3.
                CommUtil.getDefault().relativesLike(handler, MyData.MYFRIEND_ID, "3", 500070010);
            }
        });
        TextView encourage3 = view.findViewById(R.id.id_encourage_month);
        view.findViewById(R.id.encourage_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Monthly like, with type 4. Unlike the other two like buttons, it logs no
                // analytics event.
                CommUtil.getDefault().relativesLike(handler, MyData.MYFRIEND_ID, "4", 500070010);
            }
        });

        view.findViewById(R.id.id_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getContext(), "FamilyDanger_Ask_Click", "健康风险咨询");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only requests the customer-service config. The chat opens later, when the
                // 50005032 reply reaches the handler, and only if the fragment is still attached
                // then.
                CommUtil.getDefault().getPubCustomerService(handler, 50005032);
            }
        });
    }

    /**
     * 寻亲界面
     */
    TextView idTextFriendsInteractHealthyTime; //风险父布局更新时间
    /**
     * The three marker images are bound in initview and shown or hidden on each summary response
     * by its newRisk, newWeekly and newMonthly flags.
     */
    ImageView idFriendsInteractHealthyDangerNew; //风险新提醒小圆点
    ImageView idFriendsInteractItem2New; //周报新提醒小圆点
    ImageView idFriendsInteractItem3New; //月报新提醒小圆点
    TextView idFriendsConsult; //健康风险咨询的父布局
    ImageView idImgFriendsConsult; //健康风险咨询图片


    /**
     * Skips the request when MYFRIEND_ID equals the empty string, which leaves every view and
     * stored id as it was.
     */
    private void initData() {
        if ("".equals(MyData.MYFRIEND_ID)) {
            return;
        }
        // The reply is delivered to the shared handler as 500070008, which fills the views and
        // stores the ids the report listeners check.
        CommUtil.getDefault().getFriendHealthData(handler, MyData.MYFRIEND_ID, 500070008);
    }


    @Override
    public void onResume() {
        // Reloads on every resume, so coming back from a report, message or settings screen
        // refreshes the markers and texts. initData runs before super.onResume.
        initData();
        super.onResume();
    }

}
