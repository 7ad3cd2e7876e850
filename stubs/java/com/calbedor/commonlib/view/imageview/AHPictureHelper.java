package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.AHBaseServant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host app's commonlib: loads pictures. An http(s) URL is fetched on a
 * background thread through the same redirect as every request
 * ({@link AHBaseServant#redirect(String)}, original host in X-Club-Host) into a file cache;
 * file paths, file:// and content:// URIs are read directly. Bitmaps are decoded to the asked
 * size and answered on the main thread (written from this plug-in's callers).
 */
public class AHPictureHelper {
    private static AHPictureHelper sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mMemory = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getRowBytes() * value.getHeight());
        }
    };

    public static synchronized AHPictureHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AHPictureHelper();
        }
        return sInstance;
    }

    public void loadBitmap(String url, BitmapLoadListener listener) {
        loadBitmap(url, null, listener);
    }

    public void loadBitmap(final String url, final AHResizeOptions options, final BitmapLoadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = load(url, options == null ? 0 : options.width, options == null ? 0 : options.height,
                            options == null ? null : options.config);
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (failure != null) {
                            listener.onFailure(url, failure);
                        } else {
                            listener.onSuccess(url, result);
                        }
                    }
                });
            }
        });
    }

    /** The local file of a picture already fetched (or the file a local URL names); null if none. */
    public File getFromCache(String url) {
        File local = localFile(url);
        if (local != null) {
            return local.exists() ? local : null;
        }
        File file = cacheFile(url);
        return file != null && file.exists() ? file : null;
    }

    /** Runs a task on the loader's threads. */
    void execute(Runnable task) {
        mExecutor.execute(task);
    }

    /**
     * Loads and decodes one picture on the calling (background) thread. Width and height of 0 keep
     * the picture's own size; a null config decodes as ARGB_8888.
     */
    Bitmap load(String url, int width, int height, Bitmap.Config config) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no picture url");
        }
        String key = url + "@" + width + "x" + height + "/" + config;
        Bitmap cached = mMemory.get(key);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        File file = localFile(url);
        if (file == null && url.startsWith("content:")) {
            Bitmap bitmap = decodeContent(url, width, height, config);
            mMemory.put(key, bitmap);
            return bitmap;
        }
        if (file == null) {
            file = fetch(url);
        }
        Bitmap bitmap = decodeFile(file, width, height, config);
        mMemory.put(key, bitmap);
        return bitmap;
    }

    private static File localFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("file://")) {
            return new File(Uri.parse(url).getPath());
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        return null;
    }

    private static File cacheDir() {
        Context context = AHBaseApplication.getContext();
        File root = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(root, "ahpicture");
        dir.mkdirs();
        return dir;
    }

    private static File cacheFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder name = new StringBuilder();
            for (byte b : md5.digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir(), name.toString());
        } catch (Exception e) {
            return new File(cacheDir(), String.valueOf(url.hashCode()));
        }
    }

    /** Fetches an http(s) picture into the file cache, once. */
    private static File fetch(String url) throws IOException {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw new IOException("unsupported picture url: " + url);
        }
        File file = cacheFile(url);
        if (file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(AHBaseServant.redirect(url)).openConnection();
        conn.setRequestProperty("X-Club-Host", new URL(url).getHost());
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            File tmp = new File(file.getPath() + ".part" + Thread.currentThread().getId());
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } finally {
            conn.disconnect();
        }
        if (!file.exists()) {
            throw new IOException("picture not stored: " + url);
        }
        return file;
    }

    private static Bitmap decodeFile(File file, int width, int height, Bitmap.Config config) throws IOException {
        return decode(readAll(new FileInputStream(file)), width, height, config, file.getPath());
    }

    private static Bitmap decodeContent(String url, int width, int height, Bitmap.Config config) throws IOException {
        Context context = AHBaseApplication.getContext();
        if (context == null) {
            throw new IOException("no context for " + url);
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
        if (in == null) {
            throw new IOException("no content at " + url);
        }
        return decode(readAll(in), width, height, config, url);
    }

    /** Decodes from memory (no file descriptors), sampled down towards width x height. */
    private static Bitmap decode(byte[] data, int width, int height, Bitmap.Config config, String name)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions(bounds, width, height, config));
        if (bitmap == null) {
            throw new IOException("not a picture: " + name);
        }
        return bitmap;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static BitmapFactory.Options decodeOptions(BitmapFactory.Options bounds, int width, int height,
                                                       Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
        int sample = 1;
        if (width > 0 && height > 0 && bounds.outWidth > 0 && bounds.outHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        return options;
    }
}
