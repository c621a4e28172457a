/*
 * Shows one album's detail screen. The album id comes from the launching intent, or from
 * MyData.DETAIL_ID when the intent has none. A detail request is posted with that id. A successful
 * reply fills the header views and builds a two-page pager with an introduction page and a
 * catalogue page. The request runs once during view setup and again on each resume after the
 * first, and each run rebuilds both fragments and the pager adapter. A header icon reopens the
 * player screen from the shared TapMediaPlayerManager, and closing this screen stops that player.
 */
package com.bratador.promotion.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.db.entity.MusicItem;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.view.dbtablayout.DoubleTablayout;
import com.bratador.db.entity.Music;
import com.bratador.promotion.R;
import com.bratador.promotion.adapter.DynamicHomeAdapter;
import com.bratador.promotion.adapter.listadapter.RadioAlumListAdapter;
import com.bratador.promotion.bean.MuseTitleBean;
import com.bratador.promotion.bean.MusicDetailResponse;
import com.bratador.promotion.fragment.MuseIndexFragment;
import com.bratador.promotion.fragment.RecordFragment;
import com.bratador.promotion.radio.TapMediaPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 栏目
 *
 */
public class MuseListActivity extends MyBaseActivity {

    //装载我们的Fragment
    List<Fragment> fragmentList = new ArrayList<>();
    //装载我们标题
    List<String> mTabs = new ArrayList<>();
    TextView headerTitletx;
    DoubleTablayout tabLayout;
    ViewPager vpmain;
    DynamicHomeAdapter adapter;
    RadioAlumListAdapter radioAlumListAdapter;
    private TextView titletx;
    TextView recommendtx;
    /**
     * Sent as albumId in the detail request and handed to the catalogue fragment; 0 from the
     * intent means fall back to MyData.DETAIL_ID.
     */
    private int alumId;
    private ImageView audioColumnView;
    private String alumTitle;
    private BaseProgressDialog progressDialog;
    private TextView content, timetx;
    private ImageView img;
    private RelativeLayout backView;
    private List<MusicItem> listMusics;
    LinearLayout idallDownload;
    /**
     * Counts onResume calls so the first resume, which follows onCreate's own request, does not
     * fetch the detail again.
     */
    private int isFirstIn = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muselist);
        // Registers this activity with the Aria download manager before any download is started
        // through Aria.download(this).
        Aria.download(this).register();

        alumId = getIntent().getIntExtra("alumId", 0);
        alumTitle = getIntent().getStringExtra("alumTitle");
        // getIntExtra returns 0 when the extra is absent, so a missing alumId falls back to the
        // shared default id.
        if (alumId == 0) {
            alumId = MyData.DETAIL_ID;
        }
        // Dismissed in the detail request's onFinish callback.
        progressDialog = new ProgressDialog(this);
        initfindView();
        new HealthHousekeeperUtil(this, getApplicationContext());
    }

    private void initfindView() {
        headerTitletx = (TextView) findViewById(R.id.header_title);
        backView = (RelativeLayout) findViewById(com.bratador.base.R.id.title_back);
        recommendtx = (TextView) findViewById(R.id.id_recommend);
        headerTitletx.setText("冥想");

        tabLayout = (DoubleTablayout) findViewById(R.id.id_tablayout);
        vpmain = (ViewPager) findViewById(R.id.vpmain);
        titletx = (TextView) findViewById(R.id.id_title_name);

        // Player shortcut icon; onResume sets its visibility from the shared player's state.
        audioColumnView = (ImageView) getView(R.id.common_radio_right);
        audioColumnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a click that ButtonUtil reports as a fast repeat.
                if (ButtonUtil.isFastDoubleClick()) return;
                // Opens the player screen for the current item only while something is playing or
                // paused; otherwise the click does nothing.
                if (TapMediaPlayerManager.getInstance().isPlaying() || TapMediaPlayerManager.getInstance().isPaused()) {
                    PlayActivityThree.launch(v.getContext(),
                            TapMediaPlayerManager.getInstance().getMusicItem());
                }
            }
        });
        idallDownload = (LinearLayout) findViewById(R.id.id_ll_all_download);
        idallDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts a MessageEvent with code 80053001 on the default EventBus for other
                // subscribers; this activity does nothing else on this click.
                EventBus.getDefault().post(new MessageEvent(80053001));

            }
        });

        // The header title closes the screen just as backView does.
        headerTitletx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        content = (TextView) findViewById(R.id.id_content);
        timetx = (TextView) findViewById(R.id.id_time);
        img = (ImageView) findViewById(R.id.id_pic);

        MyData.isStoped = true;
        // First detail fetch; onResume skips its first call so this request is not sent twice.
        initDetailVal();
    }

    /**
     * Clears both lists before refilling them, so a repeated fetch does not append duplicate
     * pages; titles and fragments stay index-aligned, with the introduction at 0 and the catalogue
     * at 1.
     */
    private void initview(String imgText) {
        mTabs.clear();
        fragmentList.clear();
        mTabs.add("介绍");
        mTabs.add("目录");

        fragmentList.add(new RecordFragment(imgText));
        fragmentList.add(new MuseIndexFragment(alumId));

    }

    private void bindViewPager() {
        adapter = new DynamicHomeAdapter(getSupportFragmentManager(), fragmentList, mTabs);
        // Keeps every page alive off screen, so switching tabs does not recreate the fragments.
        vpmain.setOffscreenPageLimit(mTabs.size());
        vpmain.setAdapter(adapter);
        tabLayout.setViewPager(vpmain);
        // Three or more tabs use mode 0, otherwise mode 1; initview always leaves exactly two
        // tabs, so mode 1 is applied here.
        if (mTabs.size() >= 3) {
            tabLayout.setTabMode(0);
        } else {
            tabLayout.setTabMode(1);
        }
        vpmain.setCurrentItem(1);//默认展示目录
    }

    private void initDetailVal() {
        // Stored user id defaults to 0 and token to "no"; the token is sent unchanged as the
        // Authorization header.
        int userid = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("albumId", alumId);
        params.put("userId", userid);

        // The casts restore the PostRequest type after each chained builder call; the request is
        // tagged with this activity and its body is sent as multipart form data.
        PostRequest post = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest)
                OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_JINJI_ALUM_DETAIL_URL)
                        .headers("Authorization", token)).tag(this))
                .params(params))
                .isMultipart(true);

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String body = response.body();
                    if (body != null) {
                        Gson gson = new Gson();
                        //解析json数据
                        try {
                            MusicDetailResponse data = gson.fromJson(body, MusicDetailResponse.class);
                            // Only status 0 with non-null data updates the screen; any other
                            // status, or a parse failure caught below, leaves the views as they
                            // were.
                            if (data.getStatus() == 0) {
                                if (data.getData() != null) {
                                    //进行设置
                                    setDetailVal(data.getData());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success and after error, so the dialog is dismissed in both
                // cases.
                progressDialog.dismiss();
            }
        });


    }

    private void setDetailVal(Music data) {
        //专辑名称
        titletx.setText(data.getAlbumName());
        content.setText(data.getExplain());
        timetx.setText(data.getAddTime() + "更新");
        // Hides the label when it is empty, null or the literal text "null"; equals on a string
        // literal returns false for null, so the null check last is still reached.
        if ("".equals(data.getLabel()) || "null".equals(data.getLabel()) || data.getLabel() == null) {
            recommendtx.setVisibility(View.GONE);
        } else {
            recommendtx.setVisibility(View.VISIBLE);
            recommendtx.setText(data.getLabel());
            recommendtx.setBackground(DoubleUtile.getDrawable("#ddf0f4"));
        }
        // Fragments are recreated from the reply's image text and the pager is rebound on every
        // successful fetch.
        initview(data.getImgText());
        bindViewPager();
        Glide.with(MuseListActivity.this).load(data.getAlbumPicUrl()).into(img);
    }

    /**
     * Starts an Aria download of url into a zqh folder under the compatible storage directory,
     * with mpTitle as the file name.
     */
    private void download(String url, String mpTitle) {

        Aria.download(this)
                .load(url)     //读取下载地址
                .setDownloadPath(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + mpTitle) // 使用定制目录
                .start();   //启动下载
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared playing flag and stops the shared player, so audio started here ends
        // when the screen is destroyed.
        MyData.isPalying = false;
        TapMediaPlayerManager.getInstance().stop();
    }

    /**
     * 处理结果
     */
    private Handler handler = new MyHandler(){
        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            Gson gson =  new Gson();
            // For code 5001003 the JSON body's title replaces alumTitle; other codes are ignored.
            if (msg.what == 5001003) {
                MuseTitleBean category = gson.fromJson(message, MuseTitleBean.class);
                alumTitle = category.getTitle();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume, which directly follows onCreate's fetch, and refetches on every
        // later return to the screen.
        if (isFirstIn > 0) {
            initDetailVal();
        }
        isFirstIn = isFirstIn + 1;
        // Shows the player shortcut only while audio is playing; a paused player leaves it hidden.
        if (TapMediaPlayerManager.getInstance().isPlaying()) {
            audioColumnView.setVisibility(View.VISIBLE);
        } else {
            audioColumnView.setVisibility(View.GONE);
        }
    }

}
