/*
 * Shows the test activity's two-title pager indicator with native graphics, taps the second title
 * and checks the title colours and that the red indicator bar moved under it. The bar's position
 * is measured from pixels: redCenterX draws the view into a bitmap and averages the x of strongly
 * red pixels. relayout runs after the click, so the new position is laid out before the second
 * drawing. collect walks the view tree to find the title views in layout order.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.club.R;
import com.calbedor.main.club.view.navigator.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestActivityTest {

    @Test
    public void tappingSecondTitleSelectsItAndMovesIndicator() {
        // visible() attaches the window so the views get a real width and height for the bitmap
        // below.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().visible().get();
        View indicator = activity.findViewById(R.id.indicator);
        List<SimplePagerTitleView> titles = new ArrayList<SimplePagerTitleView>();
        collect(indicator, titles);
        assertEquals(2, titles.size());
        assertEquals("发图文贴", titles.get(0).getText().toString());
        assertEquals("发视频贴", titles.get(1).getText().toString());
        assertEquals(Color.BLACK, titles.get(0).getCurrentTextColor());
        // Taken before the click, while the first title is selected, as the reference the moved
        // indicator must pass.
        float before = redCenterX(indicator);

        titles.get(1).performClick();
        // A click only requests a layout, so measure and layout are forced here before the
        // indicator is drawn again.
        relayout(indicator);

        assertEquals(Color.BLACK, titles.get(1).getCurrentTextColor());
        assertEquals(Color.GRAY, titles.get(0).getCurrentTextColor());
        float after = redCenterX(indicator);
        // Title bounds are relative to the title's parent, so the parent's left is added to get
        // indicator coordinates; a title at 100..200 in a parent at left 20 has its centre at 170.
        float secondCenter = (titles.get(1).getLeft() + titles.get(1).getRight()) / 2f + ((View) titles.get(1).getParent()).getLeft();
        assertTrue("indicator at " + before + " then " + after, after > before);
        // Any point within half a title's width of that centre counts as under the second title.
        assertTrue(Math.abs(after - secondCenter) < titles.get(1).getWidth() / 2f);
    }

    private static void relayout(View v) {
        // EXACTLY specs with the current width and height keep the size unchanged while the
        // children measure again.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** The mean x of the red indicator's pixels. */
    private static float redCenterX(View v) {
        // ARGB_8888 keeps eight bits per channel, so the colour thresholds below can be read.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        long sum = 0;
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                // The thresholds accept shaded reds: (230, 40, 40) counts and (230, 120, 120) does
                // not.
                if (Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    sum += x;
                    n++;
                }
            }
        }
        // With no red pixel n is 0, and the division would give NaN, so the test fails here with a
        // message instead.
        assertTrue("no indicator drawn", n > 0);
        // Float division keeps the fraction: red pixels at x 10, 11 and 12 give 33 / 3 = 11.0.
        return sum / (float) n;
    }

    private static void collect(View v, List<SimplePagerTitleView> out) {
        // A title view is taken without looking into its children, and only other ViewGroups are
        // searched, depth first, so titles come out in layout order.
        if (v instanceof SimplePagerTitleView) {
            out.add((SimplePagerTitleView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
