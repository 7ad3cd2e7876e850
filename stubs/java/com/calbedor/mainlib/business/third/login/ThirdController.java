package com.calbedor.mainlib.business.third.login;

import android.app.Activity;

import com.calbedor.mainlib.business.third.login.IF.UMengListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's third-party (UMeng) share controller: nothing is shared. Each
 * share asked for is recorded in {@link #REQUESTS}; the listener is never told an end (written
 * from this plug-in's callers).
 */
public class ThirdController {
    /** The shares asked for, oldest first. */
    public static final List<Request> REQUESTS = new ArrayList<Request>();
    private static final ThirdController INSTANCE = new ThirdController();

    public static class Request {
        public final SHARE_MEDIA media;
        public final String title;
        public final String content;
        public final UMImage image;
        public final String url;

        Request(SHARE_MEDIA media, String title, String content, UMImage image, String url) {
            this.media = media;
            this.title = title;
            this.content = content;
            this.image = image;
            this.url = url;
        }
    }

    public static ThirdController getInstance() {
        return INSTANCE;
    }

    public void directShareToSinaWB(Activity activity, String title, UMImage image, String url, UMengListener listener) {
        keep(SHARE_MEDIA.SINA, title, title, image, url);
    }

    public void directShareToWXCircle(Activity activity, String title, String content, UMImage image, String url,
                                      UMengListener listener) {
        keep(SHARE_MEDIA.WEIXIN_CIRCLE, title, content, image, url);
    }

    public void directShareToWX(Activity activity, String title, String content, UMImage image, String url,
                                UMengListener listener) {
        keep(SHARE_MEDIA.WEIXIN, title, content, image, url);
    }

    private void keep(SHARE_MEDIA media, String title, String content, UMImage image, String url) {
        synchronized (REQUESTS) {
            REQUESTS.add(new Request(media, title, content, image, url));
        }
    }
}
