/*
 * Indicator that follows page scroll, selection and scroll-state events, and receives position
 * data to draw against.
 */
package com.calbedor.main.club.view.navigator.indicator;

import com.calbedor.main.club.view.navigator.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
