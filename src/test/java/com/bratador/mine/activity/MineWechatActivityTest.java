package com.bratador.mine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.mine.R;
import com.bratador.stubserver.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bratador.wxapi.WXEntryActivityTest.answer;
import static com.bratador.wxapi.WXEntryActivityTest.bindNewWechatUser;
import static com.bratador.wxapi.WXEntryActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The WeChat page shows the bound WeChat account, unbinds it after the server's warning, and binds it again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineWechatActivityTest extends ServerTest {

    @Test
    public void showsTheBindingUnbindsItAndBindsAgain() {
        AccountApi wechat = server.area(AccountApi.class);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_check).performClick();
        login.findViewById(R.id.weixinbtn).performClick();
        assertTrue(bindNewWechatUser("松果", "13500135000") instanceof MainActivity);

        Activity page = Robolectric.buildActivity(MineWechatActivity.class).setup().get();
        TextView state = page.findViewById(R.id.mine_wechat_state_view);
        until(page, a -> state.length() > 0);
        assertEquals("已绑定微信：松果", state.getText().toString());
        page.findViewById(R.id.mine_wechat_action_view).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().contains("松果"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(page, a -> state.getText().toString().equals("未绑定微信"));
        assertEquals("未绑定微信", state.getText().toString());

        ShadowToast.reset();
        page.findViewById(R.id.mine_wechat_action_view).performClick();
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        Activity again = until(answer(wechat.wechatCode("松果")), MineWechatActivity.class);
        TextView bound = again.findViewById(R.id.mine_wechat_state_view);
        until(again, a -> bound.length() > 0);
        assertEquals("已绑定微信：松果", bound.getText().toString());
    }
}
