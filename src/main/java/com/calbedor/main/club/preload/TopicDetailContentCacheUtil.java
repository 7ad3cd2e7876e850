/*
 * Caches topic detail text as files in one directory, with each file named by the MD5 of the
 * topic's request URL. Callers take the singleton, queue topic URLs on a named request queue, and
 * start that queue. A URL is built from a topic id, a signature, the screen width and display
 * settings. Text for a bean is written with save, checked with exists and read back with get. The
 * first getInstance call resolves the directory and wipes both this cache and the JS/CSS cache,
 * and deleteOneHourBeforeCache removes files older than an hour.
 */
package com.calbedor.main.club.preload;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.MD5Utils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.utils.DiskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description：帖子详情缓存工具
 */
public class TopicDetailContentCacheUtil {

    /**
     * Stays empty unless the publish-photo directory is found, and becomes its parent plus
     * "/content". Every file operation here skips its work when this is empty.
     */
    private static String cachePath = ""; // 缓存地址
    private static TopicDetailContentCacheUtil mTopicDetailContentCacheUtil;
    /**
     * This is reassigned on every getInstance call, not only the first.
     */
    private static Context mContext;
    /**
     * A value of -1 means not yet read. The first URL build caches both values, and later changes
     * to the font size or picture mode are not picked up by this instance.
     */
    private int mFontSizeMode = -1, mSpMode = -1;
    private static final String PRELOAD_WORKER = "content_preload_worker";// 自定义队列名

    private TopicDetailContentCacheUtil() {

    }

    /**
     * The instance is assigned before the cache is cleared, so the nested getInstance call below
     * returns it at once. Because synchronized locks are reentrant, that nested call does not
     * block and does not clear the cache twice.
     */
    public static synchronized TopicDetailContentCacheUtil getInstance() {
        mContext = PluginContext.getInstance().getContext();
        if (mTopicDetailContentCacheUtil == null) {
            if (DiskUtil.SaveDir.getSDCARDPublishPhoto() != null) {
                cachePath = DiskUtil.SaveDir.getSDCARDPublishPhoto().getParent() + "/content"; // 帖子详情根路径
            }
            mTopicDetailContentCacheUtil = new TopicDetailContentCacheUtil();
            try {
                // Clearing happens only on first creation, and any exception during it is
                // swallowed so that the instance is still returned.
                if (isHaveStoragePermission()) { // 首次创建实例时先清空缓存
                    // 删除帖详情本地缓存文件
                    TopicDetailContentCacheUtil.getInstance().delete();
                    // 删除帖子Js、Css本地缓存文件
                    TopicDetailJsOrCssCacheUtil.getInstance().delete();
                    LogUtil.e(TAG, "删除本地的缓存文件");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mTopicDetailContentCacheUtil;
    }

    /**
     * 添加预缓存
     */
    public void add(TopicPreLoadBean mTopicPreLoadBean) {
        if (isHaveStoragePermission() && mTopicPreLoadBean != null) {
            TopicDetailContentRequestQueue mTopicDetailContentRequestQueue = TopicDetailContentRequestQueue
                    .getReqQueueWithName(PRELOAD_WORKER);
            if (mTopicDetailContentRequestQueue != null) {
                List<TopicPreLoadBean> requestQueue = mTopicDetailContentRequestQueue.getRequestQueue();
                // Duplicates are filtered with List.contains, which relies on the bean's equals.
                if (requestQueue != null && !requestQueue.contains(mTopicPreLoadBean)) {
                    LogUtil.e(TAG, "加入缓存： " + mTopicPreLoadBean.toString());
                    mTopicDetailContentRequestQueue.addRequest(mTopicPreLoadBean);
                }
            }
        } else {
            LogUtil.e(TAG, "没有存储权限: " + mTopicPreLoadBean);
        }
    }

    /**
     * Builds the URL itself. An empty result, from a non-positive id or an empty signature, means
     * nothing is queued. Every exception is swallowed.
     */
    public void add(int topicId, boolean isForceUpdate) {
        try {
            if (isHaveStoragePermission() && mContext != null) {
                String topicDetailUrl = getTopicDetailUrl(mContext, topicId);
                if (!TextUtils.isEmpty(topicDetailUrl)) {
                    TopicDetailContentRequestQueue mTopicDetailContentRequestQueue = TopicDetailContentRequestQueue
                            .getReqQueueWithName(PRELOAD_WORKER);
                    if (mTopicDetailContentRequestQueue != null) {
                        TopicPreLoadBean temTopicPreLoadBean = new TopicPreLoadBean(topicDetailUrl, isForceUpdate);
                        List<TopicPreLoadBean> requestQueue = mTopicDetailContentRequestQueue.getRequestQueue();
                        if (requestQueue != null && temTopicPreLoadBean != null && !requestQueue.contains(temTopicPreLoadBean)) {
                            LogUtil.e(TAG, "加入缓存： " + temTopicPreLoadBean.toString());
                            mTopicDetailContentRequestQueue.addRequest(temTopicPreLoadBean);
                        }
                    }
                }
            } else {
                LogUtil.e(TAG, "没有存储权限: " + topicId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有存储权限（缓存目录不存在时尝试创建）
     */
    private static boolean isHaveStoragePermission() {
        boolean isOk = false;
        try {
            if (!TextUtils.isEmpty(cachePath)) {
                File file = new File(cachePath);
                if (file != null) {
                    if (!file.exists()) {
                        isOk = file.mkdirs();
                    } else {
                        isOk = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * 根据帖子id生成帖子url，并加入到预缓存中
     */
    public void addAll(Context mContext, List<String> topicIds) {
        if (isHaveStoragePermission()) {
            if (topicIds != null && !topicIds.isEmpty()) {
                for (String topicId : topicIds) {
                    // Entries that do not parse to an id above 0 are skipped. Queuing uses the
                    // static context set by getInstance.
                    int id = NumberFormatUtil.parseInt(topicId);
                    if (id > 0) {
                        add(id, false);
                    }
                }
            }
        } else {
            LogUtil.e(TAG, "没有存储权限: " + topicIds.toString());
        }
    }

    /**
     * 获取带参数的帖子接口详情Url
     */
    private String getTopicDetailUrl(Context context, int topicId) {
        // hd is 0 unless the device is a pad or a foldable.
        int flag = 0;
        if (topicId > 0) {
            String sign = "";
            Map<String, String> maps = new TreeMap<>();
            // The signed map holds one entry. For example, topicId 123 signs the string
            // "123100A0".
            maps.put("sign", topicId + "100A0");
            sign = SignHelper.getInterfaceSign(maps);
            if (!TextUtils.isEmpty(sign)) {
                StringBuilder urlStringBuild = new StringBuilder();
                if (mFontSizeMode < 0) {
                    // A stored value of -1 is sent as 0, and the same mapping applies to the
                    // picture mode below.
                    mFontSizeMode = DataSourceUtil.getFontSize() == -1 ? 0 : DataSourceUtil.getFontSize();
                }
                if (mSpMode < 0) {
                    mSpMode = DataSourceUtil.getPicMode() == -1 ? 0 : DataSourceUtil.getPicMode();
                }
                // This is the width in density-independent pixels. For example, 1080 px at density
                // 3.0 gives cw=360.
                int cw = (int) (ScreenUtils.getScreenWidth(context) / PhoneHelper.getPhoneDensity(context));
                urlStringBuild.append("https://forum.app.example/forum_v9.9.7/forum/club/topiccontentv3/")
                        .append(topicId).append("/1/0/0/A/0/")
                        .append(sign).append("/?")
                        .append("cw=").append(cw)
                        .append("&sp=").append(mSpMode)
                        .append("&s=").append(20)
                        .append("&mid=").append(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0)
                        .append("&al=0")
                        .append("&fs=").append(mFontSizeMode)
                        .append("&ct=").append(1)
                        .append("&isar=").append(ARUtil.isShowAR() ? "1" : "0")
                        .append("&v=").append(AHClientConfig.getInstance().getAhClientVersion())
                        .append("&pm=").append(2);
                if (AHPadAdaptUtil.isPad(context) || AHPadAdaptUtil.isFoldable(context)) {
                    flag = 1;
                }
                urlStringBuild.append("&hd=").append(flag);
                return urlStringBuild.toString().trim();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 当不存在缓存目录时重建目录
     */
    private File makeDirectory() {
        File file = null;
        try {
            if (!TextUtils.isEmpty(cachePath)) {
                file = new File(cachePath);
                if (!file.exists()) {
                    if (file.mkdirs()) {
                        LogUtil.e(TAG, "success " + cachePath);
                    } else {
                        LogUtil.e(TAG, "faile " + cachePath);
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
     * 保存文件到本地中
     */
    public void save(String contentStr, TopicPreLoadBean mTopicPreload) {
        try {
            if (!TextUtils.isEmpty(contentStr) && mTopicPreload != null && !TextUtils.isEmpty(mTopicPreload.getTopicUrl())) {
                File file = makeDirectory();
                if (file != null) {
                    // An already-cached URL is rewritten only when the bean asks for a forced
                    // update.
                    if (!exists(mTopicPreload) || mTopicPreload.isForceUpdate()) {
                        String filePath = file.getPath().concat("/").concat(MD5Utils.md5(mTopicPreload.getTopicUrl()));
                        boolean isCreate = false;
                        File targetFile = new File(filePath);
                        if (!targetFile.exists()) {    // 如果文件不存在，则创建
                            isCreate = targetFile.createNewFile();
                        } else {                        // 如果文件存在先删除，在重建
                            if (targetFile.delete()) {
                                isCreate = targetFile.createNewFile();
                            }
                        }
                        if (isCreate) {
                            // Mode "rwd" writes file content to the device synchronously. The file
                            // was just created, so the seek goes to offset 0.
                            RandomAccessFile raf = new RandomAccessFile(targetFile, "rwd");
                            raf.seek(targetFile.length());
                            raf.write(contentStr.getBytes("UTF-8"));
                            raf.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取帖子详情缓存文件
     */
    public String get(TopicPreLoadBean mTopicPreload) {
        try {
            if (!TextUtils.isEmpty(cachePath) && mTopicPreload != null && !TextUtils.isEmpty(mTopicPreload.getTopicUrl())) {
                File file = new File(cachePath);
                String filePath = file.getPath().concat("/").concat(MD5Utils.md5(mTopicPreload.getTopicUrl()));
                if (!TextUtils.isEmpty(filePath)) {
                    File targetFile = new File(filePath);
                    // A missing file has length 0, and opening it then throws
                    // FileNotFoundException, which is caught so that "" is returned. The buffer is
                    // filled with a single read call.
                    Long filelength = targetFile.length();
                    byte[] filecontent = new byte[filelength.intValue()];
                    InputStream in = new FileInputStream(targetFile);
                    in.read(filecontent);
                    in.close();
                    LogUtil.e(TAG, "取缓存： " + mTopicPreload.getTopicUrl());
                    return new String(filecontent, "utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 删除帖子详情缓存文件
     */
    public boolean delete() {
        if (!TextUtils.isEmpty(cachePath)) {
            File file = new File(cachePath);
            if (file.exists()) {
                return delFile(file);
            }
        }
        return false;
    }

    /**
     * 递归删除文件，目录本身保留
     */
    private boolean delFile(File file) {
        boolean isOk = false;
        try {
            if (!file.exists()) {
                return isOk;
            } else {
                if (file.isDirectory()) {
                    // 如果下面还有文件
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            delFile(f);
                        }
                    }
                } else {
                    isOk = file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    private static final String TAG = "preload";

    /**
     * 启动预缓存任务
     */
    public void start() {
        if (isHaveStoragePermission()) {
            TopicDetailContentRequestQueue.getReqQueueWithName(PRELOAD_WORKER).start();
        } else {
            LogUtil.e(TAG, "没有存储权限无法开始任务");
        }
    }

    /**
     * 检查本地是否已有该帖子url的缓存文件
     */
    public boolean exists(TopicPreLoadBean mTopicPreload) {
        try {
            if (mTopicPreload != null && !TextUtils.isEmpty(mTopicPreload.getTopicUrl())) {
                List<String> fileNames = getAll();
                if (fileNames != null && !fileNames.isEmpty()) {
                    return fileNames.contains(MD5Utils.md5(mTopicPreload.getTopicUrl()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 删除1小时前的预加载数据
     */
    public void deleteOneHourBeforeCache() {
        if (isHaveStoragePermission()) {
            if (!TextUtils.isEmpty(cachePath)) {
                List<File> temps = new ArrayList<>();
                // This is 60 × 60 × 1000 ms. For example, a file modified 90 minutes ago is
                // 5,400,000 ms old, which exceeds the limit, so it is deleted.
                long oneHourTime = 3600000L;
                long currentTime = System.currentTimeMillis();
                File file = new File(cachePath);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            // Only direct children are examined. A subdirectory that still holds
                            // files will not delete, because File.delete fails on a non-empty
                            // directory.
                            for (File f : files) {
                                long lastModify = currentTime - f.lastModified();
                                if (lastModify > oneHourTime) {
                                    temps.add(f);
                                }
                            }
                        }
                    } else {
                        // If cachePath is a plain file rather than a directory, that file itself
                        // is aged and may be deleted.
                        long lastModify = currentTime - file.lastModified();
                        if (lastModify > oneHourTime) {
                            temps.add(file);
                        }
                    }
                }
                if (temps != null && !temps.isEmpty()) {
                    // Stale files are collected first and deleted afterwards, and each delete
                    // result is ignored.
                    for (File tempFile : temps) {
                        tempFile.delete();
                    }
                }
            }
        } else {
            LogUtil.e(TAG, "没有存储权限无法删除");
        }
    }

    /**
     * 获取预加载中所有的文件名
     */
    private List<String> getAll() {
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(cachePath)) {
            File file = new File(cachePath);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            names.add(f.getName());
                        }
                    }
                } else {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }
}
