/*
 * Checks two pages, each opened the way the program opens it. The first is the light community
 * picture viewer, reached by a single tap on a DouTu card's picture; a double tap on the same
 * picture sends a praise instead. The second is the picture rotation page, found through its
 * intent action and given a 40 by 20 PNG written to the cache directory. tapPicture advances the
 * main looper past the double-tap window, so the single and double taps are told apart before the
 * test looks at what was started. signOut runs after each test and closes opened activities, signs
 * out and removes the added pictures, so one test's state does not reach the next.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.doutu.activity.DouTuDetailNewActivity;
import com.calbedor.main.club.doutu.activity.DouTuDetailActivityTest;
import com.calbedor.main.club.doutu.activity.DouTuDetailNewActivityTest;
import com.calbedor.main.club.view.RotateImageView;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The light community picture viewer and the picture rotation page, opened as the program opens them. */
@RunWith(RobolectricTestRunner.class)
public class PicturePagesTest {

    @After
    public void signOut() {
        ClubTestSupport.closeOpened();
        UserHelper.setUser(null);
        DouTuDetailNewActivityTest.removeAddedPictures();
    }

    private static View tapPicture(DouTuDetailNewActivity detail, int taps) {
        // Takes the picture view of the first card in the detail page's loaded list.
        View picture = DouTuDetailNewActivityTest.loaded(detail, 0).getChildAt(0).findViewById(R.id.club_young_banner_item_pic);
        for (int i = 0; i < taps; i++) {
            picture.performClick();
        }
        // a tap is told from a double tap after 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return picture;
    }

    /** The texts of the viewer's title bar. */
    private static String title(Activity viewer) {
        return DouTuDetailActivityTest.texts(viewer.findViewById(R.id.picture_content_title), new ArrayList<String>()).toString();
    }

    @Test
    public void tappingTheCardPictureOpensItInTheViewer() {
        DouTuDetailNewActivityTest.addPicture(7911, 3, "湖边");
        // The detail page is opened by the same id the picture was added under.
        DouTuDetailNewActivity detail = DouTuDetailNewActivityTest.open("7911");
        tapPicture(detail, 1);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(LightCommunityPictureContentActivity.class.getName(), opened.getComponent().getClassName());
        // The viewer gets the picture addresses in its images extra, the card's own picture first.
        assertTrue(opened.getStringArrayListExtra("images").get(0).endsWith("/img/doutu7911.jpg"));

        Activity viewer = Robolectric.buildActivity(LightCommunityPictureContentActivity.class, opened).setup().get();
        // One picture gives a title of 1 / 1.
        assertEquals("[1 / 1]", title(viewer));
        // the picture and its save control are laid out on screen, the control with its word
        final View picture = viewer.findViewById(R.id.picture_content_browser);
        final View save = viewer.findViewById(R.id.picture_content_save);
        assertTrue(ClubTestSupport.idleUntil(() -> picture.getHeight() > 0 && save.getHeight() > 0, 10000));
        assertTrue(picture.isShown() && save.isShown());
        assertEquals("保存", ((TextView) save).getText().toString());
    }

    @Test
    public void doubleTapOnTheCardPicturePraisesIt() {
        // The praise is sent on behalf of signed-in user 1.
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        DouTuDetailNewActivityTest.addPicture(7912, 3, "山顶");
        DouTuDetailNewActivity detail = DouTuDetailNewActivityTest.open("7912");
        tapPicture(detail, 2);
        // Exactly one praise row targeting picture 7912 shows that the two taps counted as one
        // double tap and not as two praises.
        assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.server().data().filter("doutuprizes", "targetid", 7912).size() == 1, 10000));
        // a double tap opens no viewer
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void viewerStartsAtTheGivenPictureOrTheFirstAndClosesWithoutPictures() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightCommunityPictureContentActivity.class);
        intent.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("/img/a.jpg", "/img/b.jpg", "/img/c.jpg")));
        // Index 1 counts from zero, so the viewer starts on the second of three pictures.
        intent.putExtra("index", 1);
        assertEquals("[2 / 3]", title(Robolectric.buildActivity(LightCommunityPictureContentActivity.class, intent).setup().get()));
        // Index 3 is past the last index 2, and the viewer falls back to the first picture.
        intent.putExtra("index", 3);
        assertEquals("[1 / 3]", title(Robolectric.buildActivity(LightCommunityPictureContentActivity.class, intent).setup().get()));

        // An empty picture list makes the viewer finish as soon as it is set up.
        intent.putStringArrayListExtra("images", new ArrayList<String>());
        assertTrue(Robolectric.buildActivity(LightCommunityPictureContentActivity.class, intent).setup().get().isFinishing());
    }

    /** The publish page opens the rotation page by its action, with the picture's file. */
    private static PicRotateActivity rotate(File picture) {
        // The action is resolved through the package manager and then set as an explicit class, so
        // the page that is built is the one declared for the action; if none is declared, found is
        // null and this fails.
        Intent intent = new Intent("com.calbedor.main.club.pic.rotate");
        intent.putExtra("url", picture.getPath());
        intent.putExtra("smallUrl", picture.getPath());
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        final PicRotateActivity activity = Robolectric.buildActivity(PicRotateActivity.class, intent).setup().get();
        final RotateImageView view = activity.findViewById(R.id.retateView);
        // The page decodes the file after setup, so the test waits until the rotate view holds a
        // bitmap.
        assertTrue(ClubTestSupport.idleUntil(() -> view.getBitmap() != null, 10000));
        return activity;
    }

    private static File widePicture() throws Exception {
        // A 40 by 20 red bitmap is written as PNG to the same cache file on each call, so the
        // picture is wider than it is high.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static String size(String path) {
        // Only the bounds are decoded, so the result is the file's size as width x height, e.g.
        // 20x40, without loading its pixels.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth + "x" + o.outHeight;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void turnedPictureComesBackAsNewFilesWithItsNewSize() throws Exception {
        PicRotateActivity activity = rotate(widePicture());
        // One press turns the picture a quarter.
        activity.findViewById(R.id.rotateimage).performClick();
        activity.findViewById(R.id.tvFinish).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // 40 x 20 turned a quarter: 20 wide, 40 high, the picture and its small copy alike
        assertEquals(20, result.getIntExtra("urlWidth", 0));
        assertEquals(40, result.getIntExtra("urlHeight", 0));
        assertNotNull(result.getStringExtra("url"));
        assertEquals("20x40", size(result.getStringExtra("url")));
        // The small copy is written turned as well, not only the full picture.
        assertEquals("20x40", size(result.getStringExtra("smallUrl")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unturnedPictureHandsNothingBack() throws Exception {
        PicRotateActivity activity = rotate(widePicture());
        // four quarter turns are no turn
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.rotateimage).performClick();
        }
        activity.findViewById(R.id.tvFinish).performClick();
        assertTrue(activity.isFinishing());
        // Four quarter turns bring the picture back to its start, so finishing reports
        // RESULT_CANCELED and hands back nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
