/*
 * CommonNavigator calls these on every rebuild: getCount once, getTitleView for each index below
 * it, and getIndicator once, which may return null. Both kinds of view returned must be Views.
 */
package com.calbedor.main.club.view.navigator;

import android.content.Context;

import com.calbedor.main.club.view.navigator.indicator.IPagerIndicator;

/**
 * Supplies a CommonNavigator with its titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
