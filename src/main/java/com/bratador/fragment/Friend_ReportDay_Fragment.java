/*
 * Shows one day's health report for the signed-in user or for a friend, and opens a web page with
 * the details of each report section. Each onResume looks up the views again in initview and asks
 * CommUtil for two things, the day report and the report calendar, passing the same handler. The
 * handler gets both replies as JSON text, tells them apart by msg.what and parses them with Gson.
 * The day report fills the weather, the heart rate and four status badges, and it stores one sid
 * per section. The click listeners later put that sid into the cache and into the page URL. The
 * date to show comes from setReportTime, unless MyData.MYFRIEND_CHOOSE_DATE is set; onDestroyView
 * clears that static field.
 */
package com.bratador.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.HealthCalendarBean;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.bean.Report_Day_DataBean;
import com.bratador.friends.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads no fragment arguments. Its inputs come from setFriendId and setReportTime, and both must
 * be called before onResume, because initview reads both fields when it sends the requests.
 */
public class Friend_ReportDay_Fragment extends Fragment {
    /**
     * Four section badges, filled by the handler: zttx1 from getSpiritEvaluatie, zttx2 from
     * getVisceraEvaluatie, zttx3 from getSleepEvaluatie and zttx4 from getSportEvaluatie.
     */
    TextView zttx1;
    TextView zttx2;
    TextView zttx3;
    TextView zttx4;
    /**
     * Per-item result icons. Each one pairs with the TextView of the same stem below. For each
     * pair the handler shows the icon when the item has a value and shows the text when the item
     * is null.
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
    TextView idPressuretx;
    TextView idTensiontx;
    TextView idRhythmtx;
    TextView idHearttx;
    TextView idLivertx;
    TextView idKidneytx;
    TextView idSpleentx;
    TextView idLungstx;
    TextView idSleepQualitytx;
    TextView idexerciseIntensitytx;
    TextView idexerciseDurationtx;
    /**
     * Weather and heart-rate views. They are filled from the top level of the day report, with
     * "--" shown for a null value.
     */
    TextView idCitytx;
    TextView idTemptx;
    TextView idWeathtx;
    TextView idHumiditytx;
    TextView idHeartRate;

    /**
     * Clickable rows, one per report section. Each one opens the web page for its section.
     */
    RelativeLayout rlSprite;
    RelativeLayout rlLiver;
    RelativeLayout rlSleep;
    RelativeLayout rlSport;
    RelativeLayout rlEnvironment;

    /**
     * The yyyy-MM-dd date sent with the day-report request and shown in refreshDate. onResume
     * overwrites it whenever MyData.MYFRIEND_CHOOSE_DATE is set.
     */
    String reportTime ;
    LinearLayout idDayDate;
    private TextView refreshDate;

    private TextView updatetime ;

    private Context mContext;

    /**
     * Cache handle taken from the application context when the fragment is built. onResume writes
     * the chosen date into it under "dayDate".
     */
    ACache ac = ACache.get(MyApplication.getContext());
    /**
     * Set to today in onCreateView. onResume replaces it with the chosen date, and only in that
     * case does it also become reportTime.
     */
    String dayDate ;//默认time
    String dayTime = null;
    /**
     * When null or empty, both requests are sent with a null friend id.
     */
    String friendId = null;

    /**
     * Section ids from the last day report. liverSid, sportSid, sleepSid and spriteSid are set to
     * null when their section is missing from a reply. enviromentSid takes the top-level sid as it
     * comes.
     */
    String liverSid;
    String sportSid;
    String sleepSid;
    String spriteSid;
    String enviromentSid;

    /**
     * A call made after the fragment has resumed only takes effect at the next onResume, when
     * initview sends the requests again.
     */
    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /**
     * Same timing as setFriendId. A date held in MyData.MYFRIEND_CHOOSE_DATE wins over this value,
     * because onResume overwrites reportTime before initview reads it.
     */
    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Looking up and wiring the views happens in initview, which
        // onResume calls through getView().
        View view = inflater.inflate(R.layout.fragment_friend_report_day, container, false);
        // No locale or time zone is given, so SimpleDateFormat uses the device defaults.
        dayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // With the shared choice cleared, a new view falls back to the date from setReportTime
        // instead of reusing a date picked for an earlier view.
        MyData.MYFRIEND_CHOOSE_DATE = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null means no date has been picked since the last onDestroyView, so reportTime keeps the
        // value it was given.
        if (MyData.MYFRIEND_CHOOSE_DATE != null) {
            dayDate = new SimpleDateFormat("yyyy-MM-dd").format(MyData.MYFRIEND_CHOOSE_DATE);

            // Also stores the formatted date in the cache under the "dayDate" key.
            ac.put("dayDate", dayDate);

            reportTime = dayDate;

        }

        // Runs on every resume, not only the first. Each return to the screen looks up the views
        // again, replaces the click listeners and sends both requests again.
        initview(getView());

    }

    /**
     * Binds the views, sets whether the sleep row is visible, attaches the five section listeners
     * and the date-row listener, then starts the two requests whose replies go to the handler.
     */
    private void initview(View view) {
        idPressureimg = view.findViewById(R.id.id_pressureimg);
        idTensionimg = view.findViewById(R.id.id_tensionimg);
        idRhythmimg = view.findViewById(R.id.id_rhythmimg);
        idHeartimg = view.findViewById(R.id.id_heartimg);
        idLiverimg = view.findViewById(R.id.id_liverimg);
        idKidneyimg = view.findViewById(R.id.id_kidneyimg);
        idSpleenimg = view.findViewById(R.id.id_spleenimg);
        idLungsimg = view.findViewById(R.id.id_lungsimg);
        idSleepQualityimg = view.findViewById(R.id.id_sleepQualityimg);
        idexerciseIntensityimg = view.findViewById(R.id.id_exerciseIntensityimg);
        idexerciseDurationimg = view.findViewById(R.id.id_exerciseDurationimg);
        idPressuretx = view.findViewById(R.id.id_pressuretx);
        idTensiontx = view.findViewById(R.id.id_tensiontx);
        idRhythmtx = view.findViewById(R.id.id_rhythmtx);
        idHearttx = view.findViewById(R.id.id_hearttx);
        idLivertx = view.findViewById(R.id.id_livertx);
        idKidneytx = view.findViewById(R.id.id_kidneytx);
        idSpleentx = view.findViewById(R.id.id_spleentx);
        idLungstx = view.findViewById(R.id.id_lungstx);
        idSleepQualitytx = view.findViewById(R.id.id_sleepQualitytx);
        idexerciseIntensitytx = view.findViewById(R.id.id_exerciseIntensitytx);
        idexerciseDurationtx = view.findViewById(R.id.id_exerciseDurationtx);
        idCitytx = view.findViewById(R.id.id_citytx);
        idTemptx = view.findViewById(R.id.id_temptx);
        idWeathtx = view.findViewById(R.id.id_weathertx);
        idHumiditytx = view.findViewById(R.id.id_humiditytx);
        // refreshDate shows the requested date, and updatetime shows the update time from the
        // reply.
        refreshDate = view.findViewById(R.id.id_tv_refresh_time);
        updatetime = view.findViewById(R.id.id_updatetime);
        // The badge ids do not follow the field numbers: zttx2 is bound to id_report_daytx21 and
        // zttx4 to id_report_daytx11.
        zttx1 = (TextView) view.findViewById(R.id.id_report_daytx1);
        zttx2 = (TextView) view.findViewById(R.id.id_report_daytx21);

        zttx3 = (TextView) view.findViewById(R.id.id_report_daytx3);
        zttx4 = (TextView) view.findViewById(R.id.id_report_daytx11);
        idHeartRate = view.findViewById(R.id.id_xinlv);

        rlSprite = view.findViewById(R.id.id_relayout_sprite); //精神
        rlLiver = view.findViewById(R.id.id_relayout_liver); // 脏腑
        rlSleep = view.findViewById(R.id.id_relayout_sleep); // 睡眠
        rlSport = view.findViewById(R.id.id_relayout_sport); // 运动
        rlEnvironment = view.findViewById(R.id.id_relayout_environment); // 环境

        // Reads the stored type with 0 as the default, so a user with no stored value sees the
        // sleep row.
        int userJdzType = (int) UserSPHelper.get(getActivity(),"userJdztype",0); // 类型为1时不显示睡眠
        Log.e("friendstype","userType="+userJdzType);


        // The else branch sets VISIBLE so that a row hidden on an earlier pass is shown again.
        if(userJdzType == 1 ){
            rlSleep.setVisibility(View.GONE);
        }else {
            rlSleep.setVisibility(View.VISIBLE);
        }





        // All five section listeners have the same shape. Each caches the section sid, builds the
        // page URL into MyData.JUMP_POSITION_URL, then starts WebViewActivity with share flag 4, a
        // dataType from "1" to "5" and a title.
        rlSprite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ACache ac = ACache.get(MyApplication.getContext());
                // A null sid skips the cache write, so the sid an earlier click stored under
                // AC_WEBVIEW_SSID stays in place.
                if (spriteSid != null) {
                    ac.put("AC_WEBVIEW_SSID", spriteSid); // 放到ac

                }
                // The URL travels through this static field, not through the intent. sgVersion
                // takes the current time in milliseconds, so URLs built at different times differ.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spirit.html" + "?sid=" + spriteSid + "&sgVersion=" + System.currentTimeMillis();
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                intent.putExtra("dataType", "1");
                intent.putExtra("_title", "精神");

                startActivity(intent);

            }

        });

        rlLiver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ACache ac = ACache.get(MyApplication.getContext());
                if (liverSid != null) {
                    ac.put("AC_WEBVIEW_SSID", liverSid); // 放到ac

                }
                // Viscera page with dataType "2". liverSid comes from the viscera evaluation.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-liver.html" + "?sid=" + liverSid + "&sgVersion=" + System.currentTimeMillis();
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                intent.putExtra("_title", "脏腑");
                intent.putExtra("dataType", "2");

                startActivity(intent);

            }

        });

        rlSleep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ACache ac = ACache.get(MyApplication.getContext());
                if (sleepSid != null) {
                    ac.put("AC_WEBVIEW_SSID", sleepSid); // 放到ac

                }
                // Sleep page with dataType "3". When the stored type is 1 this row is GONE, and a
                // GONE view gets no taps, so the listener does not fire.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spleet.html" + "?sid=" + sleepSid + "&sgVersion=" + System.currentTimeMillis();
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("dataType", "3");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                intent.putExtra("_title", "睡眠");

                startActivity(intent);

            }

        });

        rlSport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ACache ac = ACache.get(MyApplication.getContext());
                if (sportSid != null) {
                    ac.put("AC_WEBVIEW_SSID", sportSid); // 放到ac

                }
                // Sport page with dataType "4", using sportSid from the sport evaluation.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-sport.html" + "?sid=" + sportSid + "&sgVersion=" + System.currentTimeMillis();
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("dataType", "4");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                intent.putExtra("_title", "运动");

                startActivity(intent);

            }

        });

        rlEnvironment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ACache ac = ACache.get(MyApplication.getContext());
                if (enviromentSid != null) {
                    ac.put("AC_WEBVIEW_SSID", enviromentSid); // 放到ac

                }
                // Environment page with dataType "5". Its sid is the top-level sid of the day
                // report, not the sid of a section.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-environment.html" + "?sid=" + enviromentSid + "&sgVersion=" + System.currentTimeMillis();
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("dataType", "5");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                intent.putExtra("_title", "环境");

                startActivity(intent);

            }

        });



        idDayDate = view.findViewById(R.id.id_ll_time);
        // Opens the daily calendar by route path. Within this fragment, a new date takes effect
        // only through MyData.MYFRIEND_CHOOSE_DATE in onResume.
        idDayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.startActivity("/healthy/DaylyCalendarActivity");
            }
        });

        // Shows the requested date before any reply arrives.
        refreshDate.setText(reportTime);
        // Used to format today's date as the upper end of the calendar range.
        SimpleDateFormat sdf = new SimpleDateFormat(("yyyy-MM-dd"));
        //获取日报数据
        if(!TextUtils.isEmpty(friendId)){
            // Both requests use the same handler. The last argument is the msg.what value that
            // handleMessage checks to tell the two replies apart.
            CommUtil.getDefault().getReportDayData(handler,reportTime,friendId, 50071010);
            // The range runs from 1970-01-01 to today, so it covers every earlier day.
            CommUtil.getDefault().getReportCalendar(handler, "1970-01-01", sdf.format(new Date()),friendId,50071011); // 获取报告日历数据

        }else {
            // TextUtils.isEmpty treats null and "" alike, so both send a null friend id.
            CommUtil.getDefault().getReportDayData(handler,reportTime,null, 50071010);
            CommUtil.getDefault().getReportCalendar(handler, "1970-01-01", sdf.format(new Date()),null,50071011); // 获取报告日历数据
        }

    }

    //获取实际数据
    private Handler handler = new MyHandler() {

        // Handles both replies, with msg.obj holding the raw JSON text. Every message, whether it
        // matches or not, is passed on to MyHandler.handleMessage at the end.
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;

            // 获取日报数据
            if (msg.what == 50071010) {
                // Gson returns null for a null or empty body. The early return then leaves every
                // view as the previous reply set it.
                Report_Day_DataBean dataType = new Gson().fromJson(result, Report_Day_DataBean.class);
                if (dataType == null) return;
                // Each null value shows "--". For example, a null temperature gives "-- °C". A
                // humidity of "65" gives "相对湿度65% ", but a null humidity gives "相对湿度-- " with no
                // percent sign, because % is only added to a real value.
                idCitytx.setText(String.format("%s", dataType.getCity() == null ? "--" : dataType.getCity()));
                idTemptx.setText(String.format("%s °C", dataType.getTemp() == null ? "--" : dataType.getTemp()));
                idWeathtx.setText(String.format("%s", dataType.getWeather() == null ? "--" : dataType.getWeather()));
                idHumiditytx.setText(String.format("相对湿度%s ", dataType.getHumidity() == null ? "--" : dataType.getHumidity() + "%"));
                updatetime.setText(String.format("更新时间：%s", dataType.getUpdateTime() == null ? "--" : dataType.getUpdateTime()));
                // For example, a resting rate of "62" shows "62次/分钟", and a null rate shows
                // "--次/分钟".
                idHeartRate.setText(String.format("%s次/分钟", dataType.getRestingRate() == null ? "--" : dataType.getRestingRate()));

                // Taken from the top level, not from a section, and stored even when it is null.
                enviromentSid = dataType.getSid();

                // Summary badge rule for each section: any item that is not exactly "good",
                // including an unexpected value, sets the badge to 欠佳 in pink. All items "good"
                // sets 良好. All items null sets "--" in blue. A mix of "good" and null keeps the
                // "--" in blue that every badge is reset to here, so the date shown before leaves
                // no 欠佳 behind.
                for (TextView zttx : new TextView[]{zttx1, zttx2, zttx3, zttx4}) {
                    zttx.setText("--");
                    zttx.setTextColor(Color.parseColor("#1BAEBA"));
                    zttx.setBackgroundResource(R.drawable.round_blue_10dp);
                }
                // If the spirit section is missing, all three item texts are shown. If it is
                // present, each item is handled the same way: null shows its text, "good" shows
                // the right icon, and any other value shows the query icon and turns zttx1 pink.
                if(dataType.getSpiritEvaluatie() != null){
                    if (dataType.getSpiritEvaluatie().getPressure() != null) {

                        idPressureimg.setVisibility(View.VISIBLE);
                        idPressuretx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getSpiritEvaluatie().getPressure())) {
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
                    if (dataType.getSpiritEvaluatie().getRhythm() != null) {

                        idRhythmimg.setVisibility(View.VISIBLE);
                        idRhythmtx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getSpiritEvaluatie().getRhythm())) {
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
                    if (dataType.getSpiritEvaluatie().getTension() != null) {

                        idTensionimg.setVisibility(View.VISIBLE);
                        idTensiontx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getSpiritEvaluatie().getTension())) {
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


                    // Read only when the section object exists. The else branch below clears it.
                    spriteSid = dataType.getSpiritEvaluatie().getSid();
                    // This runs after the per-item checks, so an all-null result replaces any
                    // earlier 欠佳. An all-"good" result only changes the text to 良好; the color and
                    // background keep the blue set before the sections.
                    if (dataType.getSpiritEvaluatie().getTension() == null && dataType.getSpiritEvaluatie().getRhythm() == null && dataType.getSpiritEvaluatie().getPressure() == null) {
                        zttx1.setText("--");
                        zttx1.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx1.setBackgroundResource(R.drawable.round_blue_10dp);
                    } else if ("good".equals(dataType.getSpiritEvaluatie().getPressure()) && "good".equals(dataType.getSpiritEvaluatie().getRhythm()) && "good".equals(dataType.getSpiritEvaluatie().getTension())) {
                        // Example: pressure "good", rhythm "bad", tension null. Pressure gets the
                        // right icon, rhythm sets 欠佳 in pink and tension shows its text. Neither
                        // final check matches, so 欠佳 stays.
                        zttx1.setText("良好");

                    }
                }else{
                    // Clears the sid left from an earlier reply, so a click on this row no longer
                    // carries the old id.
                    spriteSid = null;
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

                // Same pattern for the five organ items on zttx2. One item that is not "good" is
                // enough to make the badge 欠佳.
                if(dataType.getVisceraEvaluatie() != null){
                    if (dataType.getVisceraEvaluatie().getHeart() != null) {

                        idHeartimg.setVisibility(View.VISIBLE);
                        idHearttx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getVisceraEvaluatie().getHeart())) {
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
                    if (dataType.getVisceraEvaluatie().getKidney() != null) {

                        idKidneyimg.setVisibility(View.VISIBLE);
                        idKidneytx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getVisceraEvaluatie().getKidney())) {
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
                    if (dataType.getVisceraEvaluatie().getLiver() != null) {

                        idLiverimg.setVisibility(View.VISIBLE);
                        idLivertx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getVisceraEvaluatie().getLiver())) {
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
                    if (dataType.getVisceraEvaluatie().getLungs() != null) {

                        idLungsimg.setVisibility(View.VISIBLE);
                        idLungstx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getVisceraEvaluatie().getLungs())) {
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
                    if (dataType.getVisceraEvaluatie().getSpleen() != null) {

                        idSpleenimg.setVisibility(View.VISIBLE);
                        idSpleentx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getVisceraEvaluatie().getSpleen())) {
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
                    liverSid = dataType.getVisceraEvaluatie().getSid();
                    // Example: liver "bad" and the other four "good". The liver item sets 欠佳 in
                    // pink, the all-"good" check fails on liver, and 欠佳 stays.
                    if (dataType.getVisceraEvaluatie().getSpleen() == null && dataType.getVisceraEvaluatie().getLungs() == null && dataType.getVisceraEvaluatie().getLiver() == null
                            && dataType.getVisceraEvaluatie().getKidney() == null && dataType.getVisceraEvaluatie().getHeart() == null) {
                        zttx2.setText("--");
                        zttx2.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx2.setBackgroundResource(R.drawable.round_blue_10dp);

                    } else if ("good".equals(dataType.getVisceraEvaluatie().getSpleen()) && "good".equals(dataType.getVisceraEvaluatie().getLungs()) && "good".equals(dataType.getVisceraEvaluatie().getLiver())
                            && "good".equals(dataType.getVisceraEvaluatie().getKidney()) && "good".equals(dataType.getVisceraEvaluatie().getHeart())) {
                        zttx2.setText("良好");

                    }
                }else{
                    // Missing viscera section: clears liverSid, resets zttx2 and shows the text of
                    // all five organ items.
                    liverSid = null;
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

                if(dataType.getSleepEvaluatie() != null){
                    // Sleep has a single item, so zttx3 follows it directly. Null resets the badge
                    // to blue "--", "good" gets 良好 below, and any other value leaves 欠佳.
                    if (dataType.getSleepEvaluatie().getSleepQuality() != null) {

                        idSleepQualityimg.setVisibility(View.VISIBLE);
                        idSleepQualitytx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getSleepEvaluatie().getSleepQuality())) {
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
                        zttx3.setText("--");
                        zttx3.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx3.setBackgroundResource(R.drawable.round_blue_10dp);
                    }
                    sleepSid = dataType.getSleepEvaluatie().getSid();
                    // This is true only when the pink branch above did not run, so 良好 and 欠佳
                    // cannot both be applied.
                    if ("good".equals(dataType.getSleepEvaluatie().getSleepQuality())) {
                        zttx3.setText("良好");

                    }
                }else{
                    // Missing sleep section: clears sleepSid, resets zttx3 and shows the
                    // sleep-quality text.
                    sleepSid = null;
                    zttx3.setText("--");
                    zttx3.setTextColor(Color.parseColor("#1BAEBA"));
                    zttx3.setBackgroundResource(R.drawable.round_blue_10dp);

                    idSleepQualityimg.setVisibility(View.GONE);
                    idSleepQualitytx.setVisibility(View.VISIBLE);
                }

                // Sport has two items on zttx4 and follows the spirit pattern.
                if(dataType.getSportEvaluatie() != null){
                    if (dataType.getSportEvaluatie().getExerciseIntensity() != null) {

                        idexerciseIntensityimg.setVisibility(View.VISIBLE);
                        idexerciseIntensitytx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getSportEvaluatie().getExerciseIntensity())) {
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
                    if (dataType.getSportEvaluatie().getExerciseDuration() != null) {

                        idexerciseDurationimg.setVisibility(View.VISIBLE);
                        idexerciseDurationtx.setVisibility(View.GONE);
                        if ("good".equals(dataType.getSportEvaluatie().getExerciseDuration())) {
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
                    sportSid = dataType.getSportEvaluatie().getSid();
                    // Example: duration "good" and intensity "bad". The intensity item sets 欠佳 in
                    // pink, neither final check matches, and 欠佳 stays.
                    if (dataType.getSportEvaluatie().getExerciseDuration() == null && dataType.getSportEvaluatie().getExerciseIntensity() == null) {
                        zttx4.setText("--");
                        zttx4.setTextColor(Color.parseColor("#1BAEBA"));
                        zttx4.setBackgroundResource(R.drawable.round_blue_10dp);

                    } else if ("good".equals(dataType.getSportEvaluatie().getExerciseDuration()) && "good".equals(dataType.getSportEvaluatie().getExerciseIntensity())) {
                        zttx4.setText("良好");
                        // Unlike the other sections, the 良好 branch here sets the blue background
                        // again. The text color stays the blue set by the reset above.
                        zttx4.setBackgroundResource(R.drawable.round_blue_10dp);
                    }
                }else{
                    // Missing sport section: clears sportSid, resets zttx4 and shows both item
                    // texts.
                    sportSid = null;
                    zttx4.setText("--");
                    zttx4.setTextColor(Color.parseColor("#1BAEBA"));
                    zttx4.setBackgroundResource(R.drawable.round_blue_10dp);
                    idexerciseIntensityimg.setVisibility(View.GONE);
                    idexerciseIntensitytx.setVisibility(View.VISIBLE);
                    idexerciseDurationimg.setVisibility(View.GONE);
                    idexerciseDurationtx.setVisibility(View.VISIBLE);
                }

            } else if (msg.what == 50071011) { // 获取日历数据
                // The calendar reply only updates shared state; no view in this fragment changes.
                HealthCalendarBean dataType = new Gson().fromJson(result, HealthCalendarBean.class);
                if (dataType != null) {
                    // A null home-date list keeps the list already stored in
                    // MyData.healthCalendarDataList rather than clearing it.
                    if (dataType.getHomeDate() != null) {
                        MyData.healthCalendarDataList = dataType.getHomeDate();
                    }
                }
            }

            // Called last, so MyHandler sees each message after this fragment has handled it.
            super.handleMessage(msg);
        }
    };
}
