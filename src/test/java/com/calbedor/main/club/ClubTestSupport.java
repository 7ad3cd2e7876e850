package com.calbedor.main.club;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.net.core.AHBaseServant;
import com.calbedor.stubs.server.ClubApiServer;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests and the start share: one club API server on loopback for the whole run, the
 * setting that points the net replacement at it, and running the main looper until a condition
 * holds (requests are answered on background threads and delivered to the main looper); and
 * looking for texts in a view tree.
 */
public final class ClubTestSupport {
    private static ClubApiServer sServer;

    /** The pages the running test opened, closed after it by {@link #closeOpened()}. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private ClubTestSupport() {
    }

    /**
     * Keeps a page the test opened, to be closed after it: a picture or answer that comes in late then
     * finds no window to lay out while the next test's application is still being made.
     */
    public static <T extends Activity> T opened(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller.get();
    }

    /** Closes the pages the test opened. */
    public static void closeOpened() {
        for (ActivityController<? extends Activity> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /**
     * Starts the server once and points every request at it, with its data as loaded (each test
     * starts from the same data); answers its base URL.
     */
    public static synchronized String startServer() {
        if (sServer != null) {
            sServer.data().reset();
        } else {
            try {
                sServer = ClubApiServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(AHBaseServant.SERVER_PROPERTY, sServer.baseUrl());
        return sServer.baseUrl();
    }

    /** The server started by {@link #startServer()}, to look at or change its data. */
    public static synchronized ClubApiServer server() {
        if (sServer == null) {
            startServer();
        }
        System.setProperty(AHBaseServant.SERVER_PROPERTY, sServer.baseUrl());
        return sServer;
    }

    public interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper until the condition holds, at most timeoutMs; answers whether it held.
     * The looper's clock moves on with the time waited, so delayed work runs as on a device.
     */
    public static boolean idleUntil(Condition condition, long timeoutMs) {
        long last = System.currentTimeMillis();
        long end = last + timeoutMs;
        while (true) {
            long now = System.currentTimeMillis();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Another app installed on the device, com.example.other: its context sends as that app. */
    public static Context otherApp(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        Shadows.shadowOf(context.getPackageManager()).installPackage(other);
        return context.createPackageContext(other.packageName, 0);
    }

    /** The first TextView under root (root too) whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        return findText(root, text, false);
    }

    /** As {@link #findText(View, String)}, among the TextViews shown on screen only. */
    public static TextView findShownText(View root, String text) {
        return findText(root, text, true);
    }

    /** Whether a TextView under root shown on screen has the given text. */
    public static boolean showsText(View root, String text) {
        return findText(root, text, true) != null;
    }

    /** Whether the view is shown and laid out with a size, all of it within its window. */
    public static boolean onScreen(View v) {
        if (v == null || !v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        return at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight();
    }

    private static TextView findText(View v, String text, boolean shown) {
        if (v instanceof TextView && (!shown || v.isShown()) && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text, shown);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The texts of the TextViews under root, in order, leaving out views not VISIBLE (and what they hold). */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<String>();
        collectVisibleTexts(root, out);
        return out;
    }

    private static void collectVisibleTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectVisibleTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
