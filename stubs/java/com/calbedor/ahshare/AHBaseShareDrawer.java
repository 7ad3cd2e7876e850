package com.calbedor.ahshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host app's share SDK drawer: a panel, hidden until {@link #openDrawer}, with
 * one item per platform and a cancel item. Tapping a platform closes the drawer, lets the item
 * interceptor take the share over, else runs the click interceptor (which may rewrite the share
 * info) and hands the share to {@link AHBaseShare}, which records it. Tapping outside the panel
 * or cancel closes it.
 */
public class AHBaseShareDrawer extends FrameLayout {

    public enum SharePlatform {
        Wechat(2, "微信"),
        Wechatfriends(3, "朋友圈"),
        QQ(1, "QQ"),
        QQzone(5, "QQ空间"),
        Sina(0, "微博"),
        CarFriend(9, "车友圈"),
        Alipay(8, "支付宝");

        private final int mValue;
        private final String mLabel;

        SharePlatform(int value, String label) {
            mValue = value;
            mLabel = label;
        }

        public int value() {
            return mValue;
        }
    }

    public interface ShareClickInteceptor {
        void intercept(SharePlatform platform, ShareInfoBean info);
    }

    public interface ShareCallback {
        void onStart(SharePlatform platform);

        void onError(SharePlatform platform, Throwable throwable);

        void onComplete(SharePlatform platform);

        void onCancel(SharePlatform platform);
    }

    private final LinearLayout mPanel;
    private final LinearLayout mItems;
    private final Set<SharePlatform> mPlatforms = EnumSet.allOf(SharePlatform.class);
    private ShareInfoBean mShareInfo;
    private ShareClickInteceptor mClickInterceptor;
    private ShareCallback mCallback;
    private AHShareItemAdapter.ItemClickInterceptor mItemClickInterceptor;
    private SlidingDrawer.OnDrawerCloseListener mCloseListener;
    private View.OnClickListener mOutsideListener;
    private boolean mOpen;

    public AHBaseShareDrawer(Context context) {
        this(context, null);
    }

    public AHBaseShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80000000);
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(Color.WHITE);
        mPanel.setClickable(true);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.HORIZONTAL);
        mPanel.addView(mItems, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView cancel = item("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
        mPanel.addView(cancel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mPanel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                if (mOutsideListener != null) {
                    mOutsideListener.onClick(v);
                }
            }
        });
        setVisibility(View.GONE);
    }

    private TextView item(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setShareInfo(ShareInfoBean info, ShareClickInteceptor interceptor, ShareCallback callback) {
        mShareInfo = info;
        mClickInterceptor = interceptor;
        mCallback = callback;
    }

    public void setPlatforms(Set<SharePlatform> platforms) {
        mPlatforms.clear();
        if (platforms != null) {
            mPlatforms.addAll(platforms);
        }
    }

    public void setItemClickInterceptor(AHShareItemAdapter.ItemClickInterceptor interceptor) {
        mItemClickInterceptor = interceptor;
    }

    public void setOnDrawerCloseListener(SlidingDrawer.OnDrawerCloseListener listener) {
        mCloseListener = listener;
    }

    /** A tap outside the panel closes the drawer and then goes to this listener. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mOutsideListener = listener;
    }

    public void openDrawer() {
        mItems.removeAllViews();
        // EnumSet keeps the platforms in one fixed order
        final List<SharePlatform> shown = new ArrayList<SharePlatform>(mPlatforms);
        for (int i = 0; i < shown.size(); i++) {
            final SharePlatform platform = shown.get(i);
            final int position = i;
            TextView tv = item(platform.mLabel);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlatformClick(platform, position);
                }
            });
            mItems.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mOpen = true;
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public boolean isOpenDrawer() {
        return mOpen;
    }

    public void closeDrawer() {
        if (!mOpen) {
            return;
        }
        mOpen = false;
        setVisibility(View.GONE);
        if (mCloseListener != null) {
            mCloseListener.onDrawerClosed();
        }
    }

    private void onPlatformClick(SharePlatform platform, int position) {
        closeDrawer();
        if (mShareInfo == null) {
            return;
        }
        AHBaseShare share = new AHBaseShare(getContext());
        share.setShareCallback(mCallback);
        if (mItemClickInterceptor != null && mItemClickInterceptor.onInterceptShare(platform, position)) {
            mItemClickInterceptor.doInterceptShare(share, mShareInfo, platform);
            return;
        }
        if (mClickInterceptor != null) {
            mClickInterceptor.intercept(platform, mShareInfo);
        }
        share.share(platform, mShareInfo);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
