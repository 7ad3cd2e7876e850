/*
 * Loading-state overlay for a muted video player, inflating its own loading layout with a
 * thumbnail. initialLoadingStyle and bufferLoadingStyle switch the thumbnail between visible and
 * gone, and setThumbImage loads its picture.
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
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;

public class MuteVideoLoadingView extends FrameLayout implements IVideoLoadingView {

    private ImageView vThumb;

    public MuteVideoLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.club_video_player_view_mute_loading, this);

        initView();
    }

    public void initView(){
        vThumb = (ImageView) this.findViewById(R.id.thumb);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    /**
     * Initial loading keeps the thumbnail visible over the rest of the loading layout.
     */
    public void initialLoadingStyle() {
        vThumb.setVisibility(View.VISIBLE);
    }

    public void bufferLoadingStyle() {
        // GONE rather than INVISIBLE, so the thumbnail also gives up its layout space during
        // buffering.
        vThumb.setVisibility(View.GONE);
    }


    public void setThumbImage(String imgUrl){
        // Clears the old drawable before a new ImageCallBackImpl loads the URL into the same view.
        vThumb.setImageDrawable(null);
        IImageCallBack imageCallBack = new ImageCallBackImpl();
        imageCallBack.setImageUrl(imgUrl,vThumb);
    }
}
