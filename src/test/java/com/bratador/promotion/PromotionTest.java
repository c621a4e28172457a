package com.bratador.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratador.HostMedia;
import com.bratador.ServerTest;
import com.bratador.StartApp;
import com.bratador.base.activity.EmptyTwoActivity;
import com.bratador.base.util.ACache;
import com.bratador.promotion.activity.MuseListActivity;
import com.bratador.promotion.activity.PlayActivityThree;
import com.bratador.promotion.activity.SearchActivity;
import com.bratador.promotion.fragment.ArticleFragment;
import com.bratador.promotion.fragment.MuseFragment;
import com.bratador.promotion.fragment.MuseIndexFragment;
import com.bratador.promotion.fragment.PromotedFragment;
import com.bratador.promotion.radio.TapMediaPlayerManager;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotion tab from the main screen, against the stand-in server and its data file stubs/data/promotion.json. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h1400dp")
public class PromotionTest extends ServerTest {
    private FragmentActivity main;
    private PromotedFragment tab;
    /** When (wall clock) the main screen had opened its home tab. */
    private long homeOpened;

    @Before
    public void openTheTab() throws InterruptedException {
        HostMedia.install();
        // Frames come with the clock, as on a phone: unpaused, Robolectric's Choreographer moves the clock on for the
        // player's endless cover rotation whenever the looper idles, and the tracks run through in no time.
        ShadowChoreographer.setPaused(true);
        // Robolectric creates none of the manifest's content providers: the player needs okdownload's, which starts that library.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.bratador.com.liulishuo.okdownload");
        signInAs("13700137401");
        main = (FragmentActivity) StartApp.run(6);
        homeOpened = System.currentTimeMillis();
        main.findViewById(com.bratador.R.id.main_tab_promotion).performClick();
        waitFor(() -> main.findViewById(R.id.id_tablayout) != null && ((TabLayout) main.findViewById(R.id.id_tablayout)).getTabCount() > 0);
        tab = (PromotedFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PromotedFragment).findFirst().get();
    }

    /**
     * The home tab starts timers whose first tick comes a second later on the wall clock and redraws its sun; a tick
     * that came during the next test would hold its main looper behind a frame, which comes only with the clock here,
     * and that test's sign-in would get no answer. Each test ends after those ticks and their frame.
     */
    @After
    public void letTheHomeTimersTick() throws InterruptedException {
        while (System.currentTimeMillis() < homeOpened + 1500) {
            idle(100);
            Thread.sleep(20);
        }
        idle(100);
    }

    @Test
    public void titlesListsAnAlbumItsTracksThePlayerAndAnArticlePage() {
        TabLayout titles = main.findViewById(R.id.id_tablayout);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < titles.getTabCount(); i++) shown.add(String.valueOf(titles.getTabAt(i).getText()));
        assertEquals(Arrays.asList("文章", "冥想", "健康计划", "动作", "膳食"), shown);
        waitFor(() -> texts(page(ArticleFragment.class)).contains("办公室里的肩颈放松"));
        assertTrue(texts(page(ArticleFragment.class)).containsAll(Arrays.asList("春分时节的养生要点", "睡前十分钟，远离失眠", "血压为什么早晚不一样")));

        titles.getTabAt(1).select();
        waitFor(() -> texts(page(MuseFragment.class)).contains("午间减压"));
        assertTrue(texts(page(MuseFragment.class)).containsAll(Arrays.asList("睡眠冥想", "安眠引导", "深夜雨声", "减压放松")));

        click(page(MuseFragment.class), "安眠引导", R.id.id_item_musely);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MuseListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MuseListActivity> albumScreen = Robolectric.buildActivity(MuseListActivity.class, opened).setup();
        waitFor(() -> page(albumScreen.get(), MuseIndexFragment.class) != null && texts(page(albumScreen.get(), MuseIndexFragment.class)).contains("身体扫描"));
        // the system rebuilds the album (a rotation): its track list asks for the same album again
        Bundle state = new Bundle();
        albumScreen.pause().stop().saveInstanceState(state).destroy();
        Activity album = Robolectric.buildActivity(MuseListActivity.class, opened).setup(state).get();
        waitFor(() -> page(album, MuseIndexFragment.class) != null && texts(page(album, MuseIndexFragment.class)).contains("身体扫描"));
        assertEquals("安眠引导", ((TextView) album.findViewById(R.id.id_title_name)).getText().toString());
        assertTrue(texts(page(album, MuseIndexFragment.class)).contains("放松呼吸"));

        click(page(album, MuseIndexFragment.class), "放松呼吸", R.id.id_item_view);
        Activity player = StartApp.follow(album);
        assertTrue(player instanceof PlayActivityThree);
        TextView length = player.findViewById(R.id.id_alltime);
        waitFor(() -> TapMediaPlayerManager.getInstance().isPlaying() && "00:03".equals(length.getText().toString()));
        String url = TapMediaPlayerManager.getInstance().getUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
        assertEquals(url, HostMedia.sources.get(HostMedia.sources.size() - 1));
        assertEquals("放松呼吸", ((TextView) player.findViewById(R.id.header_titletx)).getText().toString());
        ImageView button = player.findViewById(R.id.id_music_playbtn);
        assertEquals(R.mipmap.icon_music_stop, shadowOf(button.getDrawable()).getCreatedFromResId());

        player.findViewById(R.id.id_play_list).performClick();
        idle(500);
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_music_list);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("放松呼吸", "身体扫描", "00:04")));
        ShadowDialog.getLatestDialog().dismiss();

        idle(1000);
        button.performClick();
        long at = TapMediaPlayerManager.getInstance().getCurrentPosition();
        idle(1000);
        assertFalse(TapMediaPlayerManager.getInstance().isPlaying());
        assertTrue(TapMediaPlayerManager.getInstance().isPaused());
        assertEquals(at, TapMediaPlayerManager.getInstance().getCurrentPosition());
        assertEquals(R.mipmap.icon_music_play, shadowOf(button.getDrawable()).getCreatedFromResId());

        titles.getTabAt(0).select();
        idle(500);
        click(page(ArticleFragment.class), "春分时节的养生要点", R.id.id_acticlely);
        Activity web = StartApp.follow(main);
        assertEquals("1", ACache.get(main).getAsString("AC_ARTICLE_ID"));
        String loaded = shadowOf((WebView) web.findViewById(com.bratador.base.R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/h5/html/article-detail.html"));
    }

    @Test
    public void aWordListsTheMatchingModulesAndAWordMatchingNothingShowsTheEmptyResult() {
        main.findViewById(R.id.id_search_ly).performClick();
        Activity search = StartApp.follow(main);
        assertTrue(search instanceof SearchActivity);
        ((EditText) search.findViewById(R.id.id_search_edit)).setText("睡眠");
        search.findViewById(R.id.id_promoted_searchly).performClick();
        View results = search.findViewById(R.id.id_containly2);
        waitFor(() -> texts(results).contains("知识 :"));
        List<String> found = texts(results);
        assertTrue(found.toString(), found.containsAll(Arrays.asList("冥想 :", "深夜雨声", "健康计划 :", "七天改善睡眠计划",
                "膳食 :", "百合莲子粥", "认识睡眠周期")));
        assertFalse(found.contains("文章 :"));
        assertFalse(search.findViewById(R.id.id_error_nodataly).isShown());

        ((EditText) search.findViewById(R.id.id_search_edit)).setText("太极拳");
        search.findViewById(R.id.id_promoted_searchly).performClick();
        waitFor(() -> search.findViewById(R.id.id_error_nodataly).getVisibility() == View.VISIBLE);
        assertTrue(texts(search.findViewById(R.id.id_error_nodataly)).contains("暂无相关内容，换个词试试"));
    }

    /** The web screen that carries the app's bridge keeps the pages of its own host; a link elsewhere goes to the browser. */
    @Test
    public void aLinkToAnotherHostOpensTheBrowserAndOneOfThePagesHostStays() {
        String page = server.baseUrl() + "/h5/html/article-detail.html";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EmptyTwoActivity.class).putExtra("urlval", page).putExtra("titleVal", "文章");
        EmptyTwoActivity web = Robolectric.buildActivity(EmptyTwoActivity.class, open).setup().get();
        com.tencent.smtt.sdk.WebView view = web.findViewById(com.bratador.base.R.id.webview);
        WebView shown = (WebView) view.getView();
        assertEquals(page, shadowOf(shown).getLastLoadedUrl());

        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/offer"));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/offer", browser.getDataString());
        assertEquals(page, shadowOf(shown).getLastLoadedUrl());

        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "/h5/html/article-list.html"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(server.baseUrl() + "/h5/html/article-list.html", shadowOf(shown).getLastLoadedUrl());
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    private static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /** Clicks the row with the given id that holds the given text. */
    private static void click(View root, String text, int rowId) {
        View v = find(root, text);
        while (v.getId() != rowId) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view == null || !view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, giving the server's answers real time to come, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
