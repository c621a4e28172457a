/*
 * Runs the appointment-booking screen. It works out a default consult date, loads the morning and
 * afternoon time slots and the consultation question list from the server, lets the user pick a
 * person and a question in full-screen popups, then posts the appointment. The current choices
 * live in static MyData fields, and action() re-marks list items to match them whenever a matching
 * EventBus message arrives. Every server reply arrives at one Handler and is told apart by the
 * request code passed with each CommUtil call. initView runs from onCreate, onResume and
 * onRestart, so views, listeners and requests are rebuilt each time. The back button,
 * onBackPressed and event 800068 all clear the shared selection fields before finishing.
 */
package com.bratador.healthy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.healthy.R;
import com.bratador.healthy.adapter.FriendAdapter;
import com.bratador.healthy.adapter.QuestionTypeAdapter;
import com.bratador.healthy.adapter.TimeAdapter;
import com.bratador.healthy.bean.FriendsBean;
import com.bratador.healthy.bean.OrderBean;
import com.bratador.healthy.bean.PeriodInfomationBean;
import com.bratador.healthy.bean.QuestionBean;
import com.bratador.healthy.entity.Friend;
import com.bratador.healthy.entity.Question;
import com.bratador.healthy.entity.QuestionTittle;
import com.bratador.healthy.entity.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the screen's views, the lists backing its adapters and the handler that turns JSON replies
 * into list items; the selection itself is read from and written to MyData rather than kept here.
 */
public class OrderMainActivity extends MyBaseActivity {
    public static final String TAG = "OrderMainActivity";

    RelativeLayout rlBack;

    TextView pageTitle;

    RelativeLayout rlChoseDateArea;

    Button btnAppointment;

    TextView tvConsultDateValue;

    LinearLayout rlPeopleArrow;

    LinearLayout rlQuestionArrow;

    TextView tvQuestion;

    TextView tvPeople;

    RecyclerView amRecyclerView;

    RecyclerView pmRecyclerView;

    /**
     * Not bound in initView; popUp points it at the list inside whichever popup was opened last,
     * so the friend-list reply attaches its adapter to that popup's list.
     */
    RecyclerView recyclerView;

    /**
     * Replaced by a new window on every popUp call; the close and choose buttons dismiss it, and
     * onDestroy dismisses the last one.
     */
    PopupWindow popupWindow;
    private AlertDialog.Builder builder;

    PeriodInfomationBean periodInfomationBean;
    List<PeriodInfomationBean.AmBean> amBeans;
    List<PeriodInfomationBean.PmBean> pmBeans;

    TimeAdapter amTimeAdapter;
    TimeAdapter pmTimeAdapter;

    /**
     * Built from the slot reply; each Time's fifth argument is 1 only for the slot matching
     * MyData.TIME_TYPE_INDEX and TIME_INDEX, and the sixth is 1 for morning items and 2 for
     * afternoon items.
     */
    List<Time> amTimes;
    List<Time> pmTimes;

    FriendAdapter friendAdapter;
    QuestionBean questionBean;
    List<QuestionBean.QuestionBeans> questionBeansLists;
    QuestionTypeAdapter questionTypeAdapter;

    /**
     * Root view of the most recently inflated popup; action() looks up the "self" status icons in
     * it when a friend is picked.
     */
    View inflate = null;

    /**
     * Final so that questionTypeAdapter and action() always share one list instance; popUp clears
     * and refills it instead of replacing it.
     */
    final List<QuestionTittle> questionTitlesList = new ArrayList<>();

    /**
     * Replaced with a new list on every friend-list reply, and a new FriendAdapter is built on it,
     * so action() and the "self" click always touch the current adapter's data.
     */
    List<Friend> friends = new ArrayList<>();

    boolean hasCalculate = false;
    private ViewTreeObserver.OnGlobalLayoutListener recyclerListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
        }
    };
    /**
     * msg.obj carries the JSON body as a String; msg.what is the request code given to the
     * CommUtil call. The checks are separate ifs, so exactly one block runs for a known code and
     * none for any other.
     */
    private Handler handler = new MyHandler() {
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            /**
             * 获取所有时间段的方法
             */
            if (msg.what == 50005027) {
                // Morning and afternoon slots are rebuilt from scratch, and a missing am or pm
                // array simply yields an empty list for that half.
                periodInfomationBean = new Gson().fromJson(str, PeriodInfomationBean.class);
                if (periodInfomationBean != null) {
                    amBeans = periodInfomationBean.getAm();
                    amTimes = new ArrayList<>();
                    if (amBeans != null) {
                        for (int i = 0; i < amBeans.size(); i++) {
                            PeriodInfomationBean.AmBean amBean = amBeans.get(i);
                            // Restores the earlier pick: with TIME_TYPE_INDEX 1 and TIME_INDEX 2,
                            // the third morning slot is created as chosen; the afternoon loop
                            // checks for type 2 instead.
                            if (MyData.TIME_TYPE_INDEX == 1 && MyData.TIME_INDEX == i) {
                                amTimes.add(new Time(amBean.getStartTime(), amBean.getEndTime(), amBean.getType(), amBean.getPlanId(), 1, 1));
                            } else {
                                amTimes.add(new Time(amBean.getStartTime(), amBean.getEndTime(), amBean.getType(), amBean.getPlanId(), 0, 1));
                            }
                        }
                    }
                    amTimeAdapter = new TimeAdapter(amTimes);
                    // Two-column vertical grid; nested scrolling is turned off so the list does
                    // not run its own nested scroll inside the page.
                    StaggeredGridLayoutManager timeManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    amRecyclerView.setLayoutManager(timeManager);
                    amRecyclerView.setNestedScrollingEnabled(false);
                    amRecyclerView.setAdapter(amTimeAdapter);

                    pmBeans = periodInfomationBean.getPm();
                    pmTimes = new ArrayList<>();
                    if (pmBeans != null) {
                        for (int i = 0; i < pmBeans.size(); i++) {
                            PeriodInfomationBean.PmBean pmBean = pmBeans.get(i);
                            if (MyData.TIME_TYPE_INDEX == 2 && MyData.TIME_INDEX == i) {
                                pmTimes.add(new Time(pmBean.getStartTime(), pmBean.getEndTime(), pmBean.getType(), pmBean.getPlanId(), 1, 2));
                            } else {
                                pmTimes.add(new Time(pmBean.getStartTime(), pmBean.getEndTime(), pmBean.getType(), pmBean.getPlanId(), 0, 2));
                            }
                        }
                    }
                    pmTimeAdapter = new TimeAdapter(pmTimes);
                    StaggeredGridLayoutManager timeManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    pmRecyclerView.setLayoutManager(timeManager2);
                    pmRecyclerView.setNestedScrollingEnabled(false);
                    pmRecyclerView.setAdapter(pmTimeAdapter);
                }
            }
            /**
             * 获取咨询问题
             */
            if (msg.what == 50005028) {
                // Only stored here; popUp builds the question rows from questionBeansLists when
                // the question popup opens, so opening it before this reply arrives shows no
                // groups.
                questionBean = new Gson().fromJson(str, QuestionBean.class);
                if (questionBean != null) {
                    questionBeansLists = questionBean.getQuestions();
                }

            }

            /**
             * 点击生成预约单
             */
            if (msg.what == 50005029) {
                XLog.e("Health_Housekeeper=====>", "生成预约单.........................");

                // A non-empty orderId means the order was created: it is stored as a long in
                // MyData.ORDER_ID (so it must be numeric) and the confirm screen is opened.
                OrderBean orderBean = new Gson().fromJson(str, OrderBean.class);
                XLog.e("order...errCode...", str);
                String orderId = orderBean.getOrderId();
                String errCode = orderBean.getErrCode();
                String errMsg = orderBean.getErrMsg();
                if (orderBean != null && orderBean.getOrderId() != null && !"".equals(orderBean.getOrderId())) {
                    MyData.ORDER_ID = Long.parseLong(orderBean.getOrderId());
                    StartActivityUtil.startActivity("/healthy/OrderConfirmActivity");
                }
                // Maps error codes to dialog styles: 1002 and 1003 get an action button (type 1),
                // 1004 to 1006 get a plain OK (type 2), 2001 to 2004 get type 3; any other code
                // shows nothing.
                if (errCode != null && !"".equals(errCode)) {
                    switch (errCode) {
                        case "1002": //去认证
                        case "1003": //去完善
                            DialogWindow(builder, 1, errMsg, errCode);
                            break;
                        case "1004":
                        case "1005":
                        case "1006":
                            DialogWindow(builder, 2, errMsg, errCode);
                            break;
                        case "2001":
                        case "2002":
                        case "2003":
                        case "2004":
                            DialogWindow(builder, 3, errMsg, errCode);
                            break;
                        default:
                            break;
                    }
                }

            }
            /**
             * 获取亲友列表
             */
            if (msg.what == 50007002) {
                XLog.e("Health_Housekeeper=====>", "生成预约单.........................");

                // Each friend shows the remark name, or the nickname when the remark is empty or
                // null.
                FriendsBean friendsBean = new Gson().fromJson(str, FriendsBean.class);
                if (friendsBean != null) {
                    List<FriendsBean.FriendRelationBean> friendRelation = friendsBean.getFriendRelation();
                    friends = new ArrayList<>();
                    for (int i = 0; friendRelation != null && i < friendRelation.size(); i++) {
                        long friendId = friendRelation.get(i).getFriendId();
                        int sungoId = friendRelation.get(i).getSungoId();
                        String remarkName = friendRelation.get(i).getRemarkName();
                        String nickname = friendRelation.get(i).getNickname();
                        if ("".equals(remarkName) || remarkName == null) {
                            remarkName = nickname;
                        }
                        // Only the row at MyData.PEOPLE_DETAIL_INDEX is flagged "1"; the values -1
                        // (self) and -2 (nothing chosen) match no row, so then every friend starts
                        // unflagged.
                        if (i == MyData.PEOPLE_DETAIL_INDEX) {
                            friends.add(new Friend(remarkName, friendId, "1", sungoId));
                        } else {
                            friends.add(new Friend(remarkName, friendId, "0", sungoId));
                        }
                    }
                    friendAdapter = new FriendAdapter(friends);
                    // Single column, so friends are listed one per row.
                    StaggeredGridLayoutManager friendManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(friendManager);
                    recyclerView.setAdapter(friendAdapter);
                }
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus before initView lets action() receive selection events from
        // the start; onDestroy unregisters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_main);
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Binds every view and listener, shows the consult date, and requests slots and questions for
     * that date; it is re-entered on resume and restart, so each run replaces the earlier
     * listeners.
     */
    public void initView() {

        pageTitle = findViewById(R.id.header_titletx);
        pageTitle.setText("我要预约");
        rlBack = findViewById(R.id.title_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared selection before leaving: -2 means no person chosen, -1 means
                // no question group or item, empty strings mean no text or time. onBackPressed and
                // event 800068 reset the same fields.
                MyData.TIME_TYPE_INDEX = 0;
                MyData.TIME_INDEX = 0;
                MyData.APPOINTMENT_CHOOSE_DATE = null;
                MyData.PEOPLE_DETAIL_INDEX = -2;
                MyData.PEOPLE_CHOOSE_CONTENT = "";

                MyData.QUESTION_TYPE_INDEX = -1;
                MyData.QUESTION_DETAIL_INDEX = -1;
                MyData.QUESTION_CHOOSE_CONTENT = "";
                MyData.START_TIME = "";
                MyData.END_TIME = "";
                finish();
            }
        });
        rlChoseDateArea = findViewById(R.id.id_chose_date_area); //咨询时间选择
        btnAppointment = findViewById(R.id.id_my_appointment_btn); //点击预约
        tvConsultDateValue = findViewById(R.id.id_consult_date_value); //咨询时间
        tvPeople = findViewById(R.id.id_people_tv); //咨询对象
        tvQuestion = findViewById(R.id.id_question_tv); //咨询问题

        //早于比较时间则设定到明天，否则设定到后天
        String currentDate;
        // cal starts at now plus one day, so dateNext is tomorrow unless the later branch adds
        // another day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date data = new Date(); //将当前时间转换成日期
        //当前日期获取
        Calendar cal = new GregorianCalendar();
        cal.setTime(data);
        cal.add(Calendar.DATE, 1);
        Date dateNext = cal.getTime();

        // A date already chosen on the calendar screen takes priority over the computed default.
        if(MyData.APPOINTMENT_CHOOSE_DATE != null){
            XLog.e("order...APPOINTMENT_CHOOSE_DATE...",MyData.APPOINTMENT_CHOOSE_DATE.toString());
            currentDate = sdf.format(MyData.APPOINTMENT_CHOOSE_DATE);
        }else{
        //根據時間來判斷选择的时间是明天还是后天
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        Date date1 = new Date();
        //比较时间
        try {
            date = (format).parse((format).format(new Date()));
            date1 = (format).parse(MyData.COMPARE_TIME);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Before the cut-off the default is tomorrow; for example, with MyData.COMPARE_TIME
        // "17:00", 09:30 gives tomorrow and 18:10 gives the day after.
        if( date.getTime() < date1.getTime()){
            //早于比较时间
            currentDate = sdf.format(dateNext.getTime());
        }else{
            // cal already stands at tomorrow, so one more day gives the day after tomorrow.
            cal.add(Calendar.DATE, 1);
            dateNext = cal.getTime();
            currentDate = sdf.format(dateNext);
        }
        }

        tvConsultDateValue.setText(currentDate);

        //问诊对象和问诊问题点击事件
        rlQuestionArrow = findViewById(R.id.id_question_arrow); //问诊问题箭头
        rlPeopleArrow = findViewById(R.id.id_people_arrow); //问诊对象箭头

        amRecyclerView = findViewById(R.id.id_am_recyclerview); //上午
        amRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(recyclerListener);
        pmRecyclerView = findViewById(R.id.id_pm_recyclerview); //下午

        rlChoseDateArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    XLog.e("maidian", "日期选择");
                    UmengUtils.commonEvent(OrderMainActivity.this, "Want_Date_Click", "日期选择");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Opens the calendar screen by route; when this screen resumes, initView reads
                // MyData.APPOINTMENT_CHOOSE_DATE again and reloads slots for that date.
                StartActivityUtil.startActivity("/healthy/OrderCalendarActivity");
            }
        });

        btnAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    XLog.e("maidian", "预约");
                    UmengUtils.commonEvent(OrderMainActivity.this, "Want_Want_Click", "预约");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String userId = ac.getAsString("AC_USER_ID");

                // PLAN_ID is not set in this file; it is read as it stands when the button is
                // pressed.
                long planid = MyData.PLAN_ID;
                long otherId = -1;//亲友id
                int propleIndex = MyData.PEOPLE_DETAIL_INDEX; //咨询对象
                String peopleContent = MyData.PEOPLE_CHOOSE_CONTENT; //咨询对象具体信息
                int type = 0; //亲友类型
                //咨询问题
                String questionContent = MyData.QUESTION_CHOOSE_CONTENT;
                //判断类型和id
                if (-1 == propleIndex) {
                    //本人
                    type = 1;
                    if ("".equals(userId)) {
                        otherId = 0;
                    } else {
                        otherId = Long.parseLong(userId);
                    }

                } else if (propleIndex >= 0) {
                    type = 2;
                    if ("".equals(peopleContent)) {
                        otherId = 0;
                    } else {
                        otherId = Long.parseLong(MyData.PEOPLE_CHOOSE_FRIDND_ID);
                    }
                }

                String orderStartTime = MyData.START_TIME;
                String orderEndTime = MyData.END_TIME;
                // Uses the date this initView run displayed, captured by the listener, not a date
                // re-read at click time.
                String date = currentDate; //时间

                MyData.ORDER_DATE = date;

                // Nothing is stored or posted unless a time, a person and a question are all
                // present.
                if (checkQuestion(orderStartTime, type, questionContent)) {
                    XLog.e("Health_Housekeeper=====>", "生成预约单..." + "date..." + MyData.ORDER_DATE + orderStartTime + orderEndTime + "planid..." + planid + "otherId..." + otherId + "adviseFor..." + type + ".............");

                    ac.put("order_date", MyData.ORDER_DATE);
                    ac.put("start_time", MyData.START_TIME);

                    // The reply comes back to handler under code 50005029, where success opens the
                    // confirm screen and error codes open DialogWindow.
                    CommUtil.getDefault().postGenerateAppointment(handler, type, questionContent, otherId, planid, orderStartTime, orderEndTime, MyData.ORDER_DATE, 50005029);
                }

            }
        });

        //问诊问题
        rlQuestionArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    XLog.e("maidian", "咨询问题");
                    UmengUtils.commonEvent(OrderMainActivity.this, "Want_Ask_Click", "咨询问题");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                popUp("question");
            }
        });
        //咨询对象
        rlPeopleArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    XLog.e("maidian", "为谁预约");
                    UmengUtils.commonEvent(OrderMainActivity.this, "Want_Who_Click", "为谁预约");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                popUp("people");
            }
        });

        // Loads data for the date now on screen, so a changed date only takes effect on the next
        // initView run.
        getCommUtilUrl(currentDate);
    }

    /**
     * Both requests share the one handler; the reply codes 50005027 and 50005028 route them to the
     * slot and question blocks.
     */
    public void getCommUtilUrl(String someDay) {
        CommUtil.getDefault().postPeriodInformationVO(handler, someDay, 50005027);
        CommUtil.getDefault().getConsultationQuestion(handler, 50005028);

    }

    //alertDialog
    public void DialogWindow(AlertDialog.Builder builder, int type, String errMsg, String errCode) {
        String btnleft = "";
        String btnright = "取消";
        // The action button's label depends on the code; only 1003 opens another screen, while
        // 1002's button just closes the dialog as AlertDialog buttons do by default.
        if (type == 1) {
            if ("1001".equals(errCode)) {
                btnleft = "";
            } else if ("1002".equals(errCode)) {
                btnleft = "去认证";
            } else if ("1003".equals(errCode)) {
                btnleft = "去完善";
            }

            new AlertDialog
                    .Builder(this)
                    //设置对话框显示的内容
                    .setMessage(errMsg)
                    .setPositiveButton(btnleft, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if ("1003".equals(errCode)) {
                                // 去信息完善
                                StartActivityUtil.startActivity("/bundlemine/MineArchivesWebActivity");
                            }
                        }
                    })
                    //设置取消按钮
                    .setNegativeButton(btnright, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else if (type == 2) {
            //可以直接点击确认的情况
            new AlertDialog
                    .Builder(this)
                    //设置对话框显示的内容
                    .setMessage(errMsg)
                    //设置确定按钮
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            //点击确定刷新页面
            if("2004".equals(errCode)){
                btnright = "确定";
            }
            new AlertDialog
                    .Builder(this)
                    //设置对话框显示的内容
                    .setMessage(errMsg)
                    //设置确定按钮
                    .setPositiveButton(btnright, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Calls onRestart directly, which runs initView again and so reloads
                            // the date, slots and questions.
                            if("2004".equals(errCode)){
                                //刷新界面 重载方法
                                onRestart();
                            }
                        }
                    }).create().show();
        }


    }

    /**
     * Builds the popup for "question" or "people", binds its list and buttons, then shows it full
     * screen; a selection made inside only reaches the main screen when the choose button copies
     * the MyData text into the matching TextView.
     */
    public void popUp(String action) {
        if (action.equals("question")) {
            // 用于PopupWindow的View
            inflate = LayoutInflater.from(this).inflate(R.layout.pop_question, null);

            ImageView ivClose = inflate.findViewById(R.id.id_question_close_btn);
            Button btnChoose = inflate.findViewById(R.id.id_question_choose_btn);

            //Title更换 sg_question_title  sg_people_title  sg_appointment_title
            TextView tvTitle = inflate.findViewById(R.id.id_question_choose_title);
            tvTitle.setText(R.string.sg_appointment_title);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            recyclerView = inflate.findViewById(R.id.id_question_title_list);

            // Cleared and refilled in place, so repeated openings neither duplicate groups nor
            // replace the list that action() iterates.
            questionTitlesList.clear();
            for (int i = 0; questionBeansLists != null && i < questionBeansLists.size(); i++) {
                QuestionBean.QuestionBeans questionBeans = questionBeansLists.get(i);

                List<Question> questions = new ArrayList<>();
                // Only the group at QUESTION_TYPE_INDEX can have a flagged item; for example, type
                // index 1 with detail index 0 flags the first question of the second group.
                if (i == MyData.QUESTION_TYPE_INDEX) {
                    for (int j = 0; j < questionBeans.getReserveQuestion().size(); j++) {
                        QuestionBean.QuestionBeans.ReserveQuestionBean reserveQuestionBean = questionBeans.getReserveQuestion().get(j);
                        if (j == MyData.QUESTION_DETAIL_INDEX) {
                            questions.add(new Question(reserveQuestionBean.getTitle(), "1"));
                        } else {
                            questions.add(new Question(reserveQuestionBean.getTitle(), "0"));
                        }
                    }
                } else {
                    for (int j = 0; j < questionBeans.getReserveQuestion().size(); j++) {
                        QuestionBean.QuestionBeans.ReserveQuestionBean reserveQuestionBean = questionBeans.getReserveQuestion().get(j);
                        questions.add(new Question(reserveQuestionBean.getTitle(), "0"));
                    }
                }

                questionTitlesList.add(new QuestionTittle(questionBeans.getName(), questions));
            }
            questionTypeAdapter = new QuestionTypeAdapter(questionTitlesList);

            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(questionTypeAdapter);

            btnChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    XLog.e("Health_Housekeeper=====>", "咨询问题..." + MyData.QUESTION_CHOOSE_CONTENT + "......................");
                    // Shows whatever MyData.QUESTION_CHOOSE_CONTENT holds when the button is
                    // pressed, which may still be empty if nothing was picked.
                    tvQuestion.setText(MyData.QUESTION_CHOOSE_CONTENT);
                }
            });
        }
        if (action.equals("people")) {
            // 用于PopupWindow的View
            inflate = LayoutInflater.from(this).inflate(R.layout.pop_people, null);

            ImageView ivClose = inflate.findViewById(R.id.id_people_close_btn);
            Button btnChoose = inflate.findViewById(R.id.id_people_choose_btn);

            RelativeLayout rlIsMy = inflate.findViewById(R.id.id_people_is_my_area);
            ImageView ivPeopleIsMyStatus = inflate.findViewById(R.id.people_is_my_status);
            ImageView ivPeopleIsMyNoStatus = inflate.findViewById(R.id.people_is_my_no_status);

            TextView tvChooseTitle = inflate.findViewById(R.id.id_people_choose_title);
            // The "self" row shows as checked only when the stored person index is -1.
            if(-1 == MyData.PEOPLE_DETAIL_INDEX){
                ivPeopleIsMyStatus.setVisibility(View.VISIBLE);
                ivPeopleIsMyNoStatus.setVisibility(View.INVISIBLE);
            }else{
                ivPeopleIsMyStatus.setVisibility(View.INVISIBLE);
                ivPeopleIsMyNoStatus.setVisibility(View.VISIBLE);
            }

            //Title更换 sg_question_title  sg_people_title  sg_appointment_title
            tvChooseTitle.setText(R.string.sg_people_title);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            rlIsMy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XLog.e("Health_Housekeeper=====>", "咨询对象本人咨询点击事件..." + MyData.QUESTION_CHOOSE_CONTENT + "......................");
                    ivPeopleIsMyStatus.setVisibility(View.VISIBLE);
                    ivPeopleIsMyNoStatus.setVisibility(View.INVISIBLE);
                    // Choosing self sets index -1 and the content text, then unflags every friend
                    // so only one choice looks selected.
                    MyData.PEOPLE_DETAIL_INDEX = -1;
                    MyData.PEOPLE_CHOOSE_CONTENT = "本人";
                    //更新RecyclerView数据
                    for (int i = 0; i < friends.size(); i++) {
                        Friend friend = friends.get(i);
                        friend.setType(0);
                    }
                    if(friendAdapter != null){
                        friendAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Must be assigned before the friend request below, because the reply binds its
            // adapter to whatever list recyclerView points at when it arrives.
            recyclerView = inflate.findViewById(R.id.id_people_choose_list);

            // Fetched again each time the popup opens; the reply under 50007002 fills this popup's
            // list.
            CommUtil.getDefault().getFriendList(handler, 50007002);

            btnChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XLog.e("Health_Housekeeper=====>", "咨询对象他人咨询点击事件...亲友备注名或昵称..." + MyData.PEOPLE_CHOOSE_CONTENT + "......................");
                    XLog.e("Health_Housekeeper=====>", "咨询对象他人咨询点击事件...松果ID..." + MyData.PEOPLE_CHOOSE_SUNGO_ID + "......................");
                    popupWindow.dismiss();
                    tvPeople.setText(MyData.PEOPLE_CHOOSE_CONTENT);
                }
            });
        }
        // Created after whichever branch ran, full screen and focusable (the last argument), and
        // shown anchored to the bottom.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs on the main thread and re-marks items to match MyData after a selection message: 801012
     * for questions, 8010123 for friends, 8010124 for time slots; 800068 clears everything and
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        if (event.getMessage() == 801012) {
            for (int i = 0; i < questionTitlesList.size(); i++) {
                List<Question> questions = questionTitlesList.get(i).getQuestions();

                // Same rule as popUp: only the item at QUESTION_DETAIL_INDEX in group
                // QUESTION_TYPE_INDEX gets type 1, and every other question is reset to 0.
                if (i == MyData.QUESTION_TYPE_INDEX) {

                    for (int j = 0; j < questions.size(); j++) {
                        Question question = questions.get(j);
                        if (j == MyData.QUESTION_DETAIL_INDEX) {
                            question.setType(1);
                        } else {
                            question.setType(0);
                        }
                    }
                } else {
                    for (int j = 0; j < questions.size(); j++) {
                        questions.get(j).setType(0);
                    }
                }
            }
            questionTypeAdapter.notifyDataSetChanged();

        }


        if (event.getMessage() == 8010123) {
            for (int i = 0; i < friends.size(); i++) {
                Friend friend = friends.get(i);
                if (i == MyData.PEOPLE_DETAIL_INDEX) {
                    friend.setType(1);
                        // Picking a friend hides the checked "self" icon and shows the unchecked
                        // one in the open popup.
                        if(inflate != null){
                            ImageView ivPeopleIsMyStatus = inflate.findViewById(R.id.people_is_my_status);
                            ImageView ivPeopleIsMyNoStatus = inflate.findViewById(R.id.people_is_my_no_status);
                            ivPeopleIsMyStatus.setVisibility(View.GONE);
                            ivPeopleIsMyNoStatus.setVisibility(View.VISIBLE);
                        }

                } else {
                    friend.setType(0);
                }
            }
            friendAdapter.notifyDataSetChanged();
        }
        if (event.getMessage() == 8010124) {
            // TIME_TYPE_INDEX 1 selects within the morning list and clears the afternoon one; 2
            // does the reverse; any other value changes nothing.
            if (1 == MyData.TIME_TYPE_INDEX) {
                for (int i = 0; i < amTimes.size(); i++) {
                    Time time = amTimes.get(i);
                    if (i == MyData.TIME_INDEX) {
                        time.setIsChoose(1);
                    } else {
                        time.setIsChoose(0);
                    }
                }
                amTimeAdapter.notifyDataSetChanged();
                for (int i = 0; i < pmTimes.size(); i++) {
                    Time time = pmTimes.get(i);
                    time.setIsChoose(0);
                }
                pmTimeAdapter.notifyDataSetChanged();
            } else if (2 == MyData.TIME_TYPE_INDEX) {
                for (int i = 0; i < amTimes.size(); i++) {
                    Time time = amTimes.get(i);
                    time.setIsChoose(0);
                }
                amTimeAdapter.notifyDataSetChanged();
                for (int i = 0; i < pmTimes.size(); i++) {
                    Time time = pmTimes.get(i);
                    if (i == MyData.TIME_INDEX) {
                        time.setIsChoose(1);
                    } else {
                        time.setIsChoose(0);
                    }
                }
                pmTimeAdapter.notifyDataSetChanged();
            }

        }
        // Clears the same selection fields as the back paths, then finishes.
        if (event.getMessage() == 800068) {
            MyData.TIME_TYPE_INDEX = 0;
            MyData.TIME_INDEX = 0;
            MyData.APPOINTMENT_CHOOSE_DATE = null;
            MyData.PEOPLE_DETAIL_INDEX = -2;
            MyData.PEOPLE_CHOOSE_CONTENT = "";

            MyData.QUESTION_TYPE_INDEX = -1;
            MyData.QUESTION_DETAIL_INDEX = -1;
            MyData.QUESTION_CHOOSE_CONTENT = "";
            MyData.START_TIME = "";
            MyData.END_TIME = "";
            finish();
        }
    }

    /**
     * Checks in order time, person, question; the first missing one shows its toast and returns
     * false. For example, a time set but type 0 prompts for the person and never checks the
     * question.
     */
    public boolean checkQuestion(String orderStartTime, int type, String questionContent){
        if("".equals(orderStartTime)){
            ToastUtil.showText("请选择咨询时间");
            return false;
        }else if(type == 0){
            ToastUtil.showText("请选择为谁咨询");
            return false;
        }else if("".equals(questionContent)){
            ToastUtil.showText("请选择咨询问题");
            return false;
        }
        return true;
    }

    /**
     * Reruns initView so a date chosen on another screen is shown and slots are requested again
     * for it.
     */
    protected void onResume() {
        super.onResume();
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Also runs for the 2004 dialog's direct call, rebuilding the page.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus first, so no action() call can touch views while the screen is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Resets the shared selection after the default back handling so the next visit starts
        // empty.
        MyData.TIME_TYPE_INDEX = 0;
        MyData.TIME_INDEX = 0;
        MyData.APPOINTMENT_CHOOSE_DATE = null;
        MyData.PEOPLE_DETAIL_INDEX = -2;
        MyData.PEOPLE_CHOOSE_CONTENT = "";

        MyData.QUESTION_TYPE_INDEX = -1;
        MyData.QUESTION_DETAIL_INDEX = -1;
        MyData.QUESTION_CHOOSE_CONTENT = "";
        MyData.START_TIME = "";
        MyData.END_TIME = "";
        finish();
    }
}
