/*
 * Shows the alarms stored on the connected device and lets the user add, delete or switch them.
 * Each onResume calls settingGetAllAlarm through initData, turns the returned list of maps into
 * ClockInfo objects and hands them to TimeClockAdapter on the UI thread. Deleting goes through a
 * confirm dialog to settingDeleteAlarm. The adapter's switch callback builds a toggled copy for
 * settingModfiyAlarm. Both callbacks re-run the query, so the list is rebuilt from the device
 * rather than edited locally. totalNockSize is written by the query and read by the add button,
 * and is the only state the flows share.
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

import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.adapter.TimeClockAdapter;
import com.bratador.base.activity.blue.mod.ClockInfo;
import com.bratador.base.dialog.ClockDeleteItemDialog;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EEClockInfoActivity extends MyBaseActivity implements TimeClockAdapter.ClockSwitchListener {


    private RelativeLayout backView;
    private TextView titleView;
    private TextView rightView;
    private BaseProgressDialog weixinDialog;
    private ListView clockListView;
    /**
     * Count of alarms from the last query that returned at least one alarm; an empty or unhandled
     * result leaves it unchanged. The add button compares it against 10.
     */
    private int totalNockSize = 0;
    /**
     * Created once in initView; every handled query result is pushed into it with setListVals.
     */
    TimeClockAdapter timeClockAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        weixinDialog = new ProgressDialog(this);
        initView();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Querying on resume rather than only in onCreate refreshes the list from the device when
        // the user comes back from the add screen.
        initData();
    }

    private void initView() {
        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.header_titletx);
        rightView = (TextView) findViewById(R.id.title_righttx);
        rightView.setVisibility(View.VISIBLE);
        clockListView = (ListView) findViewById(R.id.clock_list_view);
        timeClockAdapter = new TimeClockAdapter(this);
        // Registers this activity so the adapter's switch events arrive in switchClick.
        timeClockAdapter.setSwitchListener(this);
        clockListView.setAdapter(timeClockAdapter);
        titleView.setText("闹钟");
        rightView.setText("添加");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit uses the count from the last query. With 10 alarms listed, a toast
                // asks the user to delete or edit one. With 9, the add screen opens, and onResume
                // re-queries on return.
                if (totalNockSize >= 10) {
                    Toast.makeText(EEClockInfoActivity.this, "闹钟个数已达最大数量，请删除闹钟或在原来基础上修改", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(EEClockInfoActivity.this, EEAddClockInfoTwoActivity.class);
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

        clockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires TimeClockAdapter to hold ClockInfo items. Nothing is sent to
                // the device unless the dialog's sure button is pressed; closeClick leaves the
                // alarm as it is.
                ClockInfo clockInfo = (ClockInfo) parent.getItemAtPosition(position);
                ClockDeleteItemDialog clockDeleteItemDialog = new ClockDeleteItemDialog();
                clockDeleteItemDialog.showTips(EEClockInfoActivity.this, new ClockDeleteItemDialog.OnCloseListener() {
                    @Override
                    public void sureClick() {
                        deleteClock(clockInfo);
                    }

                    @Override
                    public void closeClick() {

                    }
                });

            }
        });


    }

    private void deleteClock(ClockInfo clockInfo) {
        // The device alarm is picked out by hour and minute alone. The response code is not
        // inspected: any response posts a re-query to the UI thread, which rebuilds the list from
        // what the device now reports.
        YCBTClient.settingDeleteAlarm(clockInfo.c_hour, clockInfo.c_min, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                //删掉闹钟之后，重新查询一波
                EEClockInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
        YCBTClient.settingGetAllAlarm(new BleDataResponse() {
            @Override
            public void onDataResponse(int code, float v, HashMap hashMap) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Only a non-null result whose optType is 0 is handled; any other response leaves
                // the list and totalNockSize as they were.
                if (hashMap != null)
                    if ((int) hashMap.get("optType") == 0) {
                        // data is a list of maps, one per alarm, with integer fields alarmType,
                        // alarmHour, alarmMin, alarmRepeat and alarmDelayTime.
                        ArrayList tData = (ArrayList) hashMap.get("data");
                        if (tData.size() > 0) {
                            final List<ClockInfo> listClocks = new ArrayList<>();
                            Log.e("clocksize", "tData.size()=" + tData.size());
                            for (int i = 0; i < tData.size(); i++) {
                                HashMap hashMap1 = (HashMap) tData.get(i);
                                int alarmType = (int) hashMap1.get("alarmType");
                                int alarmHour = (int) hashMap1.get("alarmHour");
                                int alarmMin = (int) hashMap1.get("alarmMin");
                                int alarmRepeat = (int) hashMap1.get("alarmRepeat");
                                int alarmDelayTime = (int) hashMap1.get("alarmDelayTime");
                                // The constructor takes hour, minute and the repeat value. Type
                                // and delay go into type and uplater afterwards, and updateClock
                                // later sends them back to the device.
                                ClockInfo clockInfo = new ClockInfo(alarmHour, alarmMin, alarmRepeat);
                                clockInfo.c_hour = alarmHour;
                                clockInfo.c_min = alarmMin;
                                clockInfo.type = alarmType;
                                clockInfo.uplater = alarmDelayTime;
                                listClocks.add(clockInfo);

                            }
                            // The adapter is updated on the UI thread, and totalNockSize is
                            // written in the same runnable, so the add button reads it on that
                            // thread.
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
                            // An empty data list clears the adapter with an empty list, while
                            // totalNockSize keeps its previous value.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<ClockInfo> listClocks = new ArrayList<>();
                                    timeClockAdapter.setListVals(listClocks);
                                }
                            });

                        }

                    }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void switchClick(ClockInfo clockInfo) {
        // A fresh ClockInfo is built instead of flipping the row's own object. This leaves the
        // original carrying the old hour, minute and type that updateClock uses to find the device
        // alarm. Example: a row with t_open true yields a copy with t_open false and the same
        // time, type, delay and valueArray.
        ClockInfo clockInfo1 = new ClockInfo();
        if (clockInfo.t_open) {
            clockInfo1.t_open = false;
        } else {
            clockInfo1.t_open = true;
        }
        clockInfo1.c_min = clockInfo.c_min;
        clockInfo1.c_hour = clockInfo.c_hour;
        clockInfo1.type = clockInfo.type;
        clockInfo1.uplater = clockInfo.uplater;
        clockInfo1.valueArray = clockInfo.valueArray;
        updateClock(clockInfo, clockInfo1);
    }


    /**
     * The first argument supplies the old hour, minute and type that identify the device alarm.
     * The second supplies the new hour, minute, week mask (with its on/off bit) and delay.
     */
    private void updateClock(ClockInfo clockInfo, ClockInfo updateClock) {
        // Any response, success or not, triggers a re-query, so the row's switch ends up showing
        // whatever state the device reports.
        YCBTClient.settingModfiyAlarm(clockInfo.c_hour, clockInfo.c_min, clockInfo.type, updateClock.c_hour, updateClock.c_min, updateClock.getweek(), updateClock.uplater, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                //修改闹钟之后，重新查询一波
                EEClockInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }
        });
    }
}
