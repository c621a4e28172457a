/*
 * Shows a portrait opening screen with a local image, GIF or MP4 as background, counts down five
 * seconds, then opens the login screen or the main screen depending on whether a cached token
 * exists. The background kind comes from the name of the first entry in a per-package folder under
 * the files directory, and an ad target is read from the cached adConfig JSON. Tapping the
 * countdown skips to the same destination, while tapping the background opens MainActivity with
 * the ad target stored in MyData. Every exit path removes the countdown runnable before finishing.
 */
package com.bratador.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratador.MainActivity;
import com.bratador.R;
import com.bratador.base.StatusBarUtil;
import com.bratador.base.application.MyApplication;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.mine.activity.LoginActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends Activity {
    Handler handler = new Handler();
    /**
     * Field initializers run in textual order, so ac is assigned here before its own declaration;
     * that declaration has no initializer, so the value stays. The token is read once, when the
     * activity object is built.
     */
    String token = (ac = ACache.get(MyApplication.getContext())).getAsString("AC_TOKEN_NEW");
    String type, jumpPosition;
    /**
     * Seconds shown in skipView; the runnable lowers it once per second.
     */
    private int limitTime = 5;
    private TextView skipView;
    private LinearLayout llClock;
    private ImageView ivBGPic;
    private GifImageView givBGGif;
    private VideoView vvBGMP4;
    private ACache ac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // The layout must be set before initView, which looks views up by id.
        setContentView(R.layout.activity_welcome);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Applies only above API 24 through createConfigurationContext; older versions get newBase
        // unchanged and follow the system font size.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = (float) 1;               // 固定字体缩放为1，不随系统字体大小变化
            Context context = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public void initView() {
        llClock = (LinearLayout) findViewById(R.id.welcome_launcher_clock);
        skipView = (TextView) findViewById(R.id.id_welcome_second);
        ivBGPic = (ImageView) findViewById(R.id.welcome_launcher_bg);
        givBGGif = (GifImageView) findViewById(R.id.welcome_launcher_gif);
        vvBGMP4 = (VideoView) findViewById(R.id.welcome_launcher_mp4);
        skipView.setText(String.valueOf(limitTime));
        FileUtil.copyStorageDirFiles2FilesDir("0/");
        String path = FileUtil.getFilesDir4CompatibleStorageDir() + "/" + this.getPackageName() + "/";
        FileUtil.getFilesDir4CompatibleStorageDir().getPath();
        File f = new File(path);
        // listFiles returns null when the path is not a readable directory; that hides the skip
        // control, but the countdown still starts below.
        File[] dirs = f.listFiles();
        if (dirs == null) {
            llClock.setVisibility(View.INVISIBLE);
        } else if (dirs.length > 0) {
            if (dirs[0].getName() != null) {
                String urlname = dirs[0].getName();
                // Names of five characters or fewer leave the backgrounds as laid out, but the ad
                // config below is still read.
                if (urlname.length() > 5) {
                    // The kind is matched by substring anywhere in the name, with mp4 checked
                    // before gif, so a name like a.gif.mp4 plays as video, and any other name is
                    // decoded as a bitmap.
                    if (urlname.indexOf("mp4") != -1) {
                        llClock.setVisibility(View.VISIBLE);
                        ivBGPic.setVisibility(View.INVISIBLE);
                        givBGGif.setVisibility(View.INVISIBLE);
                        vvBGMP4.setVisibility(View.VISIBLE);
                        vvBGMP4.setVideoPath(path + urlname);
                        // 播放视频
                        vvBGMP4.start();
                    } else if (urlname.indexOf("gif") != -1) {
                        llClock.setVisibility(View.VISIBLE);
                        ivBGPic.setVisibility(View.INVISIBLE);
                        givBGGif.setVisibility(View.VISIBLE);
                        vvBGMP4.setVisibility(View.INVISIBLE);
                        try {
                            GifDrawable gifFromUri = new GifDrawable(path + urlname);
                            givBGGif.setImageDrawable(gifFromUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        llClock.setVisibility(View.VISIBLE);
                        ivBGPic.setVisibility(View.VISIBLE);
                        givBGGif.setVisibility(View.INVISIBLE);
                        vvBGMP4.setVisibility(View.INVISIBLE);
                        // getLoacalBitmap gives null for a missing or undecodable file, which
                        // leaves the image view blank.
                        Bitmap bitmap = getLoacalBitmap(path + urlname);
                        ivBGPic.setImageBitmap(bitmap);
                    }
                }
            }
            // optString yields an empty string for a missing key, and a parse failure leaves type
            // and jumpPosition null; either way the background taps below do nothing.
            String adConfig = ac.getAsString("adConfig");
            if (!TextUtils.isEmpty(adConfig)) {
                try {
                    JSONObject adJson = new JSONObject(adConfig);
                    type = adJson.optString("type");
                    jumpPosition = adJson.optString("position");
                } catch (Exception e) {
                    // 解析失败时忽略
                }
            }

        }
        // The countdown starts whether or not a background was found.
        handler.postDelayed(runnable, 1000);
        llClock.setOnClickListener((View v) -> {
            Log.e("welcome", "....lock....");
            UmengUtils.commonEvent(this, "Start_Up_Skip", "\u542f\u52a8\u56fe_\u8df3\u8fc7");
            goToLogin();
        });
        // Background taps do nothing until a non-empty position has been parsed, so without an ad
        // target only the countdown or the skip control moves on.
        ivBGPic.setOnClickListener((View v) -> {
            UmengUtils.commonEvent(this, "Start_Up_Click", "\u542f\u52a8\u56fe_\u70b9\u51fb");
            if (jumpPosition == null || "".equals(jumpPosition)) {
                return;
            } else {
                goToJump(type, jumpPosition);
            }
        });
        givBGGif.setOnClickListener((View v) -> {
            UmengUtils.commonEvent(this, "Start_Up_Click", "\u542f\u52a8\u56fe_\u70b9\u51fb");
            if (jumpPosition == null || "".equals(jumpPosition)) {
                return;
            } else {
                goToJump(type, jumpPosition);
            }
        });
        vvBGMP4.setOnClickListener((View v) -> {
            UmengUtils.commonEvent(this, "Start_Up_Click", "\u542f\u52a8\u56fe_\u70b9\u51fb");
            if (jumpPosition == null || "".equals(jumpPosition)) {
                return;
            } else {
                goToJump(type, jumpPosition);
            }
        });
    }


    /**
     * The countdown is removed first so it cannot also reach goToLogin and start a second
     * activity.
     */
    public void goToJump(String type, String jmpPosition) {
        handler.removeCallbacks(runnable);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        MyData.START_TYPE = type;
        MyData.START_JUMP_POSITION = jmpPosition;
        MyData.START_JUMP_HAVE = 1;
        finish();
    }

    /**
     * Joins the file's lines with no separator; a missing or unreadable file gives an empty
     * string, because the result is assigned only after the whole read succeeds.
     */
    private String ReadJumpUrl(String filePath, String Name) {
        String ResultReadStr = "";  //读取字节流数据
        File urlFile = new File(filePath + Name);
        try {
            FileInputStream urlInputStream = new FileInputStream(urlFile);
            BufferedReader bf = new BufferedReader(new InputStreamReader(urlInputStream));
            StringBuffer urlTxtContent = new StringBuffer("");
            String line;
            while ((line = bf.readLine()) != null) {
                urlTxtContent.append(line);
            }
            bf.close();
            ResultReadStr = urlTxtContent.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ResultReadStr;
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Gives null when the file is missing; BitmapFactory also gives null for data it cannot
        // decode.
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 跳转到登录页面
     */
    private void goToLogin() {
        // Any cached token, even a stale one, sends the user to MainActivity, otherwise to
        // LoginActivity; the value is the one read when the activity was built.
        if (token == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        handler.removeCallbacks(runnable);
        finish();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // From limitTime 5, ticks show 4, 3, 2 and 1 at one to four seconds; at five seconds
            // limitTime is 1, so goToLogin runs.
            if (limitTime >= 2) {
                limitTime--;
                handler.postDelayed(this, 1000);
                skipView.setText(String.valueOf(limitTime));
            } else {
                goToLogin();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending tick could still start the next screen after the user has left
        // this one, for example with Back.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
