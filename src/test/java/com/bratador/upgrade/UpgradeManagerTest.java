package com.bratador.upgrade;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.upgrade.ui.UpgradeDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check that the Mine tab starts: a newer version on the server is offered, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpgradeManagerTest extends ServerTest {

    /** A signed-in user: the Home tab under the dialog loads its data instead of asking for a login. */
    @Before
    public void signedIn() throws InterruptedException {
        signInAs("13700137301");
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static UpgradeDialogFragment dialog(MainActivity main) {
        return (UpgradeDialogFragment) main.getSupportFragmentManager().findFragmentByTag("upgradeDialog");
    }

    /** Gives the check's request two seconds to come back. */
    private static void settle() {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Mine → 检查更新 on Robolectric's 320 × 470 px screen, its texts measured in real fonts. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "a newer apk".repeat(10_000).getBytes();
        server.setLatestVersion(2, "2.0.0", "新版本说明", server.putFile("sungo-2.0.0.apk", apk), false);
        MainActivity main = main();
        main.select(MainActivity.MINE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.id_my_check_arrow).performClick();

        UpgradeDialogFragment dialog = await(() -> dialog(main));
        assertTrue(UpgradeManager.getNeedUpgrade());
        assertEquals("新版本说明", ((TextView) dialog.requireView().findViewById(R.id.tv_content)).getText().toString());
        assertShown(dialog.requireView());
        tap(dialog.requireView().findViewById(R.id.btn_confirm));

        Intent install = await(() -> shadowOf(main).getNextStartedActivity());
        File file = new File(main.getExternalFilesDir("upgrade"), "2.0.0");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(FileProvider.getUriForFile(main, "com.bratador.fileProvider", file), install.getData());
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void theLatestVersionGetsNoDialog() {
        server.setLatestVersion(1, "1.0.0", "当前版本", server.putFile("sungo-1.0.0.apk", new byte[1]), false);
        MainActivity main = main();
        UpgradeManager.checkAppUpgrade(main);
        settle();
        assertNull(dialog(main));
        assertFalse(UpgradeManager.getNeedUpgrade());
    }

    @Test
    public void aFailedDownloadClosesTheDialogWithoutInstalling() {
        server.setLatestVersion(2, "2.0.0", "新版本说明", server.baseUrl() + "/files/missing.apk", false);
        MainActivity main = main();
        UpgradeManager.checkAppUpgrade(main);
        UpgradeDialogFragment dialog = await(() -> dialog(main));
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        await(() -> dialog(main) == null ? true : null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(new File(main.getExternalFilesDir("upgrade"), "2.0.0").exists());
    }
}
