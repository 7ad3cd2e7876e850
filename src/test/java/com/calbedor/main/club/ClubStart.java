package com.calbedor.main.club;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbedor.plugin.setting.SettingsDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The program's start in its host, Robolectric (not part of the ordinary test run; README says
 * how to run it): starts the club API server, lets Robolectric create ClubApplication, registers
 * the host's settings plug-in, mounts the device's storage, opens the launcher Activity, or the
 * Activity class or autohome://club/... URI given in the system property club.start, runs the
 * main looper until the requests are answered, prints the visible texts and writes a PNG of the
 * screen to target/club-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubStart {

    @Test
    public void start() throws Exception {
        // startServer also sets the server property that every request reads, so it must run
        // before any Activity starts requests.
        System.out.println("club API server: " + ClubTestSupport.startServer());
        // the host's settings plug-in answers the reading settings (font size, night mode)
        Robolectric.setupContentProvider(SettingsDataProvider.class, "com.calbedor.plugin.setting.data.settings");
        // a device with its storage mounted (saving pictures)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (System.getProperty("club.start", "").startsWith("content://")) {
            askProviders(System.getProperty("club.start").trim().split("\\s+"));
            return;
        }
        Intent intent = intentFor(System.getProperty("club.start", ""));
        // intentFor always sets a component, so getComponent is not null here. Class.forName
        // throws if the named class is not on the class path.
        Class<?> activityClass = Class.forName(intent.getComponent().getClassName());
        System.out.println("opening " + activityClass.getName() + (intent.getData() == null ? "" : " " + intent.getData()));
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) activityClass, intent).setup().get();
        // The default wait is 3000 ms. For example, -Dclub.start.wait=5000 runs the looper for
        // five seconds. The idle timeout is one second longer, so the clock condition ends the
        // wait rather than the timeout.
        long settle = Long.getLong("club.start.wait", 3000);
        final long end = System.currentTimeMillis() + settle;
        // The condition looks only at the clock, so the looper runs for the whole settle time even
        // when every request finishes sooner.
        ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > end;
            }
        }, settle + 1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("visible texts:");
        printTexts(root);
        // A view that was never laid out has a width or height of 0, which createBitmap rejects;
        // Math.max turns that into a 1x1 picture.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory; the target directory must
        // already exist, or FileOutputStream throws.
        File png = new File("target/club-start.png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * The host asks the plug-in's content providers (getType, as it reaches the draft, favourite,
     * history and publish-sync stores): each content:// URI in turn, printing the answer, then
     * runs the main looper so that requests they start are answered.
     */
    private static void askProviders(String[] uris) {
        for (String uri : uris) {
            String answer = RuntimeEnvironment.getApplication().getContentResolver().getType(Uri.parse(uri));
            System.out.println(uri + "\n  -> " + answer);
            // After each URI the looper runs for club.start.wait, here defaulting to 1000 ms
            // rather than the 3000 used for an Activity.
            idle(Long.getLong("club.start.wait", 1000));
        }
    }

    /**
     * This is the same fixed-time wait as in start, reused after each provider answer.
     */
    private static void idle(long settle) {
        final long end = System.currentTimeMillis() + settle;
        ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > end;
            }
        }, settle + 1000);
    }

    /**
     * The launcher, a class name (".activity.TestActivity" or full), a URI resolved through the
     * manifest, or a class name and a URI it is opened with, separated by a space.
     */
    private static Intent intentFor(String what) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        if (what.contains(" ")) {
            // an Activity class and the URI it is opened with
            String[] parts = what.trim().split("\\s+", 2);
            return intentFor(parts[0]).setData(Uri.parse(parts[1]));
        } else if (what.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(what));
        } else if (!what.isEmpty()) {
            // A leading dot is prefixed with the package name, as in the manifest. This branch
            // returns without checking that the manifest declares the class.
            return new Intent().setClassName(pkg, what.startsWith(".") ? pkg + what : what);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        }
        // URI and launcher intents are resolved through the manifest's intent filters; when
        // several Activities answer, the first one is used.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no Activity answers " + intent);
        }
        return intent.setClassName(pkg, found.get(0).activityInfo.name);
    }

    private static void printTexts(View v) {
        // A view that is not VISIBLE is skipped together with its children, so only what the user
        // would see is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        // a web view draws nothing here: its page's text stands for it
        ShadowWebView.LoadDataWithBaseURL page = v instanceof WebView ? Shadows.shadowOf((WebView) v).getLastLoadDataWithBaseURL() : null;
        if (page != null && page.data != null) {
            // Script and style blocks are cut out first; the pattern is case-insensitive, spans
            // lines, and uses a backreference to match the same closing tag. Html.fromHtml then
            // drops the remaining tags, and runs of whitespace collapse to one space.
            System.out.println("  [web] " + Html.fromHtml(page.data.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")).toString().trim().replaceAll("\\s+", " "));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
