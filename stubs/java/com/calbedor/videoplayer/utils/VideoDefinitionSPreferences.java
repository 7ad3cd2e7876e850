package com.calbedor.videoplayer.utils;

import android.content.Context;

/**
 * Stand-in for the host app's video player settings: the user's auto-play choice, kept in the
 * shared preferences "video_definition" under "video_play_type": 0 auto-play on any network,
 * 1 auto-play on Wi-Fi only (the default), 2 never auto-play.
 */
public class VideoDefinitionSPreferences {
    private static final String PREFS = "video_definition";
    private static final String KEY_PLAY_TYPE = "video_play_type";
    private static final int DEFAULT_PLAY_TYPE = 1;

    public static int getVideoPlayType(Context context) {
        if (context == null) {
            return DEFAULT_PLAY_TYPE;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_PLAY_TYPE, DEFAULT_PLAY_TYPE);
    }
}
