package com.bratador.mine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratador.ServerTest;
import com.bratador.base.util.ACache;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.R;
import com.bratador.stubserver.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static com.bratador.wxapi.WXEntryActivityTest.answer;
import static com.bratador.wxapi.WXEntryActivityTest.bindNewWechatUser;
import static com.bratador.wxapi.WXEntryActivityTest.toast;
import static com.bratador.wxapi.WXEntryActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Cancellation: a reason, the agreement, then the SMS code sent to the account's phone; the account is gone afterwards. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineLogOutActivityTest extends ServerTest {
    private static final String PHONE = "13600136000";

    @Test
    public void theSentCodeCancelsTheAccountAndTheNextLoginStartsANewOne() {
        MineScreensTest.signIn(PHONE);
        String first = ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_USER_ID");
        MineScreensTest.signIn(cancel(PHONE), PHONE);
        assertNotEquals(first, ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_USER_ID"));
    }

    @Test
    public void afterEachWechatLoginTheCodeGoesToThatAccountsPhone() {
        MineScreensTest.signIn("13600136001");
        bindNewWechatUser("甲木", "13600136002");
        cancel("13600136002");

        bindNewWechatUser("乙木", "13600136003");
        MineScreensTest.signIn("13600136004");
        until(answer(server.area(AccountApi.class).wechatCode("乙木")), a -> "13600136003".equals(UserSPHelper.get(a, "phoneNum", "")));
        cancel("13600136003");
    }

    /** Cancels the signed-in account, whose phone is given, from the reasons to the login screen that follows. */
    private static Activity cancel(String phone) {
        Activity reasons = Robolectric.buildActivity(MineLogOutActivity.class).setup().get();
        ListView list = reasons.findViewById(R.id.logout_content_list);
        list.getAdapter().getView(4, null, list).performClick();
        assertEquals(View.VISIBLE, reasons.findViewById(R.id.logout_content_edit_view).getVisibility());
        reasons.findViewById(R.id.logout_content_next_view).performClick();
        Activity agreement = until(reasons, MineLogOutTwoActivity.class);
        agreement.findViewById(R.id.logout_content_two_next_view).performClick();
        assertEquals("请先勾选协议内容", ShadowToast.getTextOfLatestToast());
        agreement.findViewById(R.id.logout_two_check_layout).performClick();
        agreement.findViewById(R.id.logout_content_two_next_view).performClick();
        Activity verify = until(agreement, MineLogOutThreeActivity.class);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) verify.findViewById(R.id.logout_phonenum_view)).getText().toString());

        ShadowToast.reset();
        verify.findViewById(R.id.logout_content_three_next_view).performClick();
        toast(verify); // the sent code's answer shows a toast: it can't come after the codes' own answers
        String sent = server.lastCode(phone);
        ShadowToast.reset();
        ((EditText) verify.findViewById(R.id.layout_three_number_content_view)).setText(sent.equals("0000") ? "1111" : "0000");
        until(verify, a -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.cumtomer_layout).getVisibility());

        ShadowToast.reset();
        ((EditText) verify.findViewById(R.id.layout_three_number_content_view)).setText(sent);
        assertEquals("账号已注销", toast(verify));
        Activity login = until(verify, LoginActivity.class);
        assertTrue(login instanceof LoginActivity);
        return login;
    }
}
