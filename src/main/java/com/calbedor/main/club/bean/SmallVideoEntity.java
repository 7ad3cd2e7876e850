/*
 * A card is built in steps. First set cardType and scheme on the outer object, then create a
 * VideoData bound to it and fill it. Next create an Author bound to that VideoData and attach it
 * with setAuthor. Because both nested types are inner classes, neither can be created without an
 * existing enclosing instance, and each keeps a hidden reference to it. Reading goes through
 * getData and VideoData.getImgUrl, and the other fields have setters only.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 小视频卡片。Filled by VideoFragmentHotTopicServant ("smallvoidelist") and JingXuanTopicServant
 * ("videolist") from {cardtype, scheme, data{..., author{...}}}. A card without "data" keeps only
 * cardType and scheme, and getData() stays null.
 * <p>
 * Serializable because HotClubBean holds a list of these. VideoData and its Author are inner
 * (non-static) classes, as the servants build them with {@code outer.new VideoData()}; both are
 * Serializable too, and serializing one also writes its enclosing instance.
 */
public class SmallVideoEntity implements Serializable {
    private int cardType;
    private String scheme;
    private VideoData data;

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public VideoData getData() {
        return data;
    }

    public void setData(VideoData data) {
        this.data = data;
    }

    /**
     * 视频内容（JSON "data"）
     */
    public class VideoData implements Serializable {
        /**
         * Every VideoData holds an implicit reference to the SmallVideoEntity that created it, so
         * passing a VideoData to another card's setData still leaves it tied to its first outer
         * instance.
         */
        private int id;
        private String title;
        private int mediaType;
        private String mediaName;
        private String thirdSource;
        private String content;
        /**
         * time, lastTime, playTime and playCount are all strings, and no parsing into numbers or
         * dates happens here.
         */
        private String time;
        /**
         * 封面图
         */
        private String imgUrl;
        /**
         * 3:4 封面图（JSON "imgurl34"）
         */
        private String imgUrl34;
        /**
         * replyCount and likeCount are text as well, kept exactly as set.
         */
        private String replyCount;
        private String lastTime;
        private String sessionId;
        private int iscurPlay;
        private String playTime;
        private String playCount;
        /**
         * 1 means comments are not allowed (JSON "notallowcomment")
         */
        private int noTallowComment;
        private String videoId;
        private String url;
        private String likeCount;
        /**
         * type is separate from the outer cardType and from mediaType, and each is set on its own.
         */
        private int type;
        /**
         * Stays null until setAuthor is called, and an Author can only be created from an existing
         * VideoData instance, which it keeps a hidden reference to.
         */
        private Author author;

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public void setMediaName(String mediaName) {
            this.mediaName = mediaName;
        }

        public void setThirdSource(String thirdSource) {
            this.thirdSource = thirdSource;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * imgUrl34 is a separate field from imgUrl, so setting one never fills the other.
         */
        public void setImgUrl34(String imgUrl34) {
            this.imgUrl34 = imgUrl34;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setIscurPlay(int iscurPlay) {
            this.iscurPlay = iscurPlay;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public void setPlayCount(String playCount) {
            this.playCount = playCount;
        }

        public void setNoTallowComment(int noTallowComment) {
            this.noTallowComment = noTallowComment;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setAuthor(Author author) {
            this.author = author;
        }

        /**
         * 视频作者（JSON "author"）
         */
        public class Author implements Serializable {
            /**
             * Author is an inner class of VideoData, so serializing an Author also writes its
             * VideoData and, through that, the SmallVideoEntity, which is why all three must stay
             * Serializable.
             */
            private int userId;
            private String userName;
            private int levelId;
            /**
             * seriesId and seriesName are stored independently, and nothing checks that they name
             * the same series.
             */
            private int seriesId;
            private String seriesName;
            private String headImg;

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public void setSeriesId(int seriesId) {
                this.seriesId = seriesId;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }
    }
}
