/*
 * Opens a full-screen player for one video and posts playback analytics while it runs.
 * startVideoFullScreenPlay builds a MediaInfo and hands it to the shared
 * AHDirectVideoFullScreenUtils singleton with a play-state listener. It then sets the host context
 * on the view that the singleton exposes. The listener records a start time on each onPlay. On
 * pause, stop or completion it posts the elapsed milliseconds and stop or end events, tagged with
 * getScreenState and isAutoPlay values. A static isPlayComplete flag is shared by every listener
 * created here, and the three private helpers post separate club-page events through UmsAnalytics.
 */
package com.calbedor.main.club.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commontools.android.NetUtils;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

public class FullScreenVideoPlayUtil {

    public static final String TAG = FullScreenVideoPlayUtil.class.getName();

    /**
     * Value of `from` that passes false as MediaInfo's third argument and skips the duration event
     * in playComplete; any other value, TYPE_ARTICLE_H5_VIDEO included, gets true and the event.
     */
    public static final int TYPE_BULLETIN_VIDEO = 1;

    public static final int TYPE_ARTICLE_H5_VIDEO = 2;

    /**
     * Static, so shared by every listener built by startVideoFullScreenPlay; true only from
     * playComplete until the next onPlay, onPause or onStop.
     */
    private static boolean isPlayComplete = false;

    /**
     * Precondition: context must be an Activity, since it is cast for startFullScreen and any
     * other Context type throws ClassCastException there; topicId is sent only with duration
     * events.
     */
    public static void startVideoFullScreenPlay(final Context context, String url,
                                                final String vid, final int from, String referSessionId,
                                                String imageUrl, final String topicId) {

        final AHDirectVideoFullScreenUtils fullScreen = AHDirectVideoFullScreenUtils.getInstance();
        AHDirectVideoFullScreenUtils.FullScreenPlayStateListener listener = new AHDirectVideoFullScreenUtils.FullScreenPlayStateListener() {

            // Epoch milliseconds of the latest onPlay; durations are measured from it, e.g. play
            // at 10000 and pause at 13500 reports "3500".
            long currTime = 0;

            @Override
            public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
                super.onChangedScreenSizeAfter(afterIsFullScreen);
            }

            @Override
            public void onPlay() {
                super.onPlay();
                // Every analytics call needs the context for the session id and network checks, so
                // nothing is posted without one.
                if (context != null) {
                    PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(context, vid), vid, "0",
                            "" + getScreenState(fullScreen.getAHVideoView()), isAutoPlay(context));
                    currTime = System.currentTimeMillis();
                    // A play that follows a completed playback posts a second play event and
                    // clears the flag.
                    if (isPlayComplete) {
                        isPlayComplete = false;
                        PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(context, vid), vid, "0",
                                "" + getScreenState(fullScreen.getAHVideoView()), isAutoPlay(context));
                    }
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                // Clearing here means a later onPlay after a pause posts only one play event.
                isPlayComplete = false;
                if (context != null) {
                    long endTime = System.currentTimeMillis();
                    long playTime = endTime - currTime;
                    // Duration goes out under "club_topic_page_pv" keyed by topicId, as a decimal
                    // string, before the stop event.
                    PvAnalyticsUtil.createVideoTimePV("club_topic_page_pv", StringUtil.getSessionId(context, vid), topicId,
                            playTime + "", "2", "");
                    PvAnalyticsUtil.createVideoStopPV(StringUtil.getSessionId(context, vid), vid, "0",
                            "" + getScreenState(fullScreen.getAHVideoView()), isAutoPlay(context));
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                isPlayComplete = false;
                if (context != null) {
                    long endTime = System.currentTimeMillis();
                    long playTime = endTime - currTime;
                    PvAnalyticsUtil.createVideoTimePV("club_topic_page_pv", StringUtil.getSessionId(context, vid), topicId,
                            playTime + "", "2", "");
                    // Stopping posts an end event where pausing posts a stop event; the duration
                    // event before it is the same.
                    PvAnalyticsUtil.createVideoEndPV(StringUtil.getSessionId(context, vid), vid, "0",
                            "" + getScreenState(fullScreen.getAHVideoView()), isAutoPlay(context));
                }
            }

            @Override
            public void playComplete() {
                super.playComplete();
                isPlayComplete = true;
                // Completion leaves full screen by sending a back press through the singleton, and
                // does this before the duration is posted.
                fullScreen.onBackPressed();
                // Bulletin videos post no duration on completion; other sources post time since
                // the last onPlay.
                if ((from != TYPE_BULLETIN_VIDEO) && (context != null)) {
                    long endTime = System.currentTimeMillis();
                    long playTime = endTime - currTime;

                    PvAnalyticsUtil.createVideoTimePV("club_topic_page_pv", StringUtil.getSessionId(context, vid), topicId,
                            playTime + "", "2", "");
                }

            }
        };
        AHDirectVideoFullScreenUtils.FullScreenOperateListener operateListener = new AHDirectVideoFullScreenUtils.FullScreenOperateListener() {
            @Override
            public boolean onClickFullScreen() {
                return super.onClickFullScreen();
            }
        };
        // Bulletin videos are created with false for this MediaInfo flag, every other source with
        // true.
        boolean isAllowCDerive = true;
        if (from == TYPE_BULLETIN_VIDEO) {
            isAllowCDerive = false;
        } else {
            isAllowCDerive = true;
        }
        MediaInfo mediaInfo = new MediaInfo(url, vid, isAllowCDerive, 1, false, null);
        fullScreen.startFullScreen((Activity) context,
                AHVideoViewSetting.createFullScreenSetting(), mediaInfo, operateListener, listener);
        // The view is read from the singleton again after startFullScreen and checked for null
        // before the host context is set on it.
        if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() != null) {
            AHDirectVideoFullScreenUtils.getInstance().getAHVideoView().setHostContext(context);
        }
    }

    /**
     * Screen value put into play, stop and end events: 1 when the view is full screen, 0 when it
     * is not or the view is null.
     */
    public static int getScreenState(AHVideoBizView cardView) {
        if (cardView != null) {
            return cardView.isFullScreen() ? 1 : 0;
        }
        return 0;
    }

    /**
     * Same check against the singleton's current view, giving false when it has none.
     */
    public static boolean getFullScreen() {
        AHVideoBizView cardView = AHDirectVideoFullScreenUtils.getInstance().getAHVideoView();
        if (cardView != null) {
            return cardView.isFullScreen();
        }
        return false;
    }

    // Returns "0" when the video plays automatically, "1" otherwise.
    private static String isAutoPlay(Context context) {
        if (context == null) {
            return "0";
        }
        boolean isAutoPlayVideo = true;
        int playType = VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext());
        // Play type 2 never auto-plays, 1 auto-plays only on Wi-Fi, and 0 whenever any network is
        // available; e.g. type 1 on mobile data gives false and returns "1".
        if (playType != 2
                && ((NetUtils.isWifiNet(context) && playType == 1)
                || (NetUtils.isNetAvailable(context) && playType == 0))) {
            isAutoPlayVideo = true;
        } else {
            isAutoPlayVideo = false;
        }
        return isAutoPlayVideo ? "0" : "1";
    }

    private static void createPvForClubTopicPageVideoStartPlay(String path, String sessionid) {
        ClubUmsParam params = new ClubUmsParam();
        // The three helpers share one layout: user id, object path and session id at positions 1
        // to 3, with "" substituted for null or empty inputs.
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", TextUtils.isEmpty(path) ? "" : path, 2);
        params.put("session_id", TextUtils.isEmpty(sessionid) ? "" : sessionid, 3);
        UmsAnalytics.postEventWithParamsStatus("club_page_video_play", params);
    }

    private static void createPvForClubTopicPageVideoEndPlay(String path, String sessionid) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", TextUtils.isEmpty(path) ? "" : path, 2);
        params.put("session_id", TextUtils.isEmpty(sessionid) ? "" : sessionid, 3);
        UmsAnalytics.postEventWithParamsStatus("club_page_video_end", params);
    }

    private static void createPvForClubTopicPageVideoPausePlay(String path, String sessionid) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", TextUtils.isEmpty(path) ? "" : path, 2);
        params.put("session_id", TextUtils.isEmpty(sessionid) ? "" : sessionid, 3);
        // The pause helper posts through postEventWithParams, while the play and end helpers use
        // postEventWithParamsStatus.
        UmsAnalytics.postEventWithParams("club_page_video_stop", params);
    }

}
