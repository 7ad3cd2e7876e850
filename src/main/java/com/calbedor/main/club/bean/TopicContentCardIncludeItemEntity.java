/*
 * Pairs a display text with a scheme string for one entry in TopicContentCardIncludeEntity's list.
 */
package com.calbedor.main.club.bean;

/**
 * 包含
 */

public class TopicContentCardIncludeItemEntity {

    /**
     * Both strings default to null, and toString then prints them as 'null' inside the quotes.
     */
    private String includedText;
    private String includedScheme;

    public String getIncludedText() {
        return includedText;
    }

    public void setIncludedText(String includedText) {
        this.includedText = includedText;
    }

    public String getIncludedScheme() {
        return includedScheme;
    }

    public void setIncludedScheme(String includedScheme) {
        this.includedScheme = includedScheme;
    }

    @Override
    public String toString() {
        return "TopicContentCardIncludeEntity{" +
                "includedText='" + includedText + '\'' +
                ", includedScheme='" + includedScheme + '\'' +
                '}';
    }
}
