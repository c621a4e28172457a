/*
 * Alarm list for devices driven through the event-reminder calls of YCBTClient. Each onResume
 * shows the progress dialog and calls getEventReminderInfo. The callback dismisses the dialog,
 * maps each entry into a ClockInfoResponse.ClockInfoBean and pushes the list into
 * TimeClockTwoAdapter on the UI thread. A confirmed long press sends the bean through
 * settingEventReminder with 2 as the first argument. The adapter's switch callback flips the
 * bean's switch and sends it with 3; both writes lead back to a fresh query. totalNockSize is set
 * by the query and blocks the add button at 10 entries.
 */
package com.bratador.base.activity.blue.remindme;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.adapter.TimeClockTwoAdapter;
import com.bratador.base.bean.ClockInfoResponse;
import com.bratador.base.dialog.ClockDeleteItemDialog;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.UmengUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EEClockInfoTwoActivity extends MyBaseActivity implements TimeClockTwoAdapter.ClockSwitchListener {


    private RelativeLayout backView;
    private TextView titleView;
    private TextView rightView;
    private BaseProgressDialog weixinDialog;
    private ListView clockListView;
    /**
     * Number of reminders from the last non-empty query result; a null or empty result leaves it
     * unchanged. The add button refuses at 10 or more.
     */
    private int totalNockSize = 0;
    TimeClockTwoAdapter timeClockAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        // Shown before each query and dismissed in the query callback whatever the result.
        weixinDialog = new ProgressDialog(this);
        initView();

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TimeSetActivity", "onResume=");
        // Re-querying on every resume refreshes the list after returning from the add screen.
        initData();


    }

    private void initView() {
        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.header_titletx);
        rightView = (TextView) findViewById(R.id.title_righttx);
        rightView.setVisibility(View.VISIBLE);
        clockListView = (ListView) findViewById(R.id.clock_list_view);
        timeClockAdapter = new TimeClockTwoAdapter(this);
        timeClockAdapter.setSwitchListener(this);
        clockListView.setAdapter(timeClockAdapter);
        titleView.setText("闹钟");
        rightView.setText("添加");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 10 reminders listed, the toast appears and nothing opens. With 9,
                // the click event is recorded and the add screen starts.
                if (totalNockSize >= 10) {
                    Toast.makeText(EEClockInfoTwoActivity.this, "闹钟个数已达最大数量，请删除闹钟或在原来基础上修改", Toast.LENGTH_SHORT).show();
                } else {
                    // The event report is wrapped so any exception it throws is only printed, and
                    // the add screen still opens.
                    try {
                        XLog.e("maidian", "闹钟提醒添加");
                        UmengUtils.commonEvent(EEClockInfoTwoActivity.this, "Clock_Plus_Click", "闹钟提醒添加");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(EEClockInfoTwoActivity.this, EEAddClockInfoActivity.class);
                    startActivity(intent);
                }

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Delete sits on long press in this list. Returning true consumes the press, so no normal
        // item click follows it.
        clockListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast requires the adapter items to be ClockInfoBean. The device is only
                // contacted after sureClick; closeClick does nothing.
                ClockInfoResponse.ClockInfoBean clockInfoBean = (ClockInfoResponse.ClockInfoBean) adapterView.getItemAtPosition(i);
                ClockDeleteItemDialog clockDeleteItemDialog = new ClockDeleteItemDialog();
                clockDeleteItemDialog.showTips(EEClockInfoTwoActivity.this, new ClockDeleteItemDialog.OnCloseListener() {
                    @Override
                    public void sureClick() {
                        deleteClock(clockInfoBean);
                    }

                    @Override
                    public void closeClick() {

                    }
                });

                return true;
            }
        });


    }

    private void deleteClock(ClockInfoResponse.ClockInfoBean clockInfoBean) {
        Log.e("TimeSetActivity", "repet..set..val=" + clockInfoBean.toString());
        // Index, switch, type, hour, minute and repeat come from the bean, with 2 as the first
        // argument and 0 and an empty name as the last two values. The response code is only
        // logged; the list is re-queried after any response.
        YCBTClient.settingEventReminder(2, clockInfoBean.getEventReminderIndex(), clockInfoBean.getEventReminderSwitch(), clockInfoBean.getEventReminderType(), clockInfoBean.getEventReminderHour(), clockInfoBean.getEventReminderMin(), clockInfoBean.getEventReminderRepeat(), 0, "", new BleDataResponse() {
            @Override
            public void onDataResponse(int code, float v, HashMap hashMap) {
                Log.e("TimeSetActivity", "删除闹钟code=" + code);
                //删掉闹钟之后，重新查询一波
                EEClockInfoTwoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.e("TimeSetActivity", "删除闹钟成功");
                        initData();
                    }
                });
            }
        });
    }

    private void initData() {
        queryClockInfo();
    }

    private void queryClockInfo() {
        // The dialog is dismissed at the top of the callback, so it closes for null, empty and
        // non-empty results alike.
        weixinDialog.show();
        YCBTClient.getEventReminderInfo(new BleDataResponse() {
            @Override
            public void onDataResponse(int code, float v, HashMap hashMap) {


                weixinDialog.dismiss();
                // A null result only logs; the list and totalNockSize keep what the previous query
                // gave.
                if (hashMap != null) {
                    Log.e("TimeSetActivity", hashMap.toString());

                    // data is a list of maps, one per reminder. Each holds integer fields for
                    // minute, hour, repeat, type, interval, switch and index, plus the String
                    // incidentName.
                    ArrayList arrayList = (ArrayList) hashMap.get("data");
                    if (arrayList.size() > 0) {
                        final List<ClockInfoResponse.ClockInfoBean> listClocks = new ArrayList<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            HashMap hashMap1 = (HashMap) arrayList.get(i);

                            int eventReminderMin = (int) hashMap1.get("eventReminderMin");
                            int eventReminderHour = (int) hashMap1.get("eventReminderHour");
                            int eventReminderRepeat = (int) hashMap1.get("eventReminderRepeat");
                            int eventReminderType = (int) hashMap1.get("eventReminderType");
                            int eventReminderInterval = (int) hashMap1.get("eventReminderInterval");
                            int eventReminderSwitch = (int) hashMap1.get("eventReminderSwitch");
                            String incidentName = (String) hashMap1.get("incidentName");
                            int eventReminderIndex = (int) hashMap1.get("eventReminderIndex");
                            // All eight values, including eventReminderIndex, are copied into the
                            // bean. deleteClock and switchClick later send the index, switch,
                            // type, hour, minute and repeat from this bean back to the device.
                            ClockInfoResponse.ClockInfoBean clockInfo = new ClockInfoResponse.ClockInfoBean();
                            clockInfo.setEventReminderHour(eventReminderHour);
                            clockInfo.setEventReminderIndex(eventReminderIndex);
                            clockInfo.setEventReminderInterval(eventReminderInterval);
                            clockInfo.setEventReminderMin(eventReminderMin);
                            clockInfo.setEventReminderRepeat(eventReminderRepeat);
                            clockInfo.setEventReminderSwitch(eventReminderSwitch);
                            clockInfo.setEventReminderType(eventReminderType);
                            clockInfo.setIncidentName(incidentName);
                            listClocks.add(clockInfo);

                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listClocks != null && listClocks.size() > 0) {
                                    totalNockSize = listClocks.size();
                                    timeClockAdapter.setListVals(listClocks);
                                } else {
                                    timeClockAdapter.setNoData();
                                }
                            }
                        });
                    } else {
                        Log.e("TimeSetActivity", "没有闹钟了。2222。");

                        // An empty list clears the adapter, while totalNockSize keeps its previous
                        // count.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<ClockInfoResponse.ClockInfoBean> listClocks = new ArrayList<>();
                                timeClockAdapter.setListVals(listClocks);
                            }
                        });

                    }
                } else {
                    Log.e("TimeSetActivity", "没有闹钟了。。");


                }


            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void switchClick(ClockInfoResponse.ClockInfoBean clockInfo) {

        // The bean is changed in place, so the row's object holds the new state before the device
        // answers. A switch of 0 becomes 1; any other value, such as 1, becomes 0.
        if (clockInfo.getEventReminderSwitch() == 0) {
            clockInfo.setEventReminderSwitch(1);

        } else {
            clockInfo.setEventReminderSwitch(0);
        }

        // Same field layout as deleteClock, but with 3 as the first argument. Only code 0 triggers
        // a re-query. For any other code nothing is refreshed, and the bean keeps the flipped
        // switch value.
        YCBTClient.settingEventReminder(3, clockInfo.getEventReminderIndex(), clockInfo.getEventReminderSwitch(), clockInfo.getEventReminderType(), clockInfo.getEventReminderHour(), clockInfo.getEventReminderMin(), clockInfo.getEventReminderRepeat(), 0, "", new BleDataResponse() {
            @Override
            public void onDataResponse(int code, float v, HashMap resultMap) {
                Log.e("TimeSetActivity", "code=" + code);
                if (code == 0) {
                    Log.e("TimeSetActivity", "闹钟开关调用=");
                    EEClockInfoTwoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();

                        }
                    });


                }
            }
        });
    }
}
