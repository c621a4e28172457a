package com.bratador.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bratador.base.R;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The share sheet of a page: copying the link puts it on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    @Test
    public void theSheetsCopyPutsThePagesLinkOnTheClipboard() {
        MyData.JUMP_POSITION_URL = "https://h5.example/article-detail.html?id=7";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("AC_ISWEBVIEW_SHARE", 1).putExtra("_title", "文章")).setup().get();
        page.findViewById(R.id.header_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.id_bottom_menu_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.example/article-detail.html?id=7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(sheet.isShowing());
    }
}
