package com.bratador;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): boots the Application named in the manifest with the stand-in API server,
 * launches the launcher activity, lets the main looper run for -Dstart.seconds (default 7), then prints the
 * screen that shows with its visible texts and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        Activity shown = run(Long.getLong("start.seconds", 7));
        System.out.println("SCREEN: " + shown.getClass().getName());
        for (String text : visibleTexts(shown.getWindow().getDecorView())) System.out.println("  TEXT: " + text);
        File png = new File("target/screen.png");
        save(shown, png);
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** Launches the launcher activity and follows every activity it starts, for the given seconds. */
    public static Activity run(long seconds) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return idle(Robolectric.buildActivity(activityClass(launch), launch).setup().get(), seconds);
    }

    /** Lets the main looper run for the given seconds, following the activities that start. */
    public static Activity idle(Activity current, long seconds) {
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            current = follow(current);
            if (ms % 500 == 0) sleepQuietly();
        }
        return current;
    }

    /** Gives the HTTP calls, which run on OkHttp's threads, real time to answer. */
    public static void sleepQuietly() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static Activity follow(Activity current) {
        Intent next = shadowOf(current).getNextStartedActivity();
        while (next != null) {
            current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            next = shadowOf(current).getNextStartedActivity();
        }
        return current;
    }

    /**
     * Runs the main looper for the given time in steps of 100 ms, giving the HTTP calls real time, and follows the
     * activities that start and finish on the given stack (the newest last), as the phone's task does: a started
     * activity that its declaration makes singleTask and that the stack holds comes to the front, and those above it
     * finish.
     */
    public static void settle(List<ActivityController<? extends Activity>> stack, long millis) {
        for (long ms = 0; ms < millis; ms += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleepQuietly();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
                int kept = singleTaskPlace(stack, next);
                if (kept < 0) {
                    stack.add(Robolectric.buildActivity(activityClass(next), next).setup());
                } else {
                    while (stack.size() > kept + 1) stack.remove(stack.size() - 1).destroy();
                    stack.get(kept).newIntent(next).restart().resume();
                }
                continue;
            }
            boolean back = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    if (i == stack.size()) {
                        back = true;
                        gone.pause().stop();
                    }
                    gone.destroy();
                }
            }
            if (back && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** Where the stack holds the started activity if its declaration makes it singleTask, else -1. */
    private static int singleTaskPlace(List<ActivityController<? extends Activity>> stack, Intent next) {
        ActivityInfo declared = next.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
        for (int i = 0; declared != null && declared.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < stack.size(); i++) {
            if (stack.get(i).get().getClass().getName().equals(declared.name)) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) out.add(text.toString());
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() == 0 && hint != null && hint.length() > 0) out.add("(hint) " + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
