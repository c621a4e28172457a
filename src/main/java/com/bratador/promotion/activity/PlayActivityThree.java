/*
 * Shows a player screen for one MusicItem that is passed in as JSON. It finds that item in the
 * shared MyData.musicItemList and keeps its position in count. Previous, next, play mode, the list
 * dialog and the completion callback all read and move that same cursor. If the player manager is
 * already playing or paused on the same URL, onCreate resumes the view state; otherwise it starts
 * the track. Every later track change goes through changeMusic, which prefers a finished local
 * download, reports a play, and posts an EventBus event. A main-looper Handler polls the playback
 * position once per second into the seek bar and the start-time label.
 */
package com.bratador.promotion.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.db.entity.MusicItem;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.service.oldmusic.enums.PlayModeEnum;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.util.DownloadManager;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.old.Preferences;
import com.bratador.promotion.R;
import com.bratador.promotion.adapter.DynamicHomeAdapter;
import com.bratador.promotion.fragment.RecordTextFragment;
import com.bratador.promotion.fragment.VideoCoverFragment;
import com.bratador.promotion.radio.TapMediaManagerListener;
import com.bratador.promotion.radio.TapMediaPlayerManager;
import com.bratador.promotion.util.MediaTimeUtil;
import com.bratador.promotion.view.IndicatorLayout;
import com.bratador.promotion.view.MusicListBottomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:播放详情
 */
public class PlayActivityThree extends MyBaseActivity {
    /**
     * Intent extra key for the MusicItem that launch serializes with Gson and onCreate parses
     * back.
     */
    public static final String MUSIC = "MUSIC";
    public static final String SELECTED_INDEX = "SELECTED_INDEX";

    public static final String TAG = "PlayActivityThree";
    TextView headerTitletx;
    RelativeLayout titleBack;
    SeekBar seekBar;
    private ImageView ivMode;
    VideoCoverFragment videoCoverFragment;
    /**
     * Index of the current track in MyData.musicItemList. onCreate sets it by matching mediaId,
     * and it stays 0 when nothing matches. The prev and next buttons, shuffle and the list dialog
     * update it before calling changeMusic, which never changes it itself.
     */
    private int count;

    // 播放/暂停按钮
    ImageView playbtn;
    // 上一首按钮
    ImageView onbtn;
    // 下一首按钮
    ImageView nextbtn;
    // 歌曲列表
    ImageView playListBtn;

    TextView tv_start;
    TextView tv_end;
    private MusicItem musicItem;
    private IndicatorLayout ilIndicator;
    ViewPager viewPager;
    DynamicHomeAdapter adapter;
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * onCreate checks this manager's current state and URL to decide whether to resume or start
     * playback.
     */
    private TapMediaPlayerManager mediaManager = TapMediaPlayerManager.getInstance();

    private MusicListBottomDialog musicListBottomDialog;

    /**
     * Passes the item as a JSON string, so onCreate must rebuild it with Gson and finish when the
     * result is null.
     */
    public static void launch(Context context, MusicItem musicItem) {
        Intent intent = new Intent(context, PlayActivityThree.class);
        String json = new Gson().toJson(musicItem);
        intent.putExtra(MUSIC, json);
        context.startActivity(intent);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.title_back) {//返回
                finish();
            } else if (v.getId() == R.id.iv_mode) {//顺序播放、随机播放、单曲循环
                // Drops a quick second tap so one press moves the mode only one step.
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                switchPlayMode();
            } else if (v.getId() == R.id.id_onbtn) {// 点击上一首

                PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
                switch (mode) {

                    // Shuffle picks any index from 0 to size-1 with equal chance, so it can land
                    // on the current track again.
                    case SHUFFLE: {

                        // 随机产生一首歌曲，而不是上一首
                        count = new Random().nextInt(MyData.musicItemList.size());
                        MusicItem item = MyData.musicItemList.get(count);
                        changeMusic(item);
                    }
                    break;

                    case LIST:
                    case SINGLE:
                    case LOOP: {

                        // 列表循环
                        count = (count == 0 ? MyData.musicItemList.size() : count);
                        // Wraps backwards in all three non-shuffle modes. With size 5, count 0
                        // becomes 5 and then 4, the last track; count 3 becomes 2. Previous never
                        // stops, even in LIST mode.
                        count--;
                        MusicItem item = MyData.musicItemList.get(count);
                        changeMusic(item);
                    }
                    break;
                }

            } else if (v.getId() == R.id.id_nextbtn) {// 点击下一首

                PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
                switch (mode) {

                    case SHUFFLE: {
                        count = new Random().nextInt(MyData.musicItemList.size());
                        MusicItem item = MyData.musicItemList.get(count);
                        changeMusic(item);
                    }
                    break;

                    case LIST:
                    case SINGLE:
                    case LOOP: {

                        // In LIST mode, next on the last index stops playback and shows a toast
                        // instead of wrapping. count stays on the last track, so the play button
                        // can replay it.
                        if (mode == PlayModeEnum.LIST && count == (MyData.musicItemList.size() - 1)) {
                            playbtn.setImageResource(R.mipmap.icon_music_play);
                            videoCoverFragment.stopAnim();
                            mediaManager.stop();
                            ToastUtil.showText("已经是最后一首啦~");
                            return;
                        }

                        // Wraps forwards. With size 5, count 4 becomes 0 and count 2 becomes 3.
                        count = (count == (MyData.musicItemList.size() - 1) ? 0 : ++count);
                        MusicItem item = MyData.musicItemList.get(count);
                        changeMusic(item);
                    }
                    break;
                }
            } else if (v.getId() == R.id.id_music_playbtn) {// 点击播放/暂停

                // A playing track is paused here, which keeps its position for restart in the else
                // branch.
                if (mediaManager.isPlaying()) {
                    playbtn.setImageResource(R.mipmap.icon_music_play);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        videoCoverFragment.stopAnim();
                    }
                    mediaManager.pause();
                } else {
                    // 顺序播放到最后一首停止后，再点击播放就重新播放当前歌曲
                    if (mediaManager.isStop() && PlayModeEnum.valueOf(Preferences.getPlayMode()) == PlayModeEnum.LIST) {
                        // A stopped player has nothing to resume, so the track at count is
                        // reloaded through changeMusic instead of calling restart.
                        musicItem = MyData.musicItemList.get(count);
                        changeMusic(musicItem);
                    } else {
                        playbtn.setImageResource(R.mipmap.icon_music_stop);
                        videoCoverFragment.startAnim();
                        mediaManager.restart();
                    }
                }
            } else if (v.getId() == R.id.id_play_list) {// 列表按钮

                musicListBottomDialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_play_one);

        // 1.获取传递参数
        String music = getIntent().getStringExtra(MUSIC);
        // A missing extra gives fromJson a null string, which returns null, so the screen closes
        // before any view is looked up.
        musicItem = new Gson().fromJson(music, MusicItem.class);
        if (musicItem == null) {
            finish();
            return;
        }
        // 2.数据显示
        for (int i = 0; i < MyData.musicItemList.size(); i++) {
            // Scans the whole list, so if the same mediaId appears twice, the last matching index
            // wins.
            if (MyData.musicItemList.get(i).getMediaId() == musicItem.getMediaId()) {
                count = i;
            }
        }
        // initview must run before initPlayMode, which uses ivMode, and before the listener and
        // dialog, whose callbacks touch these views.
        initview();
        initPlayMode();
        // 3.监听
        mediaManager.addStatusListener(mediaListener);

        musicListBottomDialog = new MusicListBottomDialog(this, MyData.musicItemList);
        // The dialog passes the chosen index, and it is stored in count first so that prev and
        // next continue from the picked track.
        musicListBottomDialog.setChangeMusicListener((index, item) -> {
            count = index;
            changeMusic(item);
            return null;
        });

        // 同一个音乐才恢复，不同的音乐直接播放
        if ((mediaManager.isPlaying() || mediaManager.isPaused()) && mediaManager.getUrl().equals(musicItem.getFileUrl())) {
            // 恢复播放状态
            if (mediaManager.isPaused()) {
                // Resume path: a paused track shows the play icon and stops the cover animation. A
                // playing one keeps the animation that initview already started.
                playbtn.setImageResource(R.mipmap.icon_music_play);
                videoCoverFragment.stopAnim();
            } else {
                // 播放图标
                playbtn.setImageResource(R.mipmap.icon_music_stop);
            }
            // 时间播放
            mHandler.sendEmptyMessage(0);
            // onPrepared will not fire again for a track that is already loaded, so duration and
            // position are read here directly. For example, 185000 ms sets the seek bar max to
            // 185000 and the end label from 185 seconds.
            int duration = (int) mediaManager.getDuration();
            // 拖动条
            seekBar.setMax(duration);
            int progress = (int) mediaManager.getCurrentPosition();
            seekBar.setProgress(progress);
            // 时长
            duration = duration / 1000;
            tv_end.setText(MediaTimeUtil.formatAudioTime(duration));
        } else { // 不同音乐，把原来的停止即，再播放新的，并更改图标等信息

            // Fresh start: the same local-file check as changeMusic. The seek bar max and end time
            // arrive later through onPrepared.
            DownloadTask task = DownloadManager.getTask(musicItem.getFileUrl(), musicItem.getFileName());
            // 判断，如果当前下载了直接播放本地的地址
            String audioUrl = musicItem.getFileUrl();
            if (StatusUtil.isCompleted(task)) {
                audioUrl = task.getFile().getPath();
            }
            mediaManager.start(audioUrl);

            // 缓存播放地址标题msg
            mediaManager.cacheMediaInfo(musicItem);

            // 播放图标
            playbtn.setImageResource(R.mipmap.icon_music_stop);
            // 增加播放量
            addPlayTimes(musicItem.getMediaId() + "");
        }
        // 更换图片
        videoCoverFragment.setPic(musicItem.getPicUrl());
        /** 通知当前播放的歌曲 */
        MessageEvent event = new MessageEvent(82000418);
        // Uses the same event id and payload as changeMusic, so subscribers hear about the first
        // track as well as every later switch.
        event.setObject(musicItem);
        EventBus.getDefault().post(event);
        //标题
        headerTitletx.setText(musicItem != null ? musicItem.getFileName() : "");
    }

    private void initview() {
        headerTitletx = findViewById(R.id.header_titletx);
        titleBack = this.findViewById(R.id.title_back);
        seekBar = findViewById(R.id.music_seek_bar);
        ivMode = findViewById(R.id.iv_mode);
        ivMode.setOnClickListener(onClickListener);
        ilIndicator = (IndicatorLayout) getView(R.id.il_indicator);

        // The page order is fixed: cover on page 0, text on page 1. The indicator gets one dot per
        // page, two here.
        videoCoverFragment = VideoCoverFragment.getInstance(musicItem.getPicUrl());
        viewPager = findViewById(R.id.vpmain);
        fragmentList.add(videoCoverFragment);
        RecordTextFragment rf = new RecordTextFragment(musicItem.getImgText());
        fragmentList.add(rf);


        bindViewPager();
        ilIndicator.create(fragmentList.size());

        // 播放/暂停按钮
        playbtn = this.findViewById(R.id.id_music_playbtn);
        // The initial icon and animation mirror the manager's state at open; onCreate may change
        // them once it resumes or starts a track.
        if (mediaManager.isPlaying()) {
            playbtn.setImageResource(R.mipmap.icon_music_stop);
            videoCoverFragment.startAnim();
        } else {
            playbtn.setImageResource(R.mipmap.icon_music_play);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                videoCoverFragment.stopAnim();
            }
        }
        //上一首
        onbtn = this.findViewById(R.id.id_onbtn);
        //下一首
        nextbtn = this.findViewById(R.id.id_nextbtn);

        //播放列表
        playListBtn = this.findViewById(R.id.id_play_list);

        // 监听事件
        onbtn.setOnClickListener(onClickListener);
        nextbtn.setOnClickListener(onClickListener);
        playbtn.setOnClickListener(onClickListener);
        playListBtn.setOnClickListener(onClickListener);
        titleBack.setOnClickListener(onClickListener);
        // 时间
        tv_start = this.findViewById(R.id.id_begintime);
        tv_end = this.findViewById(R.id.id_alltime);
        // 播放进度条
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * 初始化播放模式
     */
    private void initPlayMode() {
        int playModeId = Preferences.getPlayMode();
        // The stored mode number is used both as the PlayModeEnum value and as ivMode's image
        // level, so the icon follows the saved mode.
        ivMode.setImageLevel(playModeId);
    }

    private void bindViewPager() {
        adapter = new DynamicHomeAdapter(getSupportFragmentManager(), fragmentList, null);
        // With only two pages, a limit of 2 keeps both fragments alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ilIndicator.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 播放模式切换
     */
    private void switchPlayMode() {
        // Cycles LOOP → SINGLE → SHUFFLE → LIST → LOOP. The saved value is read again by each
        // button press and by each completion.
        PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.SINGLE;
                ToastUtil.showText(R.string.mode_one);
                break;
            case SINGLE:
                mode = PlayModeEnum.SHUFFLE;
                ToastUtil.showText(R.string.mode_shuffle);
                break;
            case SHUFFLE:
                mode = PlayModeEnum.LIST;
                ToastUtil.showText(R.string.mode_list);
                break;
            case LIST:
                mode = PlayModeEnum.LOOP;
                ToastUtil.showText(R.string.mode_loop);
                break;
        }
        Preferences.savePlayMode(mode.value());
        ivMode.setImageLevel(mode.value());
    }

    /**
     * 拖动条
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // 表示进度条刷新时调用
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs on every progress change, including the once-per-second ticks set by mHandler,
            // so the dialog is told the current index that often.
            musicListBottomDialog.notifyMusicListRefreshTime(count);
            int begin = progress;

            // Progress is in milliseconds and the label takes seconds; for example, 65000 becomes
            // 65.
            String beginTimeText = MediaTimeUtil.formatAudioTime(begin / 1000);
            tv_start.setText(beginTimeText);
        }

        // 表示滑动时调用
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the polling loop so its ticks don't move the thumb while the user drags;
            // onStopTrackingTouch starts it again.
            mHandler.removeCallbacksAndMessages(null);
        }

        // 表示停止滑动时调用
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek bar max is the duration in milliseconds, so progress can be passed straight
            // to seekTo.
            mediaManager.seekTo(seekBar.getProgress());

            int begin = seekBar.getProgress();

            String beginTimeText = MediaTimeUtil.formatAudioTime(begin / 1000);
            tv_start.setText(beginTimeText);

            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Registered with the manager in onCreate and removed in onDestroy.
     */
    private TapMediaManagerListener mediaListener = new TapMediaManagerListener() {
        @Override
        public void onCompletion() {
            videoCoverFragment.stopAnim();
            finishPlay();
        }

        /**
         * 播放完毕的的后续处理
         */
        private void finishPlay() {


            PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
            switch (mode) {
                // 除了单曲循环，播放完毕的操作和点击下一首一样
                case LOOP:
                case SHUFFLE:
                case LIST:
                    // End of track reuses the next-button logic, including the stop at the end of
                    // LIST mode. Polling is cleared here and restarts only when onPrepared fires
                    // for the new track.
                    nextbtn.performClick();
                    mHandler.removeCallbacksAndMessages(null);
                    break;
                case SINGLE:
                    singleFinsh();
                    break;
            }
        }

        /**
         * 单曲循环的情况下
         */
        private void singleFinsh() {

            // Reloads the same index through changeMusic, so each repeat also reports a play
            // again.
            MusicItem item = MyData.musicItemList.get(count);
            changeMusic(item);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {


            // MediaPlayer reports duration in milliseconds, and it becomes the seek bar max.
            int duration = mediaPlayer.getDuration();
            // 拖动条
            seekBar.setMax(duration);
            // 时长
            duration = duration / 1000;
            tv_end.setText(MediaTimeUtil.formatAudioTime(duration));

            // Starts the once-per-second polling loop for the newly prepared track.
            mHandler.sendEmptyMessage(0);

            playbtn.setImageResource(R.mipmap.icon_music_stop);
        }

        @Override
        public void onError() {


        }
    };

    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each tick reposts itself after 1000 ms, so one sendEmptyMessage(0) keeps the loop
            // running until removeCallbacksAndMessages(null) clears it.
            int time = (int) mediaManager.getCurrentPosition();
            seekBar.setProgress(time);
            String beginTimeText = MediaTimeUtil.formatAudioTime(time / 1000);
            tv_start.setText(beginTimeText);
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Callers must set count before calling this. The play icon is switched to playing later, in
     * onPrepared, and the dialog is refreshed last.
     */
    private void changeMusic(MusicItem musicItem) {

        // 增加播放量
        addPlayTimes(musicItem.getMediaId() + "");

        // 判断，如果当前下载了直接播放本地的地址
        DownloadTask task = DownloadManager.getTask(musicItem.getFileUrl(), musicItem.getFileName());
        String audioUrl = musicItem.getFileUrl();
        // A completed download is played from its local file path; otherwise the remote file URL
        // is streamed.
        if (StatusUtil.isCompleted(task)) {
            audioUrl = task.getFile().getPath();
        }

        try {
            videoCoverFragment.startAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cached item is saved after the start call, and the cover, title and event follow the
        // same order as in onCreate.
        mediaManager.start(audioUrl);
        // 缓存播放地址标题msg
        mediaManager.cacheMediaInfo(musicItem);

        // 更换图片
        videoCoverFragment.setPic(musicItem.getPicUrl());
        //标题
        headerTitletx.setText(musicItem != null ? musicItem.getFileName() : "");

        /** 通知当前播放的歌曲 */
        MessageEvent event = new MessageEvent(82000418);
        event.setObject(musicItem);
        EventBus.getDefault().post(event);

        // Tells the list dialog that the track changed so it can refresh.
        musicListBottomDialog.notifyMusicListNext();
    }

    /**
     * 增加播放量
     */
    private void addPlayTimes(String mediaId) {

        //获取token及登录状态
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        // Falls back to "no" when no token is stored and to user id 0 when no id is stored.
        String token = (String) UserSPHelper.get(this, "token", "no");

        // Sends the id, token and user id as multipart form fields, with the token also in the
        // Authorization header. The request is tagged with this activity, and the response body is
        // not used.
        HttpParams params = new HttpParams();
        params.put("mediaId", mediaId);
        params.put("token", token);
        params.put("userId", userId);

        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_JINJI_ALUM_DETAIL_ADD_PLAY_URL)//
                .headers("Authorization", token)//
                .tag(this)//
                .params(params)//
                .isMultipart(true)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (response == null) return;
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener and stops polling so callbacks no longer reach this screen's
        // views; playback itself is not stopped here.
        mediaManager.removeStatusListener(mediaListener);
        mHandler.removeCallbacksAndMessages(null);
    }
}
