package com.calbedor.mainlib.business.club.bean;

/**
 * Stand-in for the host app's topic place: landmark, latitude, longitude and address.
 */
public class NewTopicext {
    private String landmark;
    private double lat;
    private double lon;
    private String postaddress;

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getPostaddress() {
        return postaddress;
    }

    public void setPostaddress(String postaddress) {
        this.postaddress = postaddress;
    }
}
