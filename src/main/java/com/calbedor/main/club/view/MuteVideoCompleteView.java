/*
 * End-of-playback view for muted video: it shows a thumbnail and a repeat control, and it provides
 * itself to the player through IVideoCompleteView. The constructors inflate the layout into this
 * frame and then look up the two child views. setThumbImage clears the current image and loads the
 * new one from its URL.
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
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.mainlib.business.view.videoplayer.callback.IImageCallBack;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;

/**
 * 完成播放-作用：根据不同类型视频状态和流程提供对应视觉形态
 */

public class MuteVideoCompleteView extends FrameLayout implements IVideoCompleteView {
    private ImageView vThumb;
    private TextView vRepeat;

    public MuteVideoCompleteView(@NonNull Context context) {
        this(context, null, 0);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.club_video_player_view_mute_complete, this);
        initView();
    }

    private void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vRepeat = (TextView) findViewById(R.id.repeat);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public ImageView getThumbImageView() {
        return vThumb;
    }

    /**
     * Returns the repeat text view as the play button, so a click handler attached here restarts
     * playback.
     */
    public View getPlayButtonView() {
        return vRepeat;
    }

    public void setThumbImage(String imgUrl) {
        // Clearing first keeps the previous video's thumbnail from showing while the new image
        // loads.
        vThumb.setImageDrawable(null);
        IImageCallBack imgCallback = new ImageCallBackImpl();
        imgCallback.setImageUrl(imgUrl, vThumb);
    }
}
