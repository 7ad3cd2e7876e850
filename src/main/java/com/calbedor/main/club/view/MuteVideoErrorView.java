/*
 * Error-state overlay for a muted video player, built on the same layout as MuteVideoInitialView:
 * a thumbnail, a start icon and a duration label. The constructor inflates the layout and binds
 * the three children. setThumbImage and setPlayIcon then fill them in, and getReplayView hands out
 * the start icon.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.main.club.R;
import com.calbedor.mainlib.business.view.videoplayer.callback.IImageCallBack;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.common.view.AHLabelView;

public class MuteVideoErrorView extends FrameLayout implements IVideoErrorView {

    private ImageView vThumb;
    private ImageView vStart;
    private AHLabelView vDuration;

    public MuteVideoErrorView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Any exception from inflating or binding is printed and swallowed, so the object still
        // gets built but vThumb, vStart and vDuration can stay null.
        try {
            inflate(getContext(), R.layout.club_video_player_view_mute_init, this);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        vThumb = (ImageView) this.findViewById(R.id.thumb);
        vStart = (ImageView) this.findViewById(R.id.start);
        vDuration = (AHLabelView) this.findViewById(R.id.duration);
        vDuration.setStyle(16);
        // The duration label is bound and made visible only here; MuteVideoInitialView, using the
        // same layout, never touches it.
        vDuration.setVisibility(View.VISIBLE);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    /**
     * Returns the same ImageView whose picture setPlayIcon replaces.
     */
    @NonNull
    public View getReplayView(){
        return vStart;
    }

    public void setThumbImage(String imgUrl,String duration) {
        // The old drawable is cleared first so the previous picture is gone before the loader is
        // given the new URL. A new ImageCallBackImpl is created on every call.
        vThumb.setImageDrawable(null);
        IImageCallBack imageCallBack = new ImageCallBackImpl();
        imageCallBack.setImageUrl(imgUrl, vThumb);
        vDuration.setText(duration);
    }

    public void setPlayIcon(int resId) {
        vStart.setImageResource(resId);
    }

}
