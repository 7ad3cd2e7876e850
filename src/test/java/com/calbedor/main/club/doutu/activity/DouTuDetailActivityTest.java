package com.calbedor.main.club.doutu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The DouTu picture detail opened from its autohome://club/doutudetail link. */
@RunWith(RobolectricTestRunner.class)
public class DouTuDetailActivityTest {

    static DouTuDetailActivity open(String infoId) {
        ClubTestSupport.startServer();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutudetail?infoid=" + infoId + "&ischecked=0"));
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), DouTuDetailActivity.class);
        return Robolectric.buildActivity(DouTuDetailActivity.class, intent).setup().get();
    }

    public static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void detailShowsThePictureItsAuthorAndItsComments() {
        DouTuDetailActivity activity = open("7001");
        final RecyclerView list = activity.findViewById(R.id.dout_tu_detail_list);
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 5, 10000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("雨后的山路"));
        assertTrue(shown.toString(), shown.contains("老王开车"));
        // comments newest first
        assertTrue(shown.toString(), shown.indexOf("怀柔那边") < shown.indexOf("这张拍得真好"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @After
    public void signOut() {
        UserHelper.setUser(null);
    }

    private static boolean hasComment(long infoId, String text) {
        for (JsonObject c : ClubTestSupport.server().data().filter("doutucomments", "infoid", infoId)) {
            if (text.equals(Data.str(c, "content"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signedInUserPraisesAndCommentsThePicture() {
        UserHelper.setUser(new User(4, "改装达人", "token-user4"));
        DouTuDetailActivity activity = open("7005");
        final RecyclerView list = activity.findViewById(R.id.dout_tu_detail_list);
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));

        activity.findViewById(R.id.new_awesome_awesome_tv).performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.server().data().filter("doutuprizes", "targetid", 7005).size() == 2, 10000));

        activity.findViewById(R.id.dou_tu_comment_num_rela).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dou_tu_comment_send_rela).getVisibility());
        ((TextView) activity.findViewById(R.id.dou_tu_comment_content)).setText("充电桩在哪？");
        activity.findViewById(R.id.dou_tu_comment_send).performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> hasComment(7005, "充电桩在哪？"), 10000));
        // the list is loaded again with the new comment
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
    }
}
