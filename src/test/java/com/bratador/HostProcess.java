package com.bratador;

import android.app.ActivityManager.RunningAppProcessInfo;
import com.tencent.tinker.lib.tinker.Tinker;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The host runs the app in one process that has no id or entry in its process table, and starts the Application again for
 * each test. Before each start: the process is listed as the app's main process, as a phone lists it, and the last
 * test's Tinker instance (one a process) is dropped.
 */
public class HostProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        RunningAppProcessInfo main = new RunningAppProcessInfo();
        main.processName = "com.bratador";
        main.pid = (int) ProcessHandle.current().pid();
        ShadowProcess.setPid(main.pid);
        List<RunningAppProcessInfo> processes = ReflectionHelpers.getStaticField(ShadowActivityManager.class, "processes");
        processes.clear();
        processes.add(main);
    }
}
