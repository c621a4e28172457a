package com.bratador.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.StartApp;
import com.bratador.account.IAccountService;
import com.bratador.base.activity.NetChangeActivity;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.GlideCacheUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.helper.SPHelper;
import com.bratador.base.util.old.Preferences;
import com.bratador.mine.R;
import com.bratador.mine.bean.PersonalInfo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static com.bratador.wxapi.WXEntryActivityTest.toast;
import static com.bratador.wxapi.WXEntryActivityTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's screens: profile, font size, cache, the about page's server switch, cards, reports, agreements. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineScreensTest extends ServerTest {

    /** Logs in through the login screen with the SMS code the server sent, until the profile is in; the main screen. */
    static Activity signIn(String phone) {
        return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
    }

    /** The same, on a login screen that is already shown. */
    static Activity signIn(Activity login, String phone) {
        ButtonUtil.isFastDoubleClick(0, 0);
        ((EditText) login.findViewById(R.id.id_telephone)).setText(phone);
        login.findViewById(R.id.vcodebtn).performClick();
        until(login, a -> server.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.password)).setText(server.lastCode(phone));
        login.findViewById(R.id.ll_check).performClick();
        login.findViewById(R.id.id_login_biginbtn).performClick();
        Activity main = until(login, MainActivity.class);
        assertTrue(main instanceof MainActivity);
        return until(main, a -> phone.equals(UserSPHelper.get(a, "phoneNum", "")));
    }

    /** The profile as the server now answers it to the app. */
    private static PersonalInfo profile() throws InterruptedException {
        Inbox inbox = new Inbox();
        CommUtil.getDefault().getPersonalInfo(inbox, 1);
        return new Gson().fromJson((String) inbox.next().obj, PersonalInfo.class);
    }

    @Test
    public void theProfileSavesANicknameAndANewHeadPicture() throws Exception {
        Activity main = signIn("13700137010");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MineEditActivity edit = Robolectric.buildActivity(MineEditActivity.class).setup().get();
        EditText nickname = edit.findViewById(R.id.id_my_edit_nickname);
        assertEquals("松果健康新用户", nickname.getText().toString());
        nickname.setText("  ");
        edit.findViewById(R.id.id_header_share_area).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // a picture from the album, then the crop screen's answer
        edit.findViewById(R.id.id_my_edit_head_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.getLatestPopupWindow().getContentView().findViewById(R.id.id_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(edit.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertTrue(cropped.getPath().endsWith(".png"));
        Files.copy(picture.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        while (shadowOf(edit).getNextStartedActivity() != null) {
            // the album and the crop screen answered above: not followed
        }
        assertTrue(((ImageView) edit.findViewById(R.id.id_my_edit_head_img)).getDrawable() instanceof BitmapDrawable);
        // the upload's answer gives the app the picture's address, which the nickname's save sends on
        String[] head = new String[1];
        Field uploaded = MineEditActivity.class.getDeclaredField("imgUrl");
        uploaded.setAccessible(true);
        until(edit, a -> {
            try {
                return (head[0] = (String) uploaded.get(a)) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(head[0], profile().getHeadPortrait());
        try (InputStream served = new URL(head[0]).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(FileUtil.INSTANCE.getFilesDir4CompatibleStorageDir(), "crop.jpg").toPath()),
                    served.readAllBytes());
        }

        nickname.setText("小松果");
        edit.findViewById(R.id.id_header_share_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(edit.isFinishing());
        until(edit, a -> profileIs("小松果"));
        PersonalInfo saved = profile();
        assertEquals("小松果", saved.getNickname());
        assertEquals(head[0], saved.getHeadPortrait());
        // the Mine tab reloads the profile on the save's event; the test ends once that answer is in, not in the next test
        until(main, a -> "小松果".equals(((TextView) a.findViewById(R.id.id_my_edit_name)).getText().toString()));
    }

    private static boolean profileIs(String nickname) {
        try {
            return nickname.equals(profile().getNickname());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theFontSizeSettingScalesTheText() {
        try {
            Activity settings = Robolectric.buildActivity(MineFunctionActivity.class).setup().get();
            settings.findViewById(R.id.id_font_size).performClick();
            Activity face = until(settings, MineFunctionTypefaceActivity.class);
            TextView title = face.findViewById(R.id.header_title);
            float before = title.getTextSize();
            face.findViewById(R.id.id_typeface_big).performClick();
            assertTrue(title.getTextSize() > before);
            face.findViewById(R.id.id_commitbtn).performClick();
            assertTrue(face.isFinishing());
            Activity next = Robolectric.buildActivity(MineAboutUsActivity.class).setup().get();
            assertEquals(1.15f, next.getResources().getConfiguration().fontScale, 0.001f);
        } finally {
            Preferences.saveString("AC_TEXTSIZE_SETTING", "2");
        }
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Glide.tearDown(); // Glide is process-wide: it takes this test's cache folder, as in the one real process
        File cache = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        Files.write(new File(cache, "picture.0").toPath(), new byte[20_000]);
        Activity settings = Robolectric.buildActivity(MineFunctionActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.id_funcion_cache);
        assertEquals("0.02M", size.getText().toString());
        settings.findViewById(R.id.id_cache_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.00M", size.getText().toString());
        until(settings, a -> "0.00M".equals(GlideCacheUtil.getCacheSize(a)));
        assertEquals("0.00M", GlideCacheUtil.getCacheSize(settings));
    }

    @Test
    public void threeTapsOnTheAboutTitleOpenTheServerSwitch() {
        Activity about = Robolectric.buildActivity(MineAboutUsActivity.class).setup().get();
        TextView title = about.findViewById(R.id.header_title);
        title.performClick();
        title.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(about).getNextStartedActivity());

        Activity again = Robolectric.buildActivity(MineAboutUsActivity.class).setup().get();
        TextView title2 = again.findViewById(R.id.header_title);
        for (int i = 0; i < 3; i++) title2.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity net = StartApp.follow(again);
        assertTrue(net instanceof NetChangeActivity);
        Button test = net.findViewById(R.id.net_three), live = net.findViewById(R.id.net_four);
        assertEquals("测试环境", test.getText().toString());
        assertEquals("线上环境", live.getText().toString());
        live.performClick();
        assertEquals("four", SPHelper.get(net, "netState", "no"));
        assertTrue(net.isFinishing());

        Activity reopened = Robolectric.buildActivity(NetChangeActivity.class).setup().get();
        int red = reopened.getResources().getColor(R.color.red);
        assertEquals("the kept choice is marked", red, ((Button) reopened.findViewById(R.id.net_four)).getCurrentTextColor());
        assertTrue(red != ((Button) reopened.findViewById(R.id.net_three)).getCurrentTextColor());
    }

    @Test
    public void aCardCodeExchangesOnceAndTheCardIsUsedOnce() {
        signIn("13700137020");
        Activity cards = Robolectric.buildActivity(MineCardExchangeActivity.class).setup().get();
        until(cards, a -> a.findViewById(R.id.card_no_content_layout).isShown());
        EditText code = cards.findViewById(R.id.card_exchange_duihuan_card_val_view);
        code.setText("SG8H2K4M");
        cards.findViewById(R.id.card_exchange_duihuan_view).performClick();
        assertEquals("兑换成功，请在我的卡券中查看", toast(cards));
        RecyclerView list = cards.findViewById(R.id.mine_card_recyclerView);
        until(cards, a -> list.getChildCount() == 1);
        assertEquals("健康咨询体验卡", ((TextView) list.getChildAt(0).findViewById(R.id.item_card_name)).getText().toString());

        ShadowToast.reset();
        cards.findViewById(R.id.card_exchange_duihuan_view).performClick();
        assertEquals("该兑换码已被兑换", toast(cards));

        ShadowToast.reset();
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.card_dialog_sure).performClick();
        assertEquals("使用成功", toast(cards));
        until(cards, a -> a.findViewById(R.id.card_no_content_layout).isShown());
        assertTrue(cards.findViewById(R.id.card_no_content_layout).isShown());
    }

    /** 使用规则 on the cards screen: the rules show on whole lines, and the close picture closes them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCardRulesShowAndTheirClosePictureClosesThem() {
        Activity cards = Robolectric.buildActivity(MineCardExchangeActivity.class).setup().get();
        tap(cards.findViewById(R.id.header_share));
        Dialog rules = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertShown(rules.findViewById(android.R.id.content));
        String shown = String.join("", StartApp.visibleTexts(rules.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("每个兑换码只能兑换一次"));
        tap(rules.findViewById(R.id.rule_close_view));
        assertFalse(rules.isShowing());
    }

    @Test
    public void theReportListShowsTheUsersReportsAndOpensOne() {
        signIn("13700137000");
        Activity reports = Robolectric.buildActivity(MineReportActivity.class).setup().get();
        RecyclerView list = reports.findViewById(R.id.mine_report_recyclerView);
        until(reports, a -> list.getChildCount() == 2);
        assertEquals("健康保障服务月度报告（2月）", ((TextView) list.getChildAt(1).findViewById(R.id.item_report_name)).getText().toString());
        list.getChildAt(1).performClick();
        MineCsReportWebActivity page = (MineCsReportWebActivity) until(reports, MineCsReportWebActivity.class);
        WebView web = page.findViewById(R.id.webview);
        assertEquals(Urls.BASE_URL_H5 + "/report/index.html", shadowOf(web).getLastLoadedUrl());
        JsonObject asked = JsonParser.parseString(page.getReport()).getAsJsonObject();
        assertEquals("CS20240205", asked.get("reportId").getAsString());
        assertEquals(UserSPHelper.get(page, "token", "no"), asked.get("token").getAsString());
    }

    @Test
    public void theLoginScreensAgreementLinksOpenTheirPages() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_sungo_healthy).performClick();
        assertTrue(until(login, AgreementActivity.class) instanceof AgreementActivity);
        login.findViewById(R.id.id_privacy).performClick();
        assertTrue(until(login, SecretAgreementActivity.class) instanceof SecretAgreementActivity);
    }

    @Test
    public void theHealthRecordFormShowsTheSavedFileAndSavesAChange() throws Exception {
        Activity main = signIn("13700137030");
        Inbox inbox = new Inbox();
        CommUtil.getDefault().saveHealthFile("男", "1960-05-01", "170", "65", "教师", "已婚", "高血压", "", "", "", "良好", "清淡", "不吸烟", "偶尔", inbox, 2);
        assertEquals(2, inbox.next().what);
        ARouter.getInstance().build("/bundlemine/MineArchivesActivity").navigation();
        Activity form = until(main, MineArchivesActivity.class);
        LinearLayout rows = form.findViewById(R.id.mine_archives_form);
        EditText weight = (EditText) ((LinearLayout) rows.getChildAt(3)).getChildAt(1);
        until(form, a -> weight.length() > 0);
        assertEquals("65", weight.getText().toString());
        assertEquals("高血压", ((EditText) ((LinearLayout) rows.getChildAt(6)).getChildAt(1)).getText().toString());
        weight.setText("63");
        form.findViewById(R.id.id_header_share_area).performClick();
        assertEquals("保存成功", toast(form));
        assertTrue(form.isFinishing());
        CommUtil.getDefault().getHealthFile(inbox, 3);
        JsonObject file = JsonParser.parseString((String) inbox.next().obj).getAsJsonObject();
        assertEquals("63", file.get("weight").getAsString());
        assertEquals("高血压", file.getAsJsonObject("labelVO").get("disease").getAsString());
    }

    @Test
    public void theMineTabShowsTheProfileTakesTheEditedNicknameAndLogsOut() throws Exception {
        Activity main = signIn("13700137040");
        main.findViewById(com.bratador.R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.id_my_edit_name), number = main.findViewById(R.id.id_my_sungoid);
        PersonalInfo info = profile();
        until(main, a -> number.getText().toString().equals("松果ID:" + info.getSungoId()));
        assertEquals("松果ID:" + info.getSungoId(), number.getText().toString());
        assertEquals("松果健康新用户", name.getText().toString()); // the app shows its default for the server's empty nickname

        main.findViewById(R.id.id_my_edit_ly).performClick();
        Activity edit = until(main, MineEditActivity.class);
        ((EditText) edit.findViewById(R.id.id_my_edit_nickname)).setText("松果老王");
        edit.findViewById(R.id.id_header_share_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        until(main, a -> name.getText().toString().equals("松果老王"));
        assertEquals("松果老王", name.getText().toString());

        main.findViewById(R.id.id_my_logout_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(until(main, LoginActivity.class) instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("", IAccountService.getImpl().getToken());
    }
}
