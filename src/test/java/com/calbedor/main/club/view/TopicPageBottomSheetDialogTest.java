/*
 * Registers the settings content provider under its authority so DataSourceUtil has a store to
 * use. The test then clicks the child views of the dialog's FontSizeItemView and checks three
 * things: the stored size code, the values the listener gets, and what a second dialog shows.
 */
package com.calbedor.main.club.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.calbedor.main.club.R;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.plugin.setting.SettingsDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The topic page's settings sheet: the font size chosen is stored as the host's size code. */
@RunWith(RobolectricTestRunner.class)
public class TopicPageBottomSheetDialogTest {

    /**
     * choose clicks child index + 1 of this view, so the choices start at child 1 and child 0 is
     * never clicked.
     */
    private static FontSizeItemView fontSize(TopicPageBottomSheetDialog dialog) {
        return (FontSizeItemView) dialog.findViewById(R.id.font_size);
    }

    /** Taps choice index (0 small, 1 standard, 2 large) of the font size row. */
    private static void choose(TopicPageBottomSheetDialog dialog, int index) {
        ((ViewGroup) fontSize(dialog)).getChildAt(index + 1).performClick();
    }

    @Test
    public void fontSizeChoiceIsStoredAndShownAgain() {
        // the host's settings plug-in
        Robolectric.setupContentProvider(SettingsDataProvider.class, "com.calbedor.plugin.setting.data.settings");
        // The provider is registered above, before any dialog reads or writes the font size.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> told = new ArrayList<Integer>();
        TopicPageBottomSheetDialog dialog = new TopicPageBottomSheetDialog(activity);
        dialog.setOnFontSizeChangeListener(value -> told.add(value));
        dialog.show();

        // The listener gets the tapped index (2, then 0), while the store gets the size code (1,
        // then 2). That is why the told list and the stored values differ.
        choose(dialog, 2);
        assertEquals(1, DataSourceUtil.getFontSize());      // large is stored as 1
        choose(dialog, 0);
        assertEquals(2, DataSourceUtil.getFontSize());      // small is stored as 2
        assertEquals("[2, 0]", told.toString());

        // A fresh dialog on the same store starts from the stored code 2. getFontSizeType is
        // expected to report it in index form, 0, not as the code.
        TopicPageBottomSheetDialog again = new TopicPageBottomSheetDialog(activity);
        assertEquals(0, fontSize(again).getFontSizeType());  // the stored small size is shown
        choose(again, 1);
        assertEquals(0, DataSourceUtil.getFontSize());      // standard is stored as 0
    }
}
