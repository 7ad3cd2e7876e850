package com.calbedor.mainlib.business.cardbox.nonoperate.video;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * Stand-in for the host app's video card: a card that holds one player, which a player moved in
 * from another list can take the place of.
 */
public interface IVideoCardView {

    AHVideoBizView getVideoView();

    /** The card's player is now this one. */
    void replaceVideoView(AHVideoBizView videoView);
}
