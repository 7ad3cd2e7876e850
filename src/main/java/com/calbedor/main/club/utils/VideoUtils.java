/*
 * Static helpers for video lists and local files. Two scroll handlers release the continued-play
 * small window once its row leaves the visible range of a ListView, unless playback is full
 * screen. The file helpers return a file's size, its MD5 as lowercase hex, the name after the last
 * slash, and that name cut at the first dot.
 */
package com.calbedor.main.club.utils;

import android.text.TextUtils;
import android.widget.ListView;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class VideoUtils {

    /**
     * 滑动视频listview item时清除小窗口
     */
    public static void relaseVideoWhenScrollOut(ListView listView, int firstVisibleItem, int visibleItemCount){
        // Reads the single playing view and its position as kept by ContinuedPlayUtils; with no
        // view, the method returns without doing anything.
        AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
        if (null != ahVideoBizView){
                // Adds the header rows so the position is compared in ListView terms, where
                // headers count as rows; for example, position 2 with one header becomes row 3.
                int videoPosition = ContinuedPlayUtils.getSinglePosition() + listView.getHeaderViewsCount();
                if(-1 != videoPosition) {
                    // Example: with firstVisibleItem 4 and 5 visible rows, the last visible row is
                    // 8, so a video at row 3 or row 9 is out of view.
                    int lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
                    if (videoPosition < firstVisibleItem ||
                            videoPosition > lastVisibleItemPosition) {
                        // Full-screen playback is left alone even when its row scrolls out of
                        // view.
                        if (!ahVideoBizView.isFullScreen()) {
                            // 不是全屏，则释放小窗口
                            ContinuedPlayUtils.clearSinglePlayManage();
                        }
                    }
                }
        }

    }


    /**
     * 滑动视频listview item时清除小窗口---视频列表页
     */
    public static void relaseVideoWhenScrollOut_2(ListView listView, int firstVisibleItem, int visibleItemCount){
        // Same check as relaseVideoWhenScrollOut, but against the state held in
        // ClubContinuedPlayUtils, and with logging at each stage.
        AHVideoBizView ahVideoBizView = ClubContinuedPlayUtils.getSingleAHVideoBizView();
        LogUtil.e("cts","------ahVideoBizView is null---------=" + (ahVideoBizView != null));
        if (null != ahVideoBizView){
            int videoPosition = ClubContinuedPlayUtils.getSinglePosition() + listView.getHeaderViewsCount();
            if(-1 != videoPosition) {
                int lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
                LogUtil.e("cts","------videoPosition=" + videoPosition + "---firstVisibleItem=" + firstVisibleItem + "---lastVisibleItem=" + lastVisibleItemPosition);
                if (videoPosition < firstVisibleItem ||
                        videoPosition > lastVisibleItemPosition) {
                    if (!ahVideoBizView.isFullScreen()) {
                        // 不是全屏，则释放小窗口
                        LogUtil.e("cts","------clearSinglePlayManage= -----------=");
                        ClubContinuedPlayUtils.clearSinglePlayManage();
                    }
                }
            }
        }

    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(String filePath){
        // Returns 0 for an empty path or a missing file, so a result of 0 cannot tell an empty
        // file from an absent one.
        long fileSize = 0L;
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            if(file.exists()){
                fileSize =file.length();
            }
        }

        return fileSize;
    }

    /**
     * 获取文件MD5
     */
    public static String getFileMd5(String filePath){
        // An empty string means an empty path or a missing file; null means that opening, reading
        // or hashing threw.
        if(TextUtils.isEmpty(filePath)){
            return "";
        }

        File processFile = new File(filePath);
        if(!processFile.exists()){
            return "";
        }

        String md5Str = null;
        MessageDigest digest = null;
        FileInputStream in = null;
        // Reads in 1 KB chunks, so large video files are never held in memory all at once.
        byte buffer[] = new byte[1024];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(processFile);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            md5Str = bytesToHexString(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream whenever it was opened, whether hashing succeeded or threw.
            try {
                if(in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return md5Str;
    }


    private static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        // Returns null when there are no bytes; an MD5 digest has 16 bytes, so getFileMd5 gets a
        // 32-character string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masks to 0–255 so negative bytes do not turn into long ffff... strings; 0x0a becomes
            // "a" and is then padded to "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) stringBuilder.append(0) ;
            stringBuilder.append(hv) ;
        }

        return stringBuilder.toString();
    }

    /**
     * 通过路径获取文件名称
     */
    public static String getFileName(String filePath){
        String fileName = "";
        try{
            if(!TextUtils.isEmpty(filePath)){
                // With no slash, lastIndexOf gives -1 and the whole path is returned; a trailing
                // slash gives an empty name.
                fileName = filePath.substring(filePath.lastIndexOf("/")+1);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return fileName;
    }

    /**
     * 获取文件名(不带扩张名)
     */
    public static String getFileTitle(String filePath){
        String fileName = VideoUtils.getFileName(filePath);
        try{
            if(!TextUtils.isEmpty(fileName)){
               // Cuts at the first dot, so "a.b.mp4" gives "a". With no dot, indexOf is -1 and
               // substring throws; the catch then leaves the full file name in place.
               fileName = fileName.substring(0, fileName.indexOf("."));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return fileName;
    }
}
