package com.bratador.hotfix;

import android.app.Application;
import android.content.Intent;

import com.bratador.ServerTest;
import com.bratador.stubserver.UpgradeApi;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** At start, a patch that the server holds for the app's version is downloaded, handed to Tinker and reported. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HotFixManagerTest extends ServerTest {
    private static final byte[] PATCH = "not a real tinker patch".repeat(1000).getBytes();
    private static int patchId;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void registerPatch() {
        patchId = server.addPatch("1.0.0", "patch_1_0_0.apk", server.putFile("patch_1_0_0.apk", PATCH));
    }

    /** The start's check has downloaded the patch and started Tinker's patch service on it. */
    private Intent handedToTinker() throws Exception {
        Intent service = await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(TinkerPatchService.class.getName())) return i;
            }
            return null;
        });
        String path = TinkerPatchService.getPatchPathExtra(service);
        assertEquals(new File(app.getExternalCacheDir(), "1_0_0.apk").getPath(), path);
        assertArrayEquals(PATCH, Files.readAllBytes(new File(path).toPath()));
        assertEquals(patchId, HotfixSPUtil.INSTANCE.getPatchId(app));
        return service;
    }

    @Test
    public void aPatchThatFailsToApplyIsReportedAsFailed() throws Exception {
        Intent service = handedToTinker();
        int[] before = server.area(UpgradeApi.class).reports(patchId);
        Robolectric.buildIntentService(TinkerPatchService.class, service).handleIntent();
        assertArrayEquals(new int[]{before[0], before[1] + 1}, server.area(UpgradeApi.class).reports(patchId));
        assertEquals(-1, HotfixSPUtil.INSTANCE.getPatchId(app));
    }

    @Test
    public void aPatchThatTinkerAppliedIsReported() throws Exception {
        Intent service = handedToTinker();
        int[] before = server.area(UpgradeApi.class).reports(patchId);
        Tinker.with(app).getPatchReporter().onPatchResult(new File(TinkerPatchService.getPatchPathExtra(service)), true, 10);
        assertArrayEquals(new int[]{before[0] + 1, before[1]}, server.area(UpgradeApi.class).reports(patchId));
    }
}
