package com.calbedor.main.club.doutu.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calbedor.main.club.ClubTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The DouTu main screen, a circle's pictures and a picture's comment list, on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class DouTuScreensTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ClubTestSupport.startServer();
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return DouTuDetailActivityTest.texts(root, new ArrayList<String>());
    }

    private static boolean shows(final Activity activity, final String text) {
        return ClubTestSupport.idleUntil(() -> shown(activity).contains(text), 10000);
    }

    @Test
    public void mainScreenOpensOnTheLatestCardsOfTheSeries() {
        DouTuMainActivity activity = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=3170&type=1")));
        // 途观L: the newest picture is on top of the stack
        assertTrue(shown(activity).toString(), shows(activity, "周末露营"));
        assertTrue(shown(activity).contains("最热"));
    }

    @Test
    public void hotTabListsTheMostPraisedFirst() {
        DouTuMainActivity activity = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=3170&type=1&location=1")));
        assertTrue(shown(activity).toString(), shows(activity, "川西318"));
    }

    @Test
    public void hotTabsCoverIsTheCurrentPeriodOfItsSeries() {
        DouTuMainActivity tiguan = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=3170&type=1&location=1")));
        assertTrue(shown(tiguan).toString(), shows(tiguan, "第2期"));
        DouTuMainActivity sagitar = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=614&type=1&location=1")));
        assertTrue(shown(sagitar).toString(), shows(sagitar, "第5期"));
    }

    @Test
    public void circlePicturesAreThoseOfTheCircle() {
        GroupPicActivity activity = open(GroupPicActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://club/grouppic?targetid=510100&targettype=5&targetname=成都论坛")));
        // the circle's name and how many pictures it has (成都: three of the ten)
        assertTrue(shown(activity).toString(), shows(activity, "#成都论坛"));
        assertTrue(shown(activity).contains("3张图"));
    }

    @Test
    public void commentListShowsThePicturesComments() {
        Intent intent = new Intent();
        intent.putExtra("infoid", 7001);
        intent.putExtra("userid", "1");
        intent.putExtra("username", "老王开车");
        intent.putExtra("replycount", 3);
        CommenListActivity activity = open(CommenListActivity.class, intent);
        assertTrue(shown(activity).toString(), shows(activity, "这张拍得真好"));
        assertTrue(shown(activity).contains("怀柔那边"));
    }
}
