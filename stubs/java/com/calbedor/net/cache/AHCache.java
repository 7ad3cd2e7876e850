package com.calbedor.net.cache;

import android.content.Context;

import com.calbedor.framework.core.PluginContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's response cache: a key/value store kept in memory and in files
 * under the app's cache folder ("ahcache"), each value with its time of expiry. A value written
 * with a lifetime of 0 seconds or less, or through {@link #writeForeverCache}, never expires.
 */
public class AHCache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, Entry> MEMORY = new HashMap<String, Entry>();

    private static class Entry {
        final long expiresAt;
        final String value;

        Entry(long expiresAt, String value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }

        boolean expired() {
            return expiresAt > 0 && System.currentTimeMillis() > expiresAt;
        }
    }

    public static synchronized void writeCache(String key, String value, int seconds) {
        if (key == null || value == null) {
            return;
        }
        long expiresAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0L;
        Entry entry = new Entry(expiresAt, value);
        MEMORY.put(key, entry);
        File file = file(key);
        if (file != null) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write((expiresAt + "\n" + value).getBytes(UTF8));
            } catch (IOException e) {
                file.delete();
            } finally {
                close(out);
            }
        }
    }

    public static void writeForeverCache(String key, String value) {
        writeCache(key, value, 0);
    }

    public static synchronized String readCache(String key) {
        if (key == null) {
            return null;
        }
        Entry entry = MEMORY.get(key);
        if (entry == null) {
            entry = load(key);
            if (entry != null) {
                MEMORY.put(key, entry);
            }
        }
        if (entry == null) {
            return null;
        }
        if (entry.expired()) {
            MEMORY.remove(key);
            File file = file(key);
            if (file != null) {
                file.delete();
            }
            return null;
        }
        return entry.value;
    }

    private static Entry load(String key) {
        File file = file(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String text = new String(data, 0, read, UTF8);
            int nl = text.indexOf('\n');
            if (nl < 0) {
                return null;
            }
            return new Entry(Long.parseLong(text.substring(0, nl)), text.substring(nl + 1));
        } catch (IOException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static File file(String key) {
        Context context = PluginContext.getInstance().getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "ahcache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, digest(key));
    }

    private static String digest(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
