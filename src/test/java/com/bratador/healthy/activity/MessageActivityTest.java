package com.bratador.healthy.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratador.ServerTest;
import com.bratador.base.util.ACache;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.healthy.R;
import com.bratador.healthy.bean.MessageBean;
import com.bratador.stubserver.HomeApi;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message list: the data file's messages for the user, page by page, read once delivered; none, the empty view. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageActivityTest extends ServerTest {

    private static MessageActivity open() {
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idle(2);
        return a;
    }

    private static void idle(double seconds) {
        for (int ms = 0; ms < seconds * 1000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    /** Lets the main looper run, with real time for the server's answers, until the condition holds (at most 10 s). */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle(0.1);
        assertTrue(done.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static List<String> titles(MessageActivity a) {
        List<String> out = new ArrayList<>();
        for (MessageBean.MessageInfoBean m : a.adapter.getDataList()) out.add(m.getTitle());
        return out;
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    @Test
    public void theUsersMessagesShowPageByPageAreReadOnceDeliveredAndOpenTheirPage() throws Exception {
        signInAs("13900139091");
        MessageActivity a = open();
        LRecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals("消息", ((TextView) a.findViewById(R.id.header_titletx)).getText().toString());
        assertEquals(10, titles(a).size());
        assertEquals("系统通知", titles(a).get(0));
        assertEquals("健康知识", titles(a).get(1));
        HomeApi home = server.area(HomeApi.class);
        assertTrue(home.isRead("13900139091", 3));
        assertFalse(home.isRead("13900139091", 2));

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> titles(a).size() == 12);
        assertEquals("睡眠周报已生成", titles(a).get(11));
        assertTrue(home.isRead("13900139091", 1));

        list.scrollToPosition(0);
        idle(1);
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 200);
        touch(list, MotionEvent.ACTION_MOVE, 700);
        touch(list, MotionEvent.ACTION_UP, 700);
        until(() -> titles(a).size() == 10);

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_item_name);
            if (name != null && name.getText().toString().equals("健康知识")) list.getChildAt(i).findViewById(R.id.id_item).performClick();
        }
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("11", ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_ARTICLE_ID"));
    }

    @Test
    public void aUserWithNoMessagesSeesTheEmptyView() throws Exception {
        signInAs("13900139093");
        MessageActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_layout_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
    }
}
