/*
 * Gathers everything for one video post upload: the local video and cover paths, the target forum,
 * the title and text, the media fields a create call returns and the progress fields an upload
 * call returns. Besides getters and setters, it derives the file name, size and MD5 from videoPath
 * by reading the disk on every call, so those values reflect the file as it is at call time.
 * Nothing enforces an order of calls; the media and upload fields stay null, false or 0 until set.
 */
package com.calbedor.main.club.bean;

import java.io.File;

/**
 * 视频话题：本地视频和封面、所在论坛、标题说明，以及上传时服务器返回的媒体信息。
 */
public class VideoBean {

    private String videoPath;
    private String coverImageLocalPath;
    private String coverImageLocalCompressPath;
    private String coverImagePath;
    private String bbsId;
    private String bbsType;
    private String title;
    private String content;
    private boolean waterMark;

    // 创建媒体时返回
    private String id;
    private String mf;
    private String server;
    private String token;
    private String videoUserId;

    // 上传时返回
    private boolean finished;
    private boolean canUpload;
    /**
     * A long, so offsets beyond 2 GB fit.
     */
    private long offset;
    private String message;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverImageLocalPath() {
        return coverImageLocalPath;
    }

    public void setCoverImageLocalPath(String coverImageLocalPath) {
        this.coverImageLocalPath = coverImageLocalPath;
    }

    public String getCoverImageLocalCompressPath() {
        return coverImageLocalCompressPath;
    }

    public void setCoverImageLocalCompressPath(String coverImageLocalCompressPath) {
        this.coverImageLocalCompressPath = coverImageLocalCompressPath;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getWaterMark() {
        return waterMark;
    }

    /** 上传时用的标题：视频文件名 */
    public String getFileTitle() {
        return getFileName();
    }

    public String getFileName() {
        // Takes the last path segment, e.g. "/sdcard/DCIM/a.mp4" gives "a.mp4"; a null path gives
        // "" rather than null.
        return videoPath == null ? "" : new File(videoPath).getName();
    }

    public long getFileSize() {
        // File.length returns 0 for a missing file, so 0 here means either no path or no file.
        return videoPath == null ? 0 : new File(videoPath).length();
    }

    public String getFileMd5() {
        if (videoPath == null) {
            return "";
        }
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            // The stream is opened inside the try, so a missing file falls to the catch and yields
            // "".
            java.io.InputStream in = new java.io.FileInputStream(videoPath);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Reads in 8 KB chunks, so large videos are hashed without being loaded whole;
                // read returns -1 at the end, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            } finally {
                // Closes the stream even if a read throws; the exception still reaches the outer
                // catch.
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Writes two lowercase hex digits per byte, with a negative byte such as -1
                // printing as "ff", so the 16-byte digest becomes a 32-character string.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including an unavailable algorithm or a read error, becomes "", which
            // callers cannot tell apart from a null path.
            return "";
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVideoUserId() {
        return videoUserId;
    }

    public void setVideoUserId(String videoUserId) {
        this.videoUserId = videoUserId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isCanUpload() {
        return canUpload;
    }

    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
