/*
 * Base activity for the screens that extend it. onCreate locks the orientation and styles the
 * system bars through ImmersionBar. attachBaseContext and getResources apply the app's font-scale
 * setting from MyUiData, choosing the path by API level. On Android 8.0 with a translucent or
 * floating window theme, onCreate releases the orientation through reflection instead of locking
 * it, and setRequestedOrientation ignores requests in the same case. popUpShare builds a bottom
 * share sheet whose items call the share service or place the link in MyData, and each item then
 * calls firstShare, which records a first share once in the ACache and posts an EventBus event.
 */
package com.bratador.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.udesk.model.FunctionMode;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratador.base.R;
import com.bratador.base.application.MyApplication;
import com.bratador.base.config.Config;
import com.bratador.base.dialog.ButtomDialogView;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.ToastUtil;
import com.bratador.bundle_agreement.IAgreementService;
import com.bratador.share.IShareService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyBaseActivity extends AppCompatActivity {
    /**
     * Disk-backed cache opened on the application context; firstShare reads the user id and the
     * first-share marker from it, and NetChangeActivity clears it on logout.
     */
    protected ACache ac = ACache.get(MyApplication.getContext());
    /**
     * Assigned only when the AI share item is tapped, with a new instance on every tap.
     */
    HealthHousekeeperUtil healthHousekeeperUtil;
    private static long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME = 2000;

    /**
     * Returns a list holding one appointment FunctionMode with id 22 when the flag is true;
     * otherwise the list comes back empty, since the removal runs on a freshly created list. A
     * null argument throws NullPointerException when it is unboxed.
     */
    private List<FunctionMode> getExtraFunctions(Boolean isAppointAdviserEnable) {
        List<FunctionMode> list = new ArrayList<>();
        if (isAppointAdviserEnable) {
            FunctionMode mode = new FunctionMode("预约", 22, R.mipmap.icon_appointment);
            list.add(mode);
        } else {
            FunctionMode mode = new FunctionMode("预约", 22, R.mipmap.icon_appointment);
            list.remove(mode);
        }
        return list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 8.0 (API 26) with a translucent or floating theme, the declared orientation
        // is reset to unspecified through reflection; everywhere else it is locked to the current
        // rotation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        } else {
            //锁定屏幕方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)

                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * On API 24 and below, every call re-applies the resources' own current configuration through
     * updateConfiguration before returning. Newer versions return the resources untouched and rely
     * on the configuration context built in attachBaseContext.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Above API 24, the MyUiData font scale is written into the incoming configuration, for
        // example 1.15 when the stored text-size setting is "3". A configuration context built
        // from it is then attached, so resource lookups in the activity use that scale. On API 24
        // and below the base context is attached unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Context newContext = newBase;
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = MyUiData.getMyUiData().getFontScale();
            newContext = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(newContext);
        } else {
            super.attachBaseContext(newBase);
        }

    }

    @Override

    public void setRequestedOrientation(int requestedOrientation) {
        // Drops every orientation request on Android 8.0 when the window is translucent or
        // floating, so neither onCreate nor a subclass can fix an orientation there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Asks the system to switch Bluetooth on (the device scan screens call it when it is off).
     */
    protected void openBlue() {
        startActivity(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    /**
     * The return type is inferred from the caller's assignment; if the found view has a different
     * type, the cast fails with ClassCastException at the call site.
     */
    protected <T extends View> T getView(int id) {
        return findViewById(id);
    }


    /**
     * Shows the sheet in a ButtomDialogView. The two chat items get listeners only when the
     * agreement service reports the protocol accepted; otherwise tapping them does nothing. The
     * copy-link and AI items are always active, and the parameters are captured as finals by the
     * anonymous listeners.
     */
    public void popUpShare(final String link, final String title, final String content, final String pic) {
        View popviewx = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        RelativeLayout cancle = popviewx.findViewById(R.id.id_relayout_cancle);
        LinearLayout id_bottom_menu_friends = popviewx.findViewById(R.id.id_bottom_menu_friends);
        LinearLayout id_bottom_menu_circle = popviewx.findViewById(R.id.id_bottom_menu_circle);
        LinearLayout id_bottom_menu_link = popviewx.findViewById(R.id.id_bottom_menu_link);
        LinearLayout id_bottom_menu_ai = popviewx.findViewById(R.id.id_bottom_menu_ai);
        final ButtomDialogView buttomDialogView = new ButtomDialogView(this, popviewx, true);

        buttomDialogView.show();

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                buttomDialogView.dismiss();
            }
        });
        if (IAgreementService.getImpl().isAgreeProtocol()) {
            id_bottom_menu_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Without the WeChat client only a toast is shown and the sheet stays open;
                    // otherwise firstShare runs after the share call and before the dismiss.
                    if (IShareService.getImpl().checkWXInstall()) {
                        IShareService.getImpl().shareLink2WeChat(MyBaseActivity.this, title, content, link, pic);
                        firstShare();

                        buttomDialogView.dismiss();
                    } else {
                        ToastUtil.showText("微信未安装");
                        return;
                    }
                }
            });
            id_bottom_menu_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (IShareService.getImpl().checkWXInstall()) {
                        IShareService.getImpl().shareLink2WeChatCircle(MyBaseActivity.this, title, content, link, pic);
                        buttomDialogView.dismiss();
                        firstShare();
                    } else {
                        ToastUtil.showText("微信未安装");
                        return;
                    }

                }
            });
        }
        id_bottom_menu_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IShareService.getImpl().shareLink2Clipboard(MyBaseActivity.this, link);
                firstShare();
                buttomDialogView.dismiss();
            }
        });
        id_bottom_menu_ai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stores the link and the content text, not the title, in the shared MyData fields
                // instead of sharing directly, then logs both under the same tag.
                healthHousekeeperUtil = new HealthHousekeeperUtil(getApplicationContext());
                MyData.SHARE_LINK=link;

                Log.e("shareurllink","link="+link);
                MyData.SHARE_TITLE=content;

                Log.e("shareurllink","link="+content);

                firstShare();
                buttomDialogView.dismiss();

            }
        });
    }
    /**
     * Marks a first share once. When the FIRST_SHARE entry is missing or empty, it stores
     * "<userId>#<yyyy-MM-dd>" (for user 42, "42#" followed by today's date) and posts MessageEvent
     * 800065 with data "share"; later calls find the entry and do nothing. A missing AC_USER_ID is
     * written as the text "null".
     */
    public void firstShare() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        String ServiceId=ac.getAsString("AC_USER_ID");
        if (ac.getAsString("FIRST_SHARE") == null || "".equals(ac.getAsString("FIRST_SHARE"))) {
            ac.put("FIRST_SHARE",ServiceId+"#"+date);
            MessageEvent messageEvent = new MessageEvent(800065);
            messageEvent.setStrdata("share");
            EventBus.getDefault().post(messageEvent);
        }
    }
    /**
     * 判断微信是否安装
     * @return true：已安装，false：未安装
     */
    public static boolean isWxAppInstalledAndSupported(Context ctx) {
        //判断微信是否安装
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, Config.WX_APP_ID);
        // When the SDK reports no client, the method scans every installed package for the exact
        // WeChat package name; a null package list counts as not installed.
        if (!api.isWXAppInstalled()) {
            List<PackageInfo> packageInfos = ctx.getPackageManager().getInstalledPackages(0);
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    String packageName = packageInfos.get(i).packageName;
                    if(packageName.equals("com.tencent.mm")){
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Reads Activity's private mActivityInfo through reflection and sets screenOrientation to -1
     * (SCREEN_ORIENTATION_UNSPECIFIED); if the field cannot be read, it prints the stack trace and
     * returns false.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the platform's internal Window styleable array through reflection, resolves it against
     * this activity's theme and passes it to the hidden static
     * ActivityInfo.isTranslucentOrFloating. Any reflection failure is printed and yields false, so
     * callers then take the normal locking path.
     */
    private boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean)m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }
}
