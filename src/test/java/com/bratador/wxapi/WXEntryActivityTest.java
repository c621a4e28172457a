package com.bratador.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.StartApp;
import com.bratador.account.IAccountService;
import com.bratador.base.util.ACache;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bundle_chat.ChatServiceTest;
import com.bratador.bundle_chat.ui.AIChatActivity;
import com.bratador.mine.R;
import com.bratador.mine.activity.LoginActivity;
import com.bratador.mine.activity.WxBindAGetPhoneCodectivity;
import com.bratador.mine.activity.WxBindActivity;
import com.bratador.stubserver.AccountApi;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login: a new WeChat user binds a phone with the SMS code, then goes straight in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WXEntryActivityTest extends ServerTest {

    @Test
    public void aNewWechatUserBindsAPhoneThenGoesStraightIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_check).performClick();
        login.findViewById(R.id.weixinbtn).performClick();
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());

        Activity code = toPhoneCode(answer(server.area(AccountApi.class).wechatCode("青禾")), "13900139000");
        String sent = server.lastCode("13900139000");
        ShadowToast.reset();
        ((EditText) code.findViewById(R.id.layout_three_number_content_view)).setText(sent.equals("0000") ? "1111" : "0000");
        assertEquals("wrong code", toast(code));
        ((EditText) code.findViewById(R.id.layout_three_number_content_view)).setText(sent);
        assertTrue(until(code, MainActivity.class) instanceof MainActivity);
        String user = ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_USER_ID");

        ACache.get(RuntimeEnvironment.getApplication()).clear();
        assertTrue(until(answer(server.area(AccountApi.class).wechatCode("青禾")), MainActivity.class) instanceof MainActivity);
        assertEquals(user, ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_USER_ID"));
    }

    @Test
    public void aReturningWechatUserIsSignedInForTheAccountService() {
        bindNewWechatUser("白露", "13900139001");
        String user = ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_USER_ID");
        SaveKV.clearAll(new String[]{"saveKv_account"}); // as the logout does

        Activity main = until(answer(server.area(AccountApi.class).wechatCode("白露")), MainActivity.class);
        assertEquals(user, String.valueOf(IAccountService.getImpl().getUserId()));
        AIChatActivity chat = ChatServiceTest.openChat(main);
        ChatServiceTest.send(chat, "最近总是失眠睡不着怎么办");
        RecyclerView list = chat.findViewById(com.bratador.bundle_chat.R.id.chat_recycler_view);
        until(chat, a -> list.getAdapter().getItemCount() == 2);
        assertTrue(ChatServiceTest.line(list, 1), ChatServiceTest.line(list, 1).startsWith("规律作息有助于睡眠"));
    }

    /** The WeChat app's part: answers the app's auth request with the code, as the SDK reads it. */
    public static Activity answer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version).putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", a.a(content, version, wechat));
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /** From WeChat's answer for a new WeChat user to the SMS code screen, asking a code for the phone. */
    public static Activity toPhoneCode(Activity entry, String phone) {
        Activity bind = until(entry, WxBindActivity.class);
        ((EditText) bind.findViewById(R.id.wx_bind_phone_num)).setText(phone);
        bind.findViewById(R.id.wx_bind_submit_view).performClick();
        Activity code = until(bind, WxBindAGetPhoneCodectivity.class);
        assertEquals("验证码已发送至+86 " + phone, ((TextView) code.findViewById(R.id.wx_bind_phone_view)).getText().toString());
        return code;
    }

    /** A new WeChat user binds the phone with the SMS code sent to it and lands on the main screen, which is answered. */
    public static Activity bindNewWechatUser(String nickname, String phone) {
        Activity code = toPhoneCode(answer(server.area(AccountApi.class).wechatCode(nickname)), phone);
        ((EditText) code.findViewById(R.id.layout_three_number_content_view)).setText(server.lastCode(phone));
        return until(code, MainActivity.class);
    }

    /** Follows the activities that start until one of the wanted class shows, giving the server time to answer. */
    public static Activity until(Activity current, Class<? extends Activity> wanted) {
        return until(current, wanted::isInstance);
    }

    /** Follows the activities that start until the shown one is done, giving the server up to 20 s of real time to answer. */
    public static Activity until(Activity current, Predicate<Activity> done) {
        for (long end = System.nanoTime() + 20_000_000_000L; !done.test(current) && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            StartApp.sleepQuietly();
            current = StartApp.follow(current);
        }
        return current;
    }

    /** The text of the toast that the server's answer brings. */
    public static String toast(Activity current) {
        until(current, a -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
