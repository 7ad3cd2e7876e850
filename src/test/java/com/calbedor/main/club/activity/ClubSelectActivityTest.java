/*
 * Drives ClubSelectActivity using the test server's brand, series and area data. With pvType 1, a
 * brand tap starts SeriesSelectActivity for a result; with pvType 2, an area club is chosen in a
 * single tap. The chosen club returns in the name, bbsId and bbsType extras of the activity's
 * result. The third test opens the activity through a car-friend link, in which case the series
 * screen starts a page instead of answering. Pages registered through ClubTestSupport.opened are
 * closed after each test.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.SeriesClubEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Choosing a club for a new topic: by brand and series, or by area; the choice goes back. Choosing
 * the series of a new car-friend group.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubSelectActivityTest {

    @Before
    public void setUp() {
        // Each test starts from freshly loaded server data.
        ClubTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Only pages passed to ClubTestSupport.opened are closed here; the first two tests do not
        // register theirs.
        ClubTestSupport.closeOpened();
    }

    private static ClubSelectActivity open(int type) {
        // pvType selects the list: 1 shows brands and series and 2 shows areas, as the tests below
        // use it.
        Intent intent = new Intent().putExtra("pvType", type).putExtra("from", "publish");
        // visible attaches the window, so list rows are laid out and can be tapped.
        return Robolectric.buildActivity(ClubSelectActivity.class, intent).setup().visible().get();
    }

    @Test
    public void seriesClubChosenByBrandGoesBackToTheCaller() {
        final ClubSelectActivity activity = open(1);
        final View brands = activity.findViewById(R.id.brand_list_view);
        // The brand list fills only after the server answers. tapRow is retried on every looper
        // pass until the row exists and has been tapped, for up to 10 seconds.
        assertTrue(ClubTestSupport.idleUntil(() -> TestTouches.tapRow(brands, "大众"), 10000));

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // A brand tap does not choose a club itself: it starts the series screen for a result,
        // with that brand's clubs in the "brand" extra.
        ShadowActivity.IntentForResult series = shadow.getNextStartedActivityForResult();
        assertEquals(SeriesSelectActivity.class.getName(), series.intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<SeriesClubEntity> clubs = (List<SeriesClubEntity>) series.intent.getSerializableExtra("brand");
        assertEquals("速腾论坛", clubs.get(0).getBbsName());

        // the series screen picks 速腾论坛 and answers
        SeriesSelectActivity seriesScreen = Robolectric.buildActivity(SeriesSelectActivity.class, series.intent).setup().visible().get();
        ListView list = (ListView) seriesScreen.findViewById(R.id.lv_series_club_select_list);
        // Clicking row 0 picks the brand's first club, the one checked above.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity seriesShadow = Shadows.shadowOf(seriesScreen);
        assertEquals(Activity.RESULT_OK, seriesShadow.getResultCode());
        // Robolectric does not pass results between activities built separately, so the test hands
        // the series screen's result to the selecting activity, which then finishes with the same
        // choice.
        shadow.receiveResult(series.intent, seriesShadow.getResultCode(), seriesShadow.getResultIntent());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("速腾论坛", shadow.getResultIntent().getStringExtra("name"));
        // 442 is the id the server data gives this club; the car-friend test below expects the
        // same bbsid in its link.
        assertEquals(442, shadow.getResultIntent().getIntExtra("bbsId", 0));
        assertEquals("c", shadow.getResultIntent().getStringExtra("bbsType"));
    }

    @Test
    public void areaClubChosenGoesBackToTheCaller() {
        final ClubSelectActivity activity = open(2);
        final View provinces = activity.findViewById(R.id.province_list_view);
        // An area club is chosen with one tap: no series screen opens and the activity answers
        // straight away.
        assertTrue(ClubTestSupport.idleUntil(() -> TestTouches.tapRow(provinces, "成都论坛"), 10000));

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("成都论坛", shadow.getResultIntent().getStringExtra("name"));
        assertEquals(510100, shadow.getResultIntent().getIntExtra("bbsId", 0));
    }

    @Test
    public void carFriendLinkOfAUserWithoutGroupsOpensTheGroupOfTheTappedSeries() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/brandselect?clubtype=1&from=carfriend"));
        final ClubSelectActivity activity = ClubTestSupport.opened(Robolectric.buildActivity(ClubSelectActivity.class, link).setup().visible());
        final View brands = activity.findViewById(R.id.brand_list_view);
        assertTrue(ClubTestSupport.idleUntil(() -> TestTouches.tapRow(brands, "大众"), 10000));
        ShadowActivity.IntentForResult series = Shadows.shadowOf(activity).getNextStartedActivityForResult();

        SeriesSelectActivity seriesScreen = ClubTestSupport.opened(Robolectric.buildActivity(SeriesSelectActivity.class, series.intent).setup().visible());
        ListView list = (ListView) seriesScreen.findViewById(R.id.lv_series_club_select_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // In the car-friend flow the series screen starts a page rather than returning a result,
        // and then finishes itself.
        Intent group = Shadows.shadowOf(seriesScreen).getNextStartedActivity();
        // The link's url query parameter carries the inner route, with the chosen club's id as
        // bbsid.
        assertEquals("rn://Club_Carfriend/CFCreateCircle?bbsid=442", group.getData().getQueryParameter("url"));
        assertTrue(seriesScreen.isFinishing());
    }
}
