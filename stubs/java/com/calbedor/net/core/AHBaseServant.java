package com.calbedor.net.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host app's net library: one request of a servant. The request runs on a
 * background thread through HttpURLConnection; the body is checked by {@link #getDataChecker()},
 * parsed by the servant's {@link #parseDataMakeCache(String)} / {@link #parseData(String)}, and the
 * {@link ResponseListener} is answered on the main thread. When the system property
 * {@code club.api.server} is set (http://127.0.0.1:PORT), scheme, host and port of every URL are
 * replaced by it, path and query kept, and the original host is sent as X-Club-Host.
 */
public class AHBaseServant<T> {

    public static final String SERVER_PROPERTY = "club.api.server";
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public enum ReadCachePolicy {
        ReadNetOnly, ReadCacheOnly, ReadCacheAndNet
    }

    public enum AHPriority {
        LOW, NORMAL, HIGH
    }

    /** What a servant's parse gives: the data and whether the body is kept for a cached read. */
    public static class ParseResult<D> {
        public AHBaseServant servant;
        public D data;
        public boolean isCache;

        public ParseResult(AHBaseServant servant, D data, boolean isCache) {
            this.servant = servant;
            this.data = data;
            this.isCache = isCache;
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, String> CACHE = new ConcurrentHashMap<String, String>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean mCanceled;
    private String mCacheKey;
    private ResponseListener<T> mListener;
    private Object mTag;
    private boolean mAntiHijackEnable;
    private boolean mHttpDNSEnable;
    private boolean mReverseProxyEnable;
    private boolean mRetryPolicyEnable;

    public void getData(final String url, final ResponseListener<T> listener) {
        mCanceled = false;
        mListener = listener;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(mTag);
                }
            });
        }
        final String cacheKey = cacheKeyFor(url);
        ReadCachePolicy policy = getReadPolicy();
        final String cached = policy == ReadCachePolicy.ReadNetOnly ? null : CACHE.get(cacheKey);
        if (policy == ReadCachePolicy.ReadCacheOnly) {
            if (cached != null) {
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        deliver(cached, EDataFrom.FromCache, null, listener);
                    }
                });
            } else {
                post(listener, null, null, new AHError(AHError.NETWORK_ERROR, "no cache"));
            }
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // the cached answer comes before the net's
                if (cached != null) {
                    deliver(cached, EDataFrom.FromCache, null, listener);
                }
                String body;
                long start = System.currentTimeMillis();
                try {
                    body = request(url);
                    reportAPMRecord(url, start);
                } catch (Exception e) {
                    post(listener, null, null, new AHError(AHError.NETWORK_ERROR, String.valueOf(e.getMessage())));
                    return;
                }
                deliver(body, EDataFrom.FromNet, cacheKey, listener);
            }
        });
    }

    private void deliver(String body, EDataFrom from, String cacheKey, ResponseListener<T> listener) {
        IDataChecker checker = getDataChecker();
        CheckerResult check = checker == null ? null : checker.checkData(body);
        if (check != null && !check.isSuccess) {
            post(listener, null, from, new AHError(check.returnCode, check.message));
            return;
        }
        try {
            ParseResult result = parseDataMakeCache(body);
            if (cacheKey != null && result != null && result.isCache) {
                CACHE.put(cacheKey, body);
            }
            post(listener, result == null ? null : result.data, from, null);
        } catch (Exception e) {
            post(listener, null, from, new AHError(AHError.PARSE_ERROR, String.valueOf(e.getMessage())));
        }
    }

    private void post(final ResponseListener<T> listener, final Object data, final EDataFrom from, final AHError error) {
        MAIN.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (mCanceled || listener == null) {
                    return;
                }
                mListener = null;
                if (error != null) {
                    listener.onFailure(error, mTag);
                } else {
                    listener.onReceiveData((T) data, from, mTag);
                }
            }
        });
    }

    private String cacheKeyFor(String url) {
        String key = getCacheKey();
        return TextUtils.isEmpty(key) ? url : key;
    }

    /** Sends the request, answering the body as text; a status of 400 and over is a failure. */
    protected String request(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(redirect(url)).openConnection();
        conn.setRequestProperty("X-Club-Host", new URL(url).getHost());
        // the servants give their time-out in seconds (e.g. 120 for uploads)
        int timeout = getSocketTimeOut() > 0 ? getSocketTimeOut() * 1000 : 15000;
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        if (getMethod() == METHOD_POST) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            Map<String, FilePart> parts = getPostParts();
            if (parts != null && !parts.isEmpty()) {
                writeMultipart(conn, getPostParams(), parts);
            } else {
                byte[] form = encode(getPostParams()).getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form);
                out.close();
            }
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String body = read(in);
        conn.disconnect();
        if (code >= 400) {
            throw new Exception("HTTP " + code + " " + body);
        }
        return body;
    }

    /** The URL as sent: with {@code club.api.server} set, its scheme, host and port replace the URL's own. */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int slash = start < 0 ? -1 : url.indexOf('/', start + 3);
        String rest = slash < 0 ? "/" : url.substring(slash);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, String> params, Map<String, FilePart> parts) throws Exception {
        String boundary = "----club" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
                        + (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
            }
        }
        for (Map.Entry<String, FilePart> p : parts.entrySet()) {
            FilePart part = p.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"; filename=\""
                    + part.fileName + "\"\r\nContent-Type: " + part.mimeType + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(part.filePath);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    public void cancel() {
        if (!mCanceled && mListener != null) {
            mListener.onCancel(mTag);
        }
        mCanceled = true;
    }

    public void destroy() {
        cancel();
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /** Default parse: the servant's {@link #parseData(String)}, kept for a cached read when the policy reads the cache. */
    public ParseResult parseDataMakeCache(String data) throws Exception {
        return new ParseResult(this, parseData(data), getReadPolicy() != ReadCachePolicy.ReadNetOnly);
    }

    @SuppressWarnings("unchecked")
    public T parseData(String data) throws Exception {
        return (T) data;
    }

    /** Default check: a JSON body whose returncode is not 0 is a failure with that code and message. */
    public IDataChecker getDataChecker() {
        return new IDataChecker() {
            @Override
            public CheckerResult checkData(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    int code = json.optInt("returncode", 0);
                    return new CheckerResult(code == 0, code, json.optString("message"));
                } catch (Exception e) {
                    return new CheckerResult(false, AHError.PARSE_ERROR, e.getMessage());
                }
            }
        };
    }

    public ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadNetOnly;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    /** The key the body is cached under (by default none: the URL). */
    public void setCacheKey(String key) {
        mCacheKey = key;
    }

    public int getMethod() {
        return METHOD_GET;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    public Map<String, FilePart> getPostParts() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public int getSocketTimeOut() {
        return 0;
    }

    public boolean isAntiHijackEnable() {
        return mAntiHijackEnable;
    }

    public boolean isHttpDNSEnable() {
        return mHttpDNSEnable;
    }

    public boolean isReverseProxyEnable() {
        return mReverseProxyEnable;
    }

    public boolean isRetryPolicyEnable() {
        return mRetryPolicyEnable;
    }

    public void setAntiHijackEnable(boolean enable) {
        mAntiHijackEnable = enable;
    }

    public void setHttpDNSEnable(boolean enable) {
        mHttpDNSEnable = enable;
    }

    public void setReverseProxyEnable(boolean enable) {
        mReverseProxyEnable = enable;
    }

    public void setRetryPolicyEnable(boolean enable) {
        mRetryPolicyEnable = enable;
    }

    private APMRecordReceiver mAPMRecordReceiver;

    /** Told the start and end time of each network request of this servant. */
    public void setAPMRecordReceiver(APMRecordReceiver receiver) {
        mAPMRecordReceiver = receiver;
    }

    private void reportAPMRecord(final String url, long start) {
        final APMRecordReceiver receiver = mAPMRecordReceiver;
        if (receiver == null) {
            return;
        }
        final com.android.volley.toolbox.APMRecord record = new com.android.volley.toolbox.APMRecord(start, System.currentTimeMillis());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                receiver.onReceiveAPMRecord(getMethod() == METHOD_POST ? "POST" : "GET", new java.util.HashMap<String, String>(), record);
            }
        });
    }
}
