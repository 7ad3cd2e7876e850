/*
 * Applies server-provided styling to the club home tab bar. When the config bean has a scroll top
 * bar section, it finds the tab bar view and switches it to style 1. It then sets the focused and
 * selected/unselected text colors and the indicator color from color strings in that section. The
 * text color list is always rebuilt; the focus and indicator colors are only set when their
 * strings are non-empty.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.business.bar.AbsAppTopBarLayout;
import com.calbedor.mainlib.business.bar.bean.BusinessModuleBean;

public class TopSkinContainerView extends AbsAppTopBarLayout {


    public int getTabIndex() {
        return 1;
    }

    public TopSkinContainerView(Context context) {
        super(context);
    }

    public TopSkinContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopSkinContainerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void dispatchConfigData(BusinessModuleBean bean) {
        // Nothing happens when the bean or its scrollTopBarBean is null, or when this layout has
        // no club_home_tabbar view.
        if (bean != null && bean.scrollTopBarBean != null) {
            //viewpagertabbar
            AHViewPagerTabBar scrollTopTab = (AHViewPagerTabBar) findViewById(R.id.club_home_tabbar);
            if (scrollTopTab != null) {
                scrollTopTab.setStyle(1);
                //下面是设置悬浮的当前tab的样式
                int[][] stateColor = new int[2][];
                int[] colorValue = new int[2];
                // State sets are matched in order, so the selected entry must come first; the
                // empty set at index 1 matches every state and would win for all tabs if it were
                // listed first.
                stateColor[0] = new int[]{android.R.attr.state_selected};
                stateColor[1] = new int[]{};
                // Only emptiness is checked; Color.parseColor throws IllegalArgumentException on a
                // string it cannot parse.
                if (!TextUtils.isEmpty(bean.scrollTopBarBean.selectedColor)) {
                    scrollTopTab.setTabTextColorFocus(Color.parseColor(bean.scrollTopBarBean.selectedColor));
                    colorValue[0] = Color.parseColor(bean.scrollTopBarBean.selectedColor);
                }
                // An empty string leaves the slot at 0, which is a fully transparent color; for
                // example, a missing unselectedColor makes unselected tab text invisible.
                if (!TextUtils.isEmpty(bean.scrollTopBarBean.unselectedColor)) {
                    colorValue[1] = Color.parseColor(bean.scrollTopBarBean.unselectedColor);
                }
                ColorStateList colorsList = new ColorStateList(stateColor, colorValue);
                scrollTopTab.setTabTextColor(colorsList);
                if (!TextUtils.isEmpty(bean.scrollTopBarBean.indicatorColor)) {
                    scrollTopTab.setIndicatorColor(Color.parseColor(bean.scrollTopBarBean.indicatorColor));
                }
            }
        }


    }
}
