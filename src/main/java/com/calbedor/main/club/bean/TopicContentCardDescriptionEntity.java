/*
 * Describes one piece of text on a topic card: the word, an int link flag, a scheme for the link
 * target, a series id and a list of pv entries. toString prints every field, including the pv list
 * through each element's own toString.
 */
package com.calbedor.main.club.bean;

import java.util.List;

public class TopicContentCardDescriptionEntity {

    private int    wordLink;
    private String word;
    private String wordScheme;
    /**
     * Held as a String here, unlike the int seriesId in TopicContentSeriesEntity, so comparing the
     * two needs a conversion.
     */
    private String seriesId;
    private List<TopicContentPvEntity> pvs;

    public int getWordLink() {
        return wordLink;
    }

    public void setWordLink(int wordLink) {
        this.wordLink = wordLink;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordScheme() {
        return wordScheme;
    }

    public void setWordScheme(String wordScheme) {
        this.wordScheme = wordScheme;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public List<TopicContentPvEntity> getPvs() {
        return pvs;
    }

    public void setPvs(List<TopicContentPvEntity> pvs) {
        this.pvs = pvs;
    }

    @Override
    public String toString() {
        return "TopicContentCardDescriptionEntity{" +
                "wordLink=" + wordLink +
                ", word='" + word + '\'' +
                ", wordScheme='" + wordScheme + '\'' +
                ", seriesId='" + seriesId + '\'' +
                ", pvs=" + pvs +
                '}';
    }
}
