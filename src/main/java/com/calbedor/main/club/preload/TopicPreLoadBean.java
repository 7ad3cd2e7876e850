/*
 * Describes one page to preload: its URL and whether the cache should be bypassed.
 */
package com.calbedor.main.club.preload;

import java.nio.charset.Charset;
import java.util.Arrays;

public class TopicPreLoadBean{
    private String topicUrl;
    /**
     * When true, the content queue downloads the page even if it is already cached.
     */
    private boolean forceUpdate;

    public TopicPreLoadBean(String topicUrl, boolean forceUpdate) {
        this.topicUrl = topicUrl;
        this.forceUpdate = forceUpdate;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public String toString() {
        return "TopicPreLoadBean{" +
                "topicUrl='" + topicUrl + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }

    /**
     * Identity is the URL alone: beans that differ only in forceUpdate are equal, so list lookups
     * and removals treat them as the same request. topicUrl must be non-null here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicPreLoadBean that = (TopicPreLoadBean) o;

        return topicUrl.equals(that.topicUrl);

    }

    @Override
    public int hashCode() {
        // Hashing the UTF-8 bytes of the URL gives equal URLs equal hashes, matching equals.
        return Arrays.hashCode(topicUrl.getBytes(Charset.forName("UTF-8")));
    }
}
