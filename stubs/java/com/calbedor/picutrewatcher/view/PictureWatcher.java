package com.calbedor.picutrewatcher.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's big-picture watcher: a ViewPager of the pictures, each an
 * AHPictureView loading its big-picture address; it opens on the given picture. The first-display
 * zoom from the tapped thumbnail is only kept (written from this plug-in's callers).
 */
public class PictureWatcher extends FrameLayout {

    private final ViewPager mPager;
    private final List<PictureEntity> mPictures = new ArrayList<PictureEntity>();
    private final List<View> mItemViews = new ArrayList<View>();
    private int mStatusBarHeight;
    private int[] mFirstDisplay = new int[4];

    public PictureWatcher(Context context) {
        this(context, null);
    }

    public PictureWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPictures.size() + mItemViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position >= mPictures.size()) {
                    View item = mItemViews.get(position - mPictures.size());
                    container.addView(item);
                    return item;
                }
                AHPictureView picture = new AHPictureView(container.getContext());
                picture.setPictureUrl(mPictures.get(position).getBigImageUrl());
                container.addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Height of the status bar the pictures are kept below. */
    public void setTranslucentStatus(int statusBarHeight) {
        mStatusBarHeight = statusBarHeight;
        setPadding(0, statusBarHeight, 0, 0);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPager.addOnPageChangeListener(listener);
    }

    /** Size and place on screen of the thumbnail the first picture opens from. */
    public void initFirstDisplayConfig(int width, int height, int locationX, int locationY) {
        mFirstDisplay = new int[]{width, height, locationX, locationY};
    }

    /** Shows the pictures, opening on position. */
    public void show(List<PictureEntity> pictures, int position) {
        mPictures.clear();
        if (pictures != null) {
            mPictures.addAll(pictures);
        }
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(position, false);
    }

    /** Adds a page after the pictures (the advert page). */
    public void addItemView(View itemView) {
        mItemViews.add(itemView);
        mPager.getAdapter().notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }
}
