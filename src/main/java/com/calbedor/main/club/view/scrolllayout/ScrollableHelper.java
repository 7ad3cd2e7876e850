/*
 * Tracks the scrollable view of the page currently shown and answers whether that view is at its
 * top. ScrollableLayout uses this to decide when a downward drag should reopen its header. The
 * container is asked for its view on every call, so a page whose view is created later is picked
 * up without resetting.
 */
package com.calbedor.main.club.view.scrolllayout;

import android.view.View;

import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;

/**
 * 可拉伸滚动布局的帮助类：记住当前页里能滚动的 View（列表、WebView...），并判断它是否已滚到顶部。
 * 页面切换时调用 setCurrentScrollableContainer 换成新页面。
 * Written from this plug-in's callers.
 */
public class ScrollableHelper {

    /**
     * 提供内部可滚动 View 的页面
     */
    public interface ScrollableContainer {
        /**
         * @return 页面里能滚动的 View，还没有时为 null
         */
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    /**
     * 主库的可滚动 Fragment，同样通过它的 getScrollableView 取可滚动 View
     */
    public void setCurrentScrollableContainer(final BaseScrollFragment fragment) {
        if (fragment == null) {
            this.mCurrentScrollableContainer = null;
            return;
        }
        // Wraps the fragment in a container that looks up its scrollable view each time rather
        // than storing the view.
        this.mCurrentScrollableContainer = new ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return fragment.getScrollableView();
            }
        };
    }

    /**
     * 当前页面的可滚动 View，没有页面或页面还没有 View 时为 null
     */
    public View getScrollableView() {
        if (mCurrentScrollableContainer == null) {
            return null;
        }
        return mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * 内部 View 是否已在顶部（不能再向上滚）。没有可滚动 View 时算在顶部。
     */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        if (scrollableView == null) {
            // No view counts as being at the top, so a drag down can reopen the header of a page
            // with nothing to scroll.
            return true;
        }
        // canScrollVertically(-1) is true while content can still move toward its start; when it
        // is false, the view is at its top.
        return !scrollableView.canScrollVertically(-1);
    }
}
