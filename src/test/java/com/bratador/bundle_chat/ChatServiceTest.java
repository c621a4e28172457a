package com.bratador.bundle_chat;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.ServerTest;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bundle_chat.ui.AIChatActivity;
import com.bratador.stubserver.ServicesApi;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.ServiceSessionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AI chat, opened by ChatService.startChat, against the stand-in server; asking for a person hands over to customer service. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatServiceTest extends ServerTest {

    /** Signs a new user in with a nickname and stores the login where the account service reads it. */
    private static int signIn(String phone, String nickname) throws Exception {
        JsonObject login = serverLogin(phone);
        SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", login.get("accessToken").getAsString());
        SaveKV.getInstance("saveKv_account").put("AC_USER_ID", login.get("userId").getAsInt());
        Field cache = CommUtil.class.getDeclaredField("ac");
        cache.setAccessible(true);
        ((com.bratador.base.util.ACache) cache.get(CommUtil.getDefault())).put("AC_TOKEN_NEW", login.get("accessToken").getAsString());
        Inbox inbox = new Inbox();
        CommUtil.getDefault().savePersonalInfo(inbox, nickname, "", 1);
        inbox.next();
        return login.get("userId").getAsInt();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the chat the way the program does, from an activity of the app. */
    public static AIChatActivity openChat(Activity from) {
        ChatService.getImpl().startChat(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(AIChatActivity.class, next).setup().get();
    }

    public static void send(AIChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_input)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
    }

    /** The text view of a line of the chat, bound as the list shows it. */
    @SuppressWarnings("unchecked")
    private static TextView content(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.tv_content);
    }

    public static String line(RecyclerView list, int position) {
        return content(list, position).getText().toString();
    }

    private static Activity from() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aQuestionGetsTheServersAnswerAndABlankOneIsRefused() throws Exception {
        int user = signIn("13700137001", "小松");
        AIChatActivity chat = openChat(from());
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);

        send(chat, "   ");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("   ", ((EditText) chat.findViewById(R.id.edit_input)).getText().toString());

        synchronized (server) { // the server answers once this block ends
            send(chat, "最近总是失眠睡不着怎么办");
            assertEquals("", ((EditText) chat.findViewById(R.id.edit_input)).getText().toString());
            send(chat, "还有一个问题");
            assertEquals("正在等待回复，请稍后", ShadowToast.getTextOfLatestToast());
        }
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("最近总是失眠睡不着怎么办", line(list, 0));
        assertTrue(line(list, 1), line(list, 1).startsWith("规律作息有助于睡眠"));

        send(chat, "今天吃什么");
        until(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(line(list, 3), line(list, 3).startsWith("关于“今天吃什么”"));

        chat.findViewById(R.id.iv_dissatisfied).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !server.area(ServicesApi.class).dissatisfied(user).isEmpty());
        assertEquals(List.of("最近总是失眠睡不着怎么办", "今天吃什么"), server.area(ServicesApi.class).dissatisfied(user));
    }

    @Test
    public void withoutASignedInUserTheQuestionFails() throws Exception {
        SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", "");
        AIChatActivity chat = openChat(from());
        send(chat, "血压多少算高");
        until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void askingForAPersonOpensCustomerServiceWithTheUser() throws Exception {
        int user = signIn("13700137002", "松果用户");
        // the program's next start, with the login stored: the service takes the user from the server
        ChatService.getImpl().init(RuntimeEnvironment.getApplication());
        Field current = ChatServiceImpl.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        until(() -> {
            try {
                return current.get(ChatService.getImpl()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Activity from = from();
        AIChatActivity chat = openChat(from);
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        send(chat, "人工客服");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("点击跳转人工客服", line(list, 1));

        content(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
        Intent session = shadowOf(from).getNextStartedActivity();
        assertEquals(ServiceSessionActivity.class.getName(), session.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ServiceSessionActivity.class, session).setup().get();
        String shown = ((TextView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("健康顾问\nagent\n" + user + "\n"));
        assertTrue(shown, shown.contains("\"value\":\"松果用户\"") && shown.contains("\"value\":\"13700137002\""));
    }
}
