/*
 * Shows one day's health report. When the view is created it sets today's date, requests the
 * health calendar and the day report, and first paints today's cached report if one is stored.
 * Day-report replies arrive through the handler field. A reply for the current day is cached, and
 * each reply drives four summary labels, per-item icons for spirit, organs, sleep and sport, the
 * weather fields and the resting heart rate. A SelectDayEvent from EventBus switches to another
 * day and requests its report again, and the five section rows open WebViewActivity for the date
 * on screen. State is shared through static fields on MyData (chosen date, jump URL, calendar
 * list), the ACache "dayDate" entry and the "dayDataval" preference.
 */
package com.bratador.healthy.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.HealthCalendarBean;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.TimeUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.healthy.R;
import com.bratador.healthy.activity.DaylyCalendarActivity;
import com.bratador.bean.Report_Day_DataBean;
import com.bratador.healthy.bean.event.SelectDayEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日报告页
 */
public class Report_Day_Fragment extends Fragment {
    /**
     * Cache obtained from the application context when the fragment is constructed, so it does not
     * depend on the fragment being attached. The fragment only writes the "dayDate" key, each time
     * the shown day is set in initview or changed in sportRisk.
     */
    ACache ac = ACache.get(MyApplication.getContext());
    /**
     * Per-item result icons. Each pairs with the TextView of the same stem, and the rendering code
     * keeps exactly one of the pair visible: the icon when the score is present, the text view
     * when the score is null.
     */
    ImageView idPressureimg;
    ImageView idTensionimg;
    ImageView idRhythmimg;
    ImageView idHeartimg;
    ImageView idLiverimg;
    ImageView idKidneyimg;
    ImageView idSpleenimg;
    ImageView idLungsimg;
    ImageView idSleepQualityimg;
    ImageView idexerciseIntensityimg;
    ImageView idexerciseDurationimg;
    /**
     * Fallback text views, shown in place of the matching icon whenever that item's score is null
     * or its whole section is missing.
     */
    TextView idPressuretx;
    TextView idTensiontx;
    TextView idRhythmtx;

    TextView idHearttx;
    TextView idLivertx;
    TextView idKidneytx;
    TextView idSpleentx;
    TextView idLungstx;

    TextView idSleepQualitytx;
    /**
     * Weather and exercise text fields. Each weather value shows "--" in place of a null value
     * from the report bean.
     */
    TextView idexerciseIntensitytx, idexerciseDurationtx, idCitytx, idTemptx, idWeathtx, idHumiditytx;
    /**
     * Clickable section rows. Each opens WebViewActivity with its own page and dataType, and
     * rlSleep is also hidden when the user group is "1".
     */
    RelativeLayout rlSprite, rlLiver, rlSleep, rlSport, rlEnvironment;
    /**
     * refreshDate shows the selected day as yyyy-MM-dd and supplies the "date" extra for every row
     * click, so the web page always receives the day currently on display. updatetime shows the
     * report's update time.
     */
    private TextView refreshDate, updatetime;
    private Context mContext;
    /**
     * zttx1 to zttx4 are the summary labels for spirit, organs, sleep and sport, in that order.
     * Each shows "--", 良好 in blue or 欠佳 in pink, depending on its section's scores. idHeartRate
     * shows the resting rate per minute.
     */
    TextView zttx1, zttx2, zttx3, zttx4, idHeartRate;
    /**
     * Day on screen in yyyy-MM-dd form. It is set to today in onCreateView, replaced in sportRisk,
     * and used as the date parameter of every day-report request.
     */
    String dayDate;

    /**
     * Date row that opens DaylyCalendarActivity when tapped.
     */
    LinearLayout idDayDate;

    /**
     * dayDate must be set before initview runs, because initview copies it into refreshDate, into
     * the cache and into the first day-report request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.fragment_report_day, container, false);
        // Registration is checked here on every view creation but unregistration happens only in
        // onDestroy, so a view rebuilt while the fragment instance survives keeps the existing
        // EventBus registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Today's date in the device's default time zone. The yyyy-MM-dd pattern pads month and
        // day with zeros, so month 3, day 5 is written as 03-05, matching the form used everywhere
        // else in this class.
        dayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        XLog.e(".....report..two....");
        initview(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared chosen date when the view goes away, so a later view or screen reading
        // MyData.MYFRIEND_CHOOSE_DATE does not inherit this fragment's pick.
        MyData.MYFRIEND_CHOOSE_DATE = null;
    }

    /**
     * 选择年月日
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sportRisk(SelectDayEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so the views below can be updated
        // directly. An event with no date, or a null event, is ignored and the screen keeps its
        // current day.
        if (event == null || event.getSelectDate() == null) return;
        // The day shown and requested is formatted from the shared MyData.MYFRIEND_CHOOSE_DATE,
        // using the same pattern as onCreateView. This keeps the label, the cache entry and the
        // request on one string.
        dayDate = new SimpleDateFormat("yyyy-MM-dd").format(MyData.MYFRIEND_CHOOSE_DATE);
        refreshDate.setText(dayDate);
        // Stored under "dayDate" so the cache holds the day on screen. The request that follows
        // reuses the handler, so its reply goes through the 50071010 branch and repaints every
        // section for the new day.
        ac.put("dayDate", dayDate);
        // 日报数据请求
        CommUtil.getDefault().getReportDayData(handler, dayDate, null, 50071010);
    }

    /***
     * 初始化view
     * @param view
     */
    private void initview(View view) {
        // Views are looked up from the freshly inflated root. These references therefore belong to
        // the current view and are replaced each time onCreateView runs.
        idPressureimg = (ImageView) view.findViewById(R.id.id_pressureimg);
        idTensionimg = (ImageView) view.findViewById(R.id.id_tensionimg);
        idRhythmimg = (ImageView) view.findViewById(R.id.id_rhythmimg);
        idHeartimg = (ImageView) view.findViewById(R.id.id_heartimg);
        idLiverimg = (ImageView) view.findViewById(R.id.id_liverimg);

        idKidneyimg = (ImageView) view.findViewById(R.id.id_kidneyimg);
        idSpleenimg = (ImageView) view.findViewById(R.id.id_spleenimg);
        idLungsimg = (ImageView) view.findViewById(R.id.id_lungsimg);
        idSleepQualityimg = (ImageView) view.findViewById(R.id.id_sleepQualityimg);
        idexerciseIntensityimg = (ImageView) view.findViewById(R.id.id_exerciseIntensityimg);
        idexerciseDurationimg = (ImageView) view.findViewById(R.id.id_exerciseDurationimg);


        // Text views that pair with the icons above. The id stems match, so idPressuretx is the
        // fallback for idPressureimg, and so on.
        idPressuretx = (TextView) view.findViewById(R.id.id_pressuretx);
        idTensiontx = (TextView) view.findViewById(R.id.id_tensiontx);
        idRhythmtx = (TextView) view.findViewById(R.id.id_rhythmtx);
        idHearttx = (TextView) view.findViewById(R.id.id_hearttx);
        idLivertx = (TextView) view.findViewById(R.id.id_livertx);
        idKidneytx = (TextView) view.findViewById(R.id.id_kidneytx);
        idSpleentx = (TextView) view.findViewById(R.id.id_spleentx);
        idLungstx = (TextView) view.findViewById(R.id.id_lungstx);
        idSleepQualitytx = (TextView) view.findViewById(R.id.id_sleepQualitytx);
        idexerciseIntensitytx = (TextView) view.findViewById(R.id.id_exerciseIntensitytx);
        idexerciseDurationtx = (TextView) view.findViewById(R.id.id_exerciseDurationtx);

        // Weather block fields, filled from city, temp, weather and humidity of the report bean.
        idCitytx = (TextView) view.findViewById(R.id.id_citytx);
        idTemptx = (TextView) view.findViewById(R.id.id_temptx);
        idWeathtx = (TextView) view.findViewById(R.id.id_weathertx);
        idHumiditytx = (TextView) view.findViewById(R.id.id_humiditytx);

        // refreshDate is the label inside the date row. Its text, not dayDate, is what the click
        // handlers read.
        refreshDate = (TextView) view.findViewById(R.id.id_tv_refresh_time);
        updatetime = (TextView) view.findViewById(R.id.id_updatetime);//更新时间


        // The four summary labels. zttx2 and zttx4 map to layout ids whose suffixes differ from
        // their numbers, so follow the rendering code, not the ids, to see which section each
        // belongs to.
        zttx1 = (TextView) view.findViewById(R.id.id_report_daytx1);
        zttx2 = (TextView) view.findViewById(R.id.id_report_daytx21);
        zttx3 = (TextView) view.findViewById(R.id.id_report_daytx3);
        zttx4 = (TextView) view.findViewById(R.id.id_report_daytx11);
        // All four labels start in the blue style before any data arrives. The rendering code
        // later switches a label to pink only for a score other than "good".
        zttx1.setBackgroundResource(R.drawable.round_blue_10dp);
        zttx2.setBackgroundResource(R.drawable.round_blue_10dp);
        zttx3.setBackgroundResource(R.drawable.round_blue_10dp);
        zttx4.setBackgroundResource(R.drawable.round_blue_10dp);
        zttx1.setTextColor(Color.parseColor("#1BAEBA"));
        zttx2.setTextColor(Color.parseColor("#1BAEBA"));
        zttx3.setTextColor(Color.parseColor("#1BAEBA"));
        zttx4.setTextColor(Color.parseColor("#1BAEBA"));

        // Resting heart rate field, rendered as "<rate>次/分钟" or "--次/分钟" when the rate is null.
        idHeartRate = (TextView) view.findViewById(R.id.id_xinlv);

        rlSprite = (RelativeLayout) view.findViewById(R.id.id_relayout_sprite);
        rlLiver = (RelativeLayout) view.findViewById(R.id.id_relayout_liver);
        rlSleep = (RelativeLayout) view.findViewById(R.id.id_relayout_sleep);
        rlSport = (RelativeLayout) view.findViewById(R.id.id_relayout_sport);
        rlEnvironment = (RelativeLayout) view.findViewById(R.id.id_relayout_environment);
        // Reads the user group from shared preferences, with "no" as the default. A user without a
        // stored group therefore sees the sleep row, and only the exact string "1" hides it.
        String userGroup = (String) UserSPHelper.get(getActivity(), "userGroup", "no");
        if (userGroup.equals("1")) {
            // GONE, unlike INVISIBLE, also removes the row's space from the layout, so the rows
            // below move up.
            rlSleep.setVisibility(View.GONE);
        } else {
            rlSleep.setVisibility(View.VISIBLE);
        }

        // Shows the date set in onCreateView before any reply arrives.
        refreshDate.setText(dayDate);
        // Formats the upper bound of the calendar request that follows, which asks for calendar
        // data from a fixed early start date up to today. Its reply is handled by the 50071011
        // branch of the handler.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 健康日历数据请求
        CommUtil.getDefault().getReportCalendar(handler, "1970-01-01", sdf.format(new Date()), null, 50071011);
        // Written in initview as well as in sportRisk, so the "dayDate" cache entry goes back to
        // today every time the view is recreated.
        ac.put("dayDate", dayDate);
        Log.e("reportdata", "....tow..request...");
        //精神跳转位
        rlSprite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics call has its own try/catch, so an exception from it cannot stop
                // the page from opening. The same pattern guards every click handler below.
                try {
                    UmengUtils.commonEvent(getActivity(), "Report_DaySpirit_Click", "日报精神");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The page address is not put in the intent; it is left in the static
                // MyData.JUMP_POSITION_URL just before startActivity. The sgVersion parameter is
                // the current time in milliseconds, so each click produces a different query
                // string for the same page.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spirit.html?sgVersion=" + System.currentTimeMillis();
                // Extras: AC_ISWEBVIEW_SHARE is 0, and dataType is "1" for this spirit row. The
                // rows below use "2" for the organ row, "3" for sleep, "4" for sport and "5" for
                // environment.
                Intent intent1 = new Intent(getContext(), WebViewActivity.class);
                intent1.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent1.putExtra("dataType", "1");
                // The date is read from refreshDate at click time. After a day is picked through
                // sportRisk, the page gets that day rather than today.
                intent1.putExtra("date", refreshDate.getText().toString());
                startActivity(intent1);
            }
        });
        //脏腑肝 跳转位
        rlLiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getActivity(), "Report_DayZangfu_Click", "日报脏腑");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Organ row: same launch sequence as the spirit row, with its own page and
                // dataType "2".
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-liver.html?sgVersion=" + System.currentTimeMillis();
                Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                intent2.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent2.putExtra("dataType", "2");
                intent2.putExtra("date", refreshDate.getText().toString());
                startActivity(intent2);
            }
        });
        //睡眠跳转位
        rlSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getActivity(), "Report_DaySleep_Click", "日报睡眠");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sleep row, dataType "3". When the row is GONE for user group "1" it receives no
                // clicks, so this handler never runs for those users.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spleet.html?sgVersion=" + System.currentTimeMillis();
                Intent intent3 = new Intent(getContext(), WebViewActivity.class);
                intent3.putExtra("dataType", "3");
                intent3.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent3.putExtra("date", refreshDate.getText().toString());
                startActivity(intent3);
            }
        });
        //运动跳转位
        rlSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getActivity(), "Report_DaySport_Click", "日报运动");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sport row, dataType "4", launched the same way as the rows above.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-sport.html?sgVersion=" + System.currentTimeMillis();
                Intent intent4 = new Intent(getContext(), WebViewActivity.class);
                intent4.putExtra("dataType", "4");
                intent4.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent4.putExtra("date", refreshDate.getText().toString());
                startActivity(intent4);
            }
        });
        //环境跳转位
        rlEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getActivity(), "Report_DayAround_Click", "日报环境");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Environment row, dataType "5", launched the same way as the rows above.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-environment.html?sgVersion=" + System.currentTimeMillis();
                Intent intent5 = new Intent(getContext(), WebViewActivity.class);
                intent5.putExtra("dataType", "5");
                intent5.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent5.putExtra("date", refreshDate.getText().toString());
                startActivity(intent5);
            }
        });
        //点击事件 激活日历
        idDayDate = (LinearLayout) view.findViewById(R.id.id_ll_time);
        idDayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getActivity(), "Report_Date_Click", "日报日期控件");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No date is put in this intent. The fragment changes its day only when a
                // SelectDayEvent reaches sportRisk.
                startActivity(new Intent(getActivity(), DaylyCalendarActivity.class));
            }
        });
        // 当天缓存的日报数据先行展示
        try {
            // Shows today's cached report before the network reply arrives. The stored value has
            // the form day + "&" + raw JSON, as written by the handler, and "no" is the default
            // when nothing is stored.
            String val = (String) UserSPHelper.get(getActivity(), "dayDataval", "no");
            if(val!=null&&!val.equals("no")){
                // tp[0] is the day part and tp[1] the JSON part. The surrounding try/catch means
                // that a value without "&", which makes tp[1] out of bounds, or JSON that Gson
                // cannot parse, only skips the cached display.
                String[] tp=val.split("&");
                // The cache is used only when its day equals TimeUtil.getCurrentDay(), so an entry
                // left from an earlier day is ignored and the screen waits for the request below.
                if(tp[0].equals(TimeUtil.getCurrentDay())){
                    addlocalData(tp[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always sent, whether a cached copy was shown or not, so fresh data replaces what
        // addlocalData drew. The 50071010 code routes the reply to the day-report branch of the
        // handler.
        CommUtil.getDefault().getReportDayData(handler, dayDate, null, 50071010);
    }

    /**
     * Parses a cached day-report JSON and paints it with the same rules as the handler's 50071010
     * branch, but without first resetting the summary labels. It is called only from initview,
     * right after those labels receive the blue style, so a label that no score changes keeps its
     * layout text in blue.
     */
    private void addlocalData(String data){
        // Gson returns null for null JSON input. In that case nothing is painted and the screen
        // keeps its initial state.
        Report_Day_DataBean bean = new Gson().fromJson(data, Report_Day_DataBean.class);
        if (bean == null) return;
        // Each header value falls back to "--" when null. For example, temp 23 renders as "23 °C"
        // and a null temp as "-- °C".
        idCitytx.setText(String.format("%s", bean.getCity() == null ? "--" : bean.getCity()));
        idTemptx.setText(String.format("%s °C", bean.getTemp() == null ? "--" : bean.getTemp()));
        idWeathtx.setText(String.format("%s", bean.getWeather() == null ? "--" : bean.getWeather()));
        // The % sign is appended only to a non-null humidity, so 60 gives "相对湿度60% " while null
        // gives "相对湿度-- " without a percent sign.
        idHumiditytx.setText(String.format("相对湿度%s ", bean.getHumidity() == null ? "--" : bean.getHumidity() + "%"));
        updatetime.setText(String.format("更新时间：%s", bean.getUpdateTime() == null ? "--" : bean.getUpdateTime()));
        idHeartRate.setText(String.format("%s次/分钟", bean.getRestingRate() == null ? "--" : bean.getRestingRate()));
        // Each spirit score controls its icon/text pair. A non-null score shows the icon: the
        // right mark for "good" and the query mark otherwise. Any score other than "good" also
        // turns zttx1 into pink 欠佳. A null score hides the icon and shows the text view.
        if (bean.getSpiritEvaluatie() != null) {
            if (bean.getSpiritEvaluatie().getPressure() != null) {
                idPressureimg.setVisibility(View.VISIBLE);
                idPressuretx.setVisibility(View.GONE);
                if ("good".equals(bean.getSpiritEvaluatie().getPressure())) {
                    idPressureimg.setImageResource(R.mipmap.icon_day_right);
                } else {
                    // The comparison is a case-sensitive String.equals, so a value such as "Good"
                    // or an empty string counts as not good here.
                    zttx1.setText("欠佳");
                    idPressureimg.setImageResource(R.mipmap.icon_day_query);
                    zttx1.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx1.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idPressureimg.setVisibility(View.GONE);
                idPressuretx.setVisibility(View.VISIBLE);
            }
            if (bean.getSpiritEvaluatie().getRhythm() != null) {
                idRhythmimg.setVisibility(View.VISIBLE);
                idRhythmtx.setVisibility(View.GONE);
                if ("good".equals(bean.getSpiritEvaluatie().getRhythm())) {
                    idRhythmimg.setImageResource(R.mipmap.icon_day_right);
                } else {
                    zttx1.setText("欠佳");
                    idRhythmimg.setImageResource(R.mipmap.icon_day_query);
                    zttx1.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx1.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idRhythmimg.setVisibility(View.GONE);
                idRhythmtx.setVisibility(View.VISIBLE);
            }
            if (bean.getSpiritEvaluatie().getTension() != null) {
                idTensionimg.setVisibility(View.VISIBLE);
                idTensiontx.setVisibility(View.GONE);
                if ("good".equals(bean.getSpiritEvaluatie().getTension())) {
                    idTensionimg.setImageResource(R.mipmap.icon_day_right);
                } else {
                    zttx1.setText("欠佳");
                    idTensionimg.setImageResource(R.mipmap.icon_day_query);
                    zttx1.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx1.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idTensionimg.setVisibility(View.GONE);
                idTensiontx.setVisibility(View.VISIBLE);
            }
            // Final summary for the section, run after the three item checks. All three null gives
            // blue "--", all three exactly "good" gives blue 良好, and any other mix keeps what the
            // item checks set. Example: pressure "good", rhythm "bad", tension null sets 欠佳 at the
            // rhythm check, and neither branch here changes it.
            if (bean.getSpiritEvaluatie().getTension() == null && bean.getSpiritEvaluatie().getRhythm() == null && bean.getSpiritEvaluatie().getPressure() == null) {
                zttx1.setText("--");
                zttx1.setTextColor(Color.parseColor("#1BAEBA"));
                zttx1.setBackgroundResource(R.drawable.round_blue_10dp);
            } else if ("good".equals(bean.getSpiritEvaluatie().getPressure()) && "good".equals(bean.getSpiritEvaluatie().getRhythm()) && "good".equals(bean.getSpiritEvaluatie().getTension())) {
                zttx1.setText("良好");
                zttx1.setTextColor(Color.parseColor("#1BAEBA"));
                zttx1.setBackgroundResource(R.drawable.round_blue_10dp);
            }
        } else {
            // No spirit section at all: the label becomes "--" and all three items show their text
            // view.
            zttx1.setText("--");
            zttx1.setTextColor(Color.parseColor("#1BAEBA"));
            zttx1.setBackgroundResource(R.drawable.round_blue_10dp);
            idPressureimg.setVisibility(View.GONE);
            idPressuretx.setVisibility(View.VISIBLE);
            idTensionimg.setVisibility(View.GONE);
            idTensiontx.setVisibility(View.VISIBLE);
            idRhythmimg.setVisibility(View.GONE);
            idRhythmtx.setVisibility(View.VISIBLE);
        }
        // The organ section uses the same per-item rule for heart, kidney, liver, lungs and
        // spleen. Any non-"good" score among the five makes zttx2 pink 欠佳, regardless of the
        // others.
        if (bean.getVisceraEvaluatie() != null) {
            if (bean.getVisceraEvaluatie().getHeart() != null) {
                idHeartimg.setVisibility(View.VISIBLE);
                idHearttx.setVisibility(View.GONE);
                if ("good".equals(bean.getVisceraEvaluatie().getHeart())) {
                    idHeartimg.setImageResource(R.mipmap.icon_day_right);
                } else {
                    zttx2.setText("欠佳");
                    idHeartimg.setImageResource(R.mipmap.icon_day_query);
                    zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idHeartimg.setVisibility(View.GONE);
                idHearttx.setVisibility(View.VISIBLE);
            }

            // Same pattern as the heart check. The order of the five checks does not matter,
            // because each one only sets 欠佳 and never clears it.
            if (bean.getVisceraEvaluatie().getKidney() != null) {
                idKidneyimg.setVisibility(View.VISIBLE);
                idKidneytx.setVisibility(View.GONE);
                if ("good".equals(bean.getVisceraEvaluatie().getKidney())) {
                    idKidneyimg.setImageResource(R.mipmap.icon_day_right);
                } else {
                    zttx2.setText("欠佳");
                    idKidneyimg.setImageResource(R.mipmap.icon_day_query);
                    zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idKidneyimg.setVisibility(View.GONE);
                idKidneytx.setVisibility(View.VISIBLE);
            }
            if (bean.getVisceraEvaluatie().getLiver() != null) {
                idLiverimg.setVisibility(View.VISIBLE);
                idLivertx.setVisibility(View.GONE);
                if ("good".equals(bean.getVisceraEvaluatie().getLiver())) {
                    idLiverimg.setImageResource(R.mipmap.icon_day_right);
                } else {
                    zttx2.setText("欠佳");
                    idLiverimg.setImageResource(R.mipmap.icon_day_query);
                    zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idLiverimg.setVisibility(View.GONE);
                idLivertx.setVisibility(View.VISIBLE);
            }
            if (bean.getVisceraEvaluatie().getLungs() != null) {
                idLungsimg.setVisibility(View.VISIBLE);
                idLungstx.setVisibility(View.GONE);
                if ("good".equals(bean.getVisceraEvaluatie().getLungs())) {
                    idLungsimg.setImageResource(R.mipmap.icon_day_right);
                } else {
                    zttx2.setText("欠佳");
                    idLungsimg.setImageResource(R.mipmap.icon_day_query);
                    zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idLungsimg.setVisibility(View.GONE);
                idLungstx.setVisibility(View.VISIBLE);
            }
            if (bean.getVisceraEvaluatie().getSpleen() != null) {
                idSpleenimg.setVisibility(View.VISIBLE);
                idSpleentx.setVisibility(View.GONE);
                if ("good".equals(bean.getVisceraEvaluatie().getSpleen())) {
                    idSpleenimg.setImageResource(R.mipmap.icon_day_right);
                } else {
                    zttx2.setText("欠佳");
                    idSpleenimg.setImageResource(R.mipmap.icon_day_query);
                    zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idSpleenimg.setVisibility(View.GONE);
                idSpleentx.setVisibility(View.VISIBLE);
            }
            // The summary needs all five null for "--" and all five "good" for 良好. Four "good" and
            // one null matches neither branch, so zttx2 keeps its earlier text.
            if (bean.getVisceraEvaluatie().getSpleen() == null && bean.getVisceraEvaluatie().getLungs() == null && bean.getVisceraEvaluatie().getLiver() == null && bean.getVisceraEvaluatie().getKidney() == null && bean.getVisceraEvaluatie().getHeart() == null) {
                zttx2.setText("--");
                zttx2.setTextColor(Color.parseColor("#1BAEBA"));
                zttx2.setBackgroundResource(R.drawable.round_blue_10dp);
            } else if ("good".equals(bean.getVisceraEvaluatie().getSpleen()) && "good".equals(bean.getVisceraEvaluatie().getLungs()) && "good".equals(bean.getVisceraEvaluatie().getLiver()) && "good".equals(bean.getVisceraEvaluatie().getKidney()) && "good".equals(bean.getVisceraEvaluatie().getHeart())) {
                zttx2.setText("良好");
                zttx2.setTextColor(Color.parseColor("#1BAEBA"));
                zttx2.setBackgroundResource(R.drawable.round_blue_10dp);
            }
        } else {
            // No organ section: the label resets and all five items fall back to their text views.
            zttx2.setText("--");
            zttx2.setTextColor(Color.parseColor("#1BAEBA"));
            zttx2.setBackgroundResource(R.drawable.round_blue_10dp);
            idHeartimg.setVisibility(View.GONE);
            idHearttx.setVisibility(View.VISIBLE);
            idKidneyimg.setVisibility(View.GONE);
            idKidneytx.setVisibility(View.VISIBLE);
            idLiverimg.setVisibility(View.GONE);
            idLivertx.setVisibility(View.VISIBLE);
            idLungsimg.setVisibility(View.GONE);
            idLungstx.setVisibility(View.VISIBLE);
            idSpleenimg.setVisibility(View.GONE);
            idSpleentx.setVisibility(View.VISIBLE);
        }
        // Sleep has a single score, so the summary needs no all-null test. "good" gives 良好, any
        // other non-null value gives 欠佳, and a null score inside a present section leaves zttx3 as
        // it was.
        if (bean.getSleepEvaluatie() != null) {
            if (bean.getSleepEvaluatie().getSleepQuality() != null) {
                idSleepQualityimg.setVisibility(View.VISIBLE);
                idSleepQualitytx.setVisibility(View.GONE);
                if ("good".equals(bean.getSleepEvaluatie().getSleepQuality())) {
                    idSleepQualityimg.setImageResource(R.mipmap.icon_day_right);
                } else {
                    zttx3.setText("欠佳");
                    idSleepQualityimg.setImageResource(R.mipmap.icon_day_query);
                    zttx3.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx3.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idSleepQualityimg.setVisibility(View.GONE);
                idSleepQualitytx.setVisibility(View.VISIBLE);
            }
            // Runs after the item check and repeats the blue style already in place, so "good"
            // always ends as 良好.
            if ("good".equals(bean.getSleepEvaluatie().getSleepQuality())) {
                zttx3.setText("良好");
                zttx3.setTextColor(Color.parseColor("#1BAEBA"));
                zttx3.setBackgroundResource(R.drawable.round_blue_10dp);
            }
        } else {
            // No sleep section: the label becomes "--" and the sleep item shows its text view.
            zttx3.setText("--");
            zttx3.setTextColor(Color.parseColor("#1BAEBA"));
            zttx3.setBackgroundResource(R.drawable.round_blue_10dp);
            idSleepQualityimg.setVisibility(View.GONE);
            idSleepQualitytx.setVisibility(View.VISIBLE);
        }

        // Sport section: intensity and duration follow the item rule, and either one not "good"
        // turns zttx4 pink 欠佳.
        if (bean.getSportEvaluatie() != null) {
            if (bean.getSportEvaluatie().getExerciseIntensity() != null) {
                idexerciseIntensityimg.setVisibility(View.VISIBLE);
                idexerciseIntensitytx.setVisibility(View.GONE);
                if ("good".equals(bean.getSportEvaluatie().getExerciseIntensity())) {
                    idexerciseIntensityimg.setImageResource(R.mipmap.icon_day_right);
                    XLog.e("............1111...............");
                } else {
                    zttx4.setText("欠佳");
                    idexerciseIntensityimg.setImageResource(R.mipmap.icon_day_query);
                    zttx4.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx4.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idexerciseIntensityimg.setVisibility(View.GONE);
                idexerciseIntensitytx.setVisibility(View.VISIBLE);
            }

            if (bean.getSportEvaluatie().getExerciseDuration() != null) {
                idexerciseDurationimg.setVisibility(View.VISIBLE);
                idexerciseDurationtx.setVisibility(View.GONE);
                if ("good".equals(bean.getSportEvaluatie().getExerciseDuration())) {
                    idexerciseDurationimg.setImageResource(R.mipmap.icon_day_right);
                    XLog.e("............2222...............");
                } else {
                    zttx4.setText("欠佳");
                    idexerciseDurationimg.setImageResource(R.mipmap.icon_day_query);
                    zttx4.setTextColor(Color.parseColor("#FF5F5F"));
                    zttx4.setBackgroundResource(R.drawable.round_pink_10dp);
                }
            } else {
                idexerciseDurationimg.setVisibility(View.GONE);
                idexerciseDurationtx.setVisibility(View.VISIBLE);
            }
            // Both null gives "--" and both "good" gives 良好. One "good" and one null matches
            // neither, so zttx4 keeps its earlier text.
            if (bean.getSportEvaluatie().getExerciseDuration() == null && bean.getSportEvaluatie().getExerciseIntensity() == null) {
                zttx4.setText("--");
                zttx4.setTextColor(Color.parseColor("#1BAEBA"));
                zttx4.setBackgroundResource(R.drawable.round_blue_10dp);
                XLog.e("............3333...............");
            } else if ("good".equals(bean.getSportEvaluatie().getExerciseDuration()) && "good".equals(bean.getSportEvaluatie().getExerciseIntensity())) {
                zttx4.setText("良好");
                zttx4.setTextColor(Color.parseColor("#1BAEBA"));
                zttx4.setBackgroundResource(R.drawable.round_blue_10dp);
                XLog.e("............4444...............");
            }
        } else {
            XLog.e("............5555...............");
            // No sport section: the label becomes "--" and both items show their text view.
            zttx4.setText("--");
            zttx4.setTextColor(Color.parseColor("#1BAEBA"));
            zttx4.setBackgroundResource(R.drawable.round_blue_10dp);
            idexerciseIntensityimg.setVisibility(View.GONE);
            idexerciseIntensitytx.setVisibility(View.VISIBLE);
            idexerciseDurationimg.setVisibility(View.GONE);
            idexerciseDurationtx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created with the fragment instance, so it exists before initview sends the first requests.
     * As an anonymous inner class it holds a reference to this fragment. msg.what separates the
     * two kinds of reply, using the codes passed to CommUtil.
     */
    private Handler handler = new MyHandler() {
        public void handleMessage(Message msg) {
            // The reply body is expected as a String in msg.obj, and both branches parse it with
            // Gson.
            String response = (String) msg.obj;
            // Day-report reply, from the first load or from a day chosen in sportRisk.
            if (msg.what == 50071010) {
                Report_Day_DataBean bean = new Gson().fromJson(response, Report_Day_DataBean.class);
                XLog.e("....data...back....");
                // Returning here also skips super.handleMessage at the end, so the base handler
                // never sees a message whose body did not parse into a bean.
                if (bean == null) return;
                try {
                    // Only a report whose date equals today is stored, and the raw response is
                    // stored rather than the bean, so addlocalData can parse it with the same
                    // class. A later reply for today overwrites the earlier one, and a reply for
                    // another day leaves the stored entry untouched.
                    if(bean.getDate()!=null){
                        String  cday=TimeUtil.getCurrentDay();
                        if(bean.getDate().equals(cday)){
                            XLog.e("...数据缓存。。。。。");
                            // The value written is "<today>&<json>", the form that initview splits
                            // on "&". The try/catch around it keeps a failure while caching from
                            // stopping the screen update below.
                            UserSPHelper.setParam(getActivity(),"dayDataval",cday+"&"+response);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Header fields use the same null-to-"--" formatting as addlocalData.
                idCitytx.setText(String.format("%s", bean.getCity() == null ? "--" : bean.getCity()));
                idTemptx.setText(String.format("%s °C", bean.getTemp() == null ? "--" : bean.getTemp()));
                idWeathtx.setText(String.format("%s", bean.getWeather() == null ? "--" : bean.getWeather()));
                idHumiditytx.setText(String.format("相对湿度%s ", bean.getHumidity() == null ? "--" : bean.getHumidity() + "%"));
                updatetime.setText(String.format("更新时间：%s", bean.getUpdateTime() == null ? "--" : bean.getUpdateTime()));
                idHeartRate.setText(String.format("%s次/分钟", bean.getRestingRate() == null ? "--" : bean.getRestingRate()));
                // Each status label starts again from "--" in blue, so the day picked before
                // leaves no 欠佳 behind.
                for (TextView zttx : new TextView[]{zttx1, zttx2, zttx3, zttx4}) {
                    zttx.setText("--");
                    zttx.setTextColor(Color.parseColor("#1BAEBA"));
                    zttx.setBackgroundResource(R.drawable.round_blue_10dp);
                }
                // From here the section rendering matches addlocalData, but it starts from the
                // labels just reset. Example: pressure "good" with rhythm and tension null shows
                // the pressure right mark and the other two text views, and zttx1 stays blue "--".
                if (bean.getSpiritEvaluatie() != null) {
                    if (bean.getSpiritEvaluatie().getPressure() != null) {
                        idPressureimg.setVisibility(View.VISIBLE);
                        idPressuretx.setVisibility(View.GONE);
                        if ("good".equals(bean.getSpiritEvaluatie().getPressure())) {
                            idPressureimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx1.setText("欠佳");
                            idPressureimg.setImageResource(R.mipmap.icon_day_query);
                            zttx1.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx1.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idPressureimg.setVisibility(View.GONE);
                        idPressuretx.setVisibility(View.VISIBLE);
                    }
                    if (bean.getSpiritEvaluatie().getRhythm() != null) {
                        idRhythmimg.setVisibility(View.VISIBLE);
                        idRhythmtx.setVisibility(View.GONE);
                        if ("good".equals(bean.getSpiritEvaluatie().getRhythm())) {
                            idRhythmimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx1.setText("欠佳");
                            idRhythmimg.setImageResource(R.mipmap.icon_day_query);
                            zttx1.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx1.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idRhythmimg.setVisibility(View.GONE);
                        idRhythmtx.setVisibility(View.VISIBLE);
                    }
                    if (bean.getSpiritEvaluatie().getTension() != null) {
                        idTensionimg.setVisibility(View.VISIBLE);
                        idTensiontx.setVisibility(View.GONE);
                        if ("good".equals(bean.getSpiritEvaluatie().getTension())) {
                            idTensionimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx1.setText("欠佳");
                            idTensionimg.setImageResource(R.mipmap.icon_day_query);
                            zttx1.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx1.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idTensionimg.setVisibility(View.GONE);
                        idTensiontx.setVisibility(View.VISIBLE);
                    }
                    // Same three-way summary as in addlocalData: all null gives "--", all "good"
                    // gives 良好, and otherwise the item checks decide.
                    if (bean.getSpiritEvaluatie().getTension() == null && bean.getSpiritEvaluatie().getRhythm() == null && bean.getSpiritEvaluatie().getPressure() == null) {
                        zttx1.setText("--");
                        zttx1.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx1.setBackgroundResource(R.drawable.round_blue_10dp);
                    } else if ("good".equals(bean.getSpiritEvaluatie().getPressure()) && "good".equals(bean.getSpiritEvaluatie().getRhythm()) && "good".equals(bean.getSpiritEvaluatie().getTension())) {
                        zttx1.setText("良好");
                        zttx1.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx1.setBackgroundResource(R.drawable.round_blue_10dp);
                    }
                } else {
                    // A reply without a spirit section puts all three spirit items back to their
                    // text views. Otherwise icons from a previously shown day would stay visible.
                    zttx1.setText("--");
                    zttx1.setTextColor(Color.parseColor("#1BAEBA"));
                    zttx1.setBackgroundResource(R.drawable.round_blue_10dp);
                    idPressureimg.setVisibility(View.GONE);
                    idPressuretx.setVisibility(View.VISIBLE);
                    idTensionimg.setVisibility(View.GONE);
                    idTensiontx.setVisibility(View.VISIBLE);
                    idRhythmimg.setVisibility(View.GONE);
                    idRhythmtx.setVisibility(View.VISIBLE);
                }
                // Organ scores follow the same five-score rule as addlocalData; some "good" and the
                // rest null keep the "--" set above.
                if (bean.getVisceraEvaluatie() != null) {
                    if (bean.getVisceraEvaluatie().getHeart() != null) {
                        idHeartimg.setVisibility(View.VISIBLE);
                        idHearttx.setVisibility(View.GONE);
                        if ("good".equals(bean.getVisceraEvaluatie().getHeart())) {
                            idHeartimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx2.setText("欠佳");
                            idHeartimg.setImageResource(R.mipmap.icon_day_query);
                            zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idHeartimg.setVisibility(View.GONE);
                        idHearttx.setVisibility(View.VISIBLE);
                    }

                    if (bean.getVisceraEvaluatie().getKidney() != null) {
                        idKidneyimg.setVisibility(View.VISIBLE);
                        idKidneytx.setVisibility(View.GONE);
                        if ("good".equals(bean.getVisceraEvaluatie().getKidney())) {
                            idKidneyimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx2.setText("欠佳");
                            idKidneyimg.setImageResource(R.mipmap.icon_day_query);
                            zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idKidneyimg.setVisibility(View.GONE);
                        idKidneytx.setVisibility(View.VISIBLE);
                    }
                    if (bean.getVisceraEvaluatie().getLiver() != null) {
                        idLiverimg.setVisibility(View.VISIBLE);
                        idLivertx.setVisibility(View.GONE);
                        if ("good".equals(bean.getVisceraEvaluatie().getLiver())) {
                            idLiverimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx2.setText("欠佳");
                            idLiverimg.setImageResource(R.mipmap.icon_day_query);
                            zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idLiverimg.setVisibility(View.GONE);
                        idLivertx.setVisibility(View.VISIBLE);
                    }
                    if (bean.getVisceraEvaluatie().getLungs() != null) {
                        idLungsimg.setVisibility(View.VISIBLE);
                        idLungstx.setVisibility(View.GONE);
                        if ("good".equals(bean.getVisceraEvaluatie().getLungs())) {
                            idLungsimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx2.setText("欠佳");
                            idLungsimg.setImageResource(R.mipmap.icon_day_query);
                            zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idLungsimg.setVisibility(View.GONE);
                        idLungstx.setVisibility(View.VISIBLE);
                    }
                    if (bean.getVisceraEvaluatie().getSpleen() != null) {
                        idSpleenimg.setVisibility(View.VISIBLE);
                        idSpleentx.setVisibility(View.GONE);
                        if ("good".equals(bean.getVisceraEvaluatie().getSpleen())) {
                            idSpleenimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx2.setText("欠佳");
                            idSpleenimg.setImageResource(R.mipmap.icon_day_query);
                            zttx2.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx2.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idSpleenimg.setVisibility(View.GONE);
                        idSpleentx.setVisibility(View.VISIBLE);
                    }
                    // With the reset above, a mix of "good" and null scores leaves blue "--",
                    // while any non-"good" value keeps 欠佳.
                    if (bean.getVisceraEvaluatie().getSpleen() == null && bean.getVisceraEvaluatie().getLungs() == null && bean.getVisceraEvaluatie().getLiver() == null && bean.getVisceraEvaluatie().getKidney() == null && bean.getVisceraEvaluatie().getHeart() == null) {
                        zttx2.setText("--");
                        zttx2.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx2.setBackgroundResource(R.drawable.round_blue_10dp);
                    } else if ("good".equals(bean.getVisceraEvaluatie().getSpleen()) && "good".equals(bean.getVisceraEvaluatie().getLungs()) && "good".equals(bean.getVisceraEvaluatie().getLiver()) && "good".equals(bean.getVisceraEvaluatie().getKidney()) && "good".equals(bean.getVisceraEvaluatie().getHeart())) {
                        zttx2.setText("良好");
                        zttx2.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx2.setBackgroundResource(R.drawable.round_blue_10dp);
                    }
                } else {
                    // A reply without an organ section hides all five icons again, so the previous
                    // day's marks do not remain.
                    zttx2.setText("--");
                    zttx2.setTextColor(Color.parseColor("#1BAEBA"));
                    zttx2.setBackgroundResource(R.drawable.round_blue_10dp);
                    idHeartimg.setVisibility(View.GONE);
                    idHearttx.setVisibility(View.VISIBLE);
                    idKidneyimg.setVisibility(View.GONE);
                    idKidneytx.setVisibility(View.VISIBLE);
                    idLiverimg.setVisibility(View.GONE);
                    idLivertx.setVisibility(View.VISIBLE);
                    idLungsimg.setVisibility(View.GONE);
                    idLungstx.setVisibility(View.VISIBLE);
                    idSpleenimg.setVisibility(View.GONE);
                    idSpleentx.setVisibility(View.VISIBLE);
                }

                // A sleep section whose quality score is null keeps the "--" set above.
                if (bean.getSleepEvaluatie() != null) {
                    // A present sleep score decides both the icon and the summary label.
                    if (bean.getSleepEvaluatie().getSleepQuality() != null) {
                        idSleepQualityimg.setVisibility(View.VISIBLE);
                        idSleepQualitytx.setVisibility(View.GONE);
                        if ("good".equals(bean.getSleepEvaluatie().getSleepQuality())) {
                            idSleepQualityimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx3.setText("欠佳");
                            idSleepQualityimg.setImageResource(R.mipmap.icon_day_query);
                            zttx3.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx3.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idSleepQualityimg.setVisibility(View.GONE);
                        idSleepQualitytx.setVisibility(View.VISIBLE);
                    }

                    // Sets 良好 only for "good". Any other non-null value has already produced 欠佳
                    // above.
                    if ("good".equals(bean.getSleepEvaluatie().getSleepQuality())) {
                        zttx3.setText("良好");
                        zttx3.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx3.setBackgroundResource(R.drawable.round_blue_10dp);
                    }
                } else {
                    zttx3.setText("--");
                    zttx3.setTextColor(Color.parseColor("#1BAEBA"));
                    zttx3.setBackgroundResource(R.drawable.round_blue_10dp);
                    idSleepQualityimg.setVisibility(View.GONE);
                    idSleepQualitytx.setVisibility(View.VISIBLE);
                }

                // Sport scores come last. Because of the reset above, a section where only
                // duration is present and "good" keeps blue "--", since neither summary branch
                // matches.
                if (bean.getSportEvaluatie() != null) {
                    if (bean.getSportEvaluatie().getExerciseIntensity() != null) {
                        idexerciseIntensityimg.setVisibility(View.VISIBLE);
                        idexerciseIntensitytx.setVisibility(View.GONE);
                        if ("good".equals(bean.getSportEvaluatie().getExerciseIntensity())) {
                            idexerciseIntensityimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx4.setText("欠佳");
                            idexerciseIntensityimg.setImageResource(R.mipmap.icon_day_query);
                            zttx4.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx4.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idexerciseIntensityimg.setVisibility(View.GONE);
                        idexerciseIntensitytx.setVisibility(View.VISIBLE);
                    }

                    if (bean.getSportEvaluatie().getExerciseDuration() != null) {
                        idexerciseDurationimg.setVisibility(View.VISIBLE);
                        idexerciseDurationtx.setVisibility(View.GONE);
                        if ("good".equals(bean.getSportEvaluatie().getExerciseDuration())) {
                            idexerciseDurationimg.setImageResource(R.mipmap.icon_day_right);
                        } else {
                            zttx4.setText("欠佳");
                            idexerciseDurationimg.setImageResource(R.mipmap.icon_day_query);
                            zttx4.setTextColor(Color.parseColor("#FF5F5F"));
                            zttx4.setBackgroundResource(R.drawable.round_pink_10dp);
                        }
                    } else {
                        idexerciseDurationimg.setVisibility(View.GONE);
                        idexerciseDurationtx.setVisibility(View.VISIBLE);
                    }
                    // Both scores null gives "--" and both "good" gives 良好. Any other mix keeps
                    // what the item checks set.
                    if (bean.getSportEvaluatie().getExerciseDuration() == null && bean.getSportEvaluatie().getExerciseIntensity() == null) {
                        zttx4.setText("--");
                        zttx4.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx4.setBackgroundResource(R.drawable.round_blue_10dp);
                    } else if ("good".equals(bean.getSportEvaluatie().getExerciseDuration()) && "good".equals(bean.getSportEvaluatie().getExerciseIntensity())) {
                        zttx4.setText("良好");
                        zttx4.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx4.setBackgroundResource(R.drawable.round_blue_10dp);
                    }
                } else {
                    // No sport section: both sport items fall back to their text views.
                    zttx4.setText("--");
                    zttx4.setTextColor(Color.parseColor("#1BAEBA"));
                    zttx4.setBackgroundResource(R.drawable.round_blue_10dp);
                    idexerciseIntensityimg.setVisibility(View.GONE);
                    idexerciseIntensitytx.setVisibility(View.VISIBLE);
                    idexerciseDurationimg.setVisibility(View.GONE);
                    idexerciseDurationtx.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 50071011) {
                // Calendar reply, requested once per view creation in initview. It is parsed into
                // HealthCalendarBean.
                HealthCalendarBean healthCalendarBean = new Gson().fromJson(response, HealthCalendarBean.class);
                // The homeDate list replaces MyData.healthCalendarDataList only when both the bean
                // and the list are non-null. A failed or empty reply leaves the previously stored
                // list in place.
                if (healthCalendarBean != null && healthCalendarBean.getHomeDate() != null) {
                    MyData.healthCalendarDataList = healthCalendarBean.getHomeDate();
                }
            }
            // Reached after either branch finishes, and also for any other msg.what value, which
            // this handler otherwise ignores.
            super.handleMessage(msg);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters when the fragment instance is destroyed, ending the subscription begun at
        // the first onCreateView, so no further SelectDayEvent reaches sportRisk.
        EventBus.getDefault().unregister(this);
    }
}
