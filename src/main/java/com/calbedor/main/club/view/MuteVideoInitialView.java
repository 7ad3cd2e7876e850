/*
 * Initial-state overlay for a muted video player: it inflates the mute-init layout and binds the
 * thumbnail and start icon. Callers fill them through setThumbImage and setPlayIcon, or reach the
 * views through the two getters.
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
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;

public class MuteVideoInitialView extends FrameLayout implements IVideoInitialView {

    private ImageView vThumb;
    private ImageView vStart;

    public MuteVideoInitialView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Unlike MuteVideoErrorView, there is no try here, so a failure while inflating or binding
        // propagates out of the constructor.
        inflate(getContext(), R.layout.club_video_player_view_mute_init, this);

        initView();
    }

    public void initView(){
        vThumb = (ImageView) this.findViewById(R.id.thumb);
        vStart = (ImageView) this.findViewById(R.id.start);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    /**
     * Exposes the raw views so callers can change or listen to them beyond the two setters.
     */
    public ImageView getThumbImageView() {
        return vThumb;
    }

    public View getPlayButtonView() {
        return vStart;
    }

    public void setThumbImage(String imgUrl){
        // Clears the stale picture before handing the URL to a fresh ImageCallBackImpl, the same
        // order as in the error view.
        vThumb.setImageDrawable(null);
        IImageCallBack imageCallBack = new ImageCallBackImpl();
        imageCallBack.setImageUrl(imgUrl,vThumb);
    }

    public void setPlayIcon(int resId) {
        vStart.setImageResource(resId);
    }
}
