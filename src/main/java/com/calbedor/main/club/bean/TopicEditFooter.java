/*
 * Holds a save time string that starts empty rather than null, and the setter accepts any value,
 * null included.
 */
package com.calbedor.main.club.bean;

public class TopicEditFooter {

    private String saveTime = "";

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }
}
