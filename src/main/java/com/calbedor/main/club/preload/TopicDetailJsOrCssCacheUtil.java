/*
 * Stores downloaded JS and CSS files in a cache directory and serves them back as
 * WebResourceResponse objects. getInstance fixes the directory once, as a "content" folder beside
 * the directory DiskUtil reports for published photos. If that directory is unavailable, the path
 * stays empty: add and start only log, save writes nothing and get returns null. add queues a URL
 * on the shared JS/CSS request queue, whose download callback calls save. get and exists look
 * files up by the URL-encoded resource name, so save and get must receive the same string. delete
 * removes the whole directory.
 */
package com.calbedor.main.club.preload;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.DiskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:JS/CSS缓存管理
 */
public class TopicDetailJsOrCssCacheUtil {
    private static TopicDetailJsOrCssCacheUtil mTopicDetailJsOrCssCacheUtil;
    /**
     * Empty until getInstance finds a directory; every file operation checks it first.
     */
    private static String jsCachePath = "";
    /**
     * Thread name for the shared JS/CSS queue; it only takes effect if this call creates that
     * queue.
     */
    private final static String JS_CSS_PRELOAD_WORKER = "js_css_preload_worker";
    private static final String TAG = "js";


    public static synchronized TopicDetailJsOrCssCacheUtil getInstance() {
        if (mTopicDetailJsOrCssCacheUtil == null) {
            // The path is set only while creating the instance, so a directory that becomes
            // available later is not picked up.
            if (DiskUtil.SaveDir.getSDCARDPublishPhoto() != null) {
                jsCachePath = DiskUtil.SaveDir.getSDCARDPublishPhoto()
                        .getParent() + "/content";
            }
            mTopicDetailJsOrCssCacheUtil = new TopicDetailJsOrCssCacheUtil();
        }
        return mTopicDetailJsOrCssCacheUtil;
    }

    private TopicDetailJsOrCssCacheUtil() {
    }

    /**
     * @Description:添加到下载任务等待队列
     */
    public void add(String topicUrl) {
        // URLs already waiting in the queue are not added twice; the check uses string equality on
        // the exact URL.
        if (isHaveStoragePermission()) {
            TopicDetailJsOrCssRequestQueue tpcrq = TopicDetailJsOrCssRequestQueue.getReqQueueWithName(JS_CSS_PRELOAD_WORKER);
            if (tpcrq != null) {
                List<String> requestQueue = tpcrq.getRequestQueue();
                if (requestQueue != null && !requestQueue.contains(topicUrl)) {
                    LogUtil.e(TAG, "加入缓存： " + topicUrl);
                    tpcrq.addRequest(topicUrl);
                }
            }
        } else {
            LogUtil.e(TAG, "没有存储权限:" + " " + topicUrl);
        }
    }

    /**
     * Here "permission" means the cache directory exists or could be created now; e.g. an existing
     * folder gives true and a failed mkdirs gives false.
     */
    private boolean isHaveStoragePermission() {
        boolean isOK = false;
        try {
            if (!TextUtils.isEmpty(jsCachePath)) {
                File file = new File(jsCachePath);
                if (file != null) {
                    if (!file.exists()) {
                        isOK = file.mkdirs();
                    } else {
                        isOK = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * 创建目录
     */
    private File makeDirectory() {
        // Returns the directory File even if mkdirs failed, and null only when no path is known.
        File file = null;
        try {
            if (!TextUtils.isEmpty(jsCachePath)) {
                file = new File(jsCachePath);
                if (!file.exists()) {
                    if (file.mkdirs()) {
                        LogUtil.e(TAG, "success " + jsCachePath);
                    } else {
                        LogUtil.e(TAG, "faile " + jsCachePath);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            e.printStackTrace();
        }
        return file;
    }

    /**
     * @Description:保存JS/CSS内容到缓存文件
     */
    public void save(String content, String fileName) {
        try {
            // The type test is a substring match on the whole name, so any name containing ".js"
            // or ".css" anywhere passes.
            if (fileName.contains(".js") || fileName.contains(".css")) {
                boolean isExists = false;
                boolean isCreated = false;
                File file = null;
                // An existing cached file is kept and the new content discarded.
                if (exists(fileName)) {
                    isExists = true;
                }
                if (!isExists) {
                    file = makeDirectory();
                    if (file != null) {
                        String currentFile = file.getPath()
                                .concat("/")
                                .concat(URLEncoder.encode(fileName, "utf-8"));
                        File file1 = new File(currentFile);
                        if (!file1.exists()) {
                            isCreated = file1.createNewFile();
                        } else {
                            // A leftover file under the same name is replaced; if it cannot be
                            // deleted, nothing is written.
                            if (file1.delete()) {
                                isCreated = file1.createNewFile();
                            }
                        }
                        if (isCreated) {
                            // Mode "rwd" writes content synchronously to storage; seeking to the
                            // length of a just-created file lands at position zero.
                            RandomAccessFile randomFile = new RandomAccessFile(file1, "rwd");
                            randomFile.seek(file1.length());
                            randomFile.write(content.getBytes("UTF-8"));
                            randomFile.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description:获取缓存文件
     */
    public WebResourceResponse get(String fileName) {
        try {
            // Same substring rule as save; other names, or an unknown path, give null.
            if (!TextUtils.isEmpty(jsCachePath) && !TextUtils.isEmpty(fileName) && (fileName.contains(".js") || fileName.contains(".css"))) {
                File file = new File(jsCachePath);
                String currentFile = file.getPath()
                        .concat("/")
                        .concat(URLEncoder.encode(fileName, "utf-8"));
                if (!TextUtils.isEmpty(currentFile)) {
                    File file1 = new File(currentFile);
                    // 创建 WebResourceResponse
                    WebResourceResponse retStream = null;
                    String content_type = "*/*";
                    // ".js" is tested first, so a name containing both markers is served as
                    // JavaScript.
                    if (fileName.contains(".js")) {
                        content_type = "text/javascript";
                    } else if (fileName.contains(".css")) {
                        content_type = "text/css";
                    }

                    // A missing file makes this constructor throw FileNotFoundException, which is
                    // caught below and turns into a null return; the open stream is handed to the
                    // response.
                    InputStream data = new FileInputStream(file1);
                    retStream = new WebResourceResponse(content_type, "UTF-8", data);
                    LogUtil.e(TAG, "取缓存： " + fileName);
                    return retStream;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description:是否存在缓存
     */
    public boolean exists(String fileName) {
        try {
            // Each call lists the whole directory and compares encoded names exactly, so the cost
            // grows with the number of cached files.
            List<String> all = getAll();
            if (all == null || all.isEmpty()) {
                return false;
            } else {
                String encodeName = URLEncoder.encode(fileName, "utf-8");
                if (all.contains(encodeName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @Description:清除所有文件，包当前目录
     */
    public boolean delete() {
        // Returns false when no path is known or the folder is absent; otherwise returns the
        // result of deleting the folder itself after its contents.
        if (!TextUtils.isEmpty(jsCachePath)) {
            File file = new File(jsCachePath);
            if (file.exists()) {
                return deleteFile(file);
            }
        }
        return false;
    }

    /**
     * Depth-first: children are removed before their directory, since File.delete fails on a
     * non-empty directory; child results are ignored.
     */
    private boolean deleteFile(File file) {
        boolean isDeleted = false;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File childFiles[] = file.listFiles();
                for (File childFile : childFiles) {
                    deleteFile(childFile);
                }
            }
            isDeleted = file.delete();
        }
        return isDeleted;
    }

    /**
     * @Description:获取当前缓存目录下的所有文件名
     */
    private List<String> getAll() {
        List<String> fileNames = new ArrayList<String>();
        if (!TextUtils.isEmpty(jsCachePath)) {
            File path = new File(jsCachePath);
            if (path.exists()) {
                if (path.isDirectory()) {
                    File childFiles[] = path.listFiles();
                    for (File file : childFiles) {
                        if (file != null) {
                            fileNames.add(file.getName());
                        }
                    }
                } else {
                    // If the path is a plain file rather than a folder, its own name is the only
                    // entry.
                    fileNames.add(path.getName());
                }
                return fileNames;
            }
        }
        return fileNames;
    }

    /**
     * @Description:开始缓存任务
     */
    public void start() {
        // Starts the queue on the calling thread; it does nothing when the queue is empty.
        if (isHaveStoragePermission()) {
            TopicDetailJsOrCssRequestQueue.getReqQueueWithName(JS_CSS_PRELOAD_WORKER).start();
        } else {
            LogUtil.e(TAG, "没有存储权限无法开始任务");
        }
    }
}
