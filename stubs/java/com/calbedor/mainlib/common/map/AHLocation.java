package com.calbedor.mainlib.common.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's located place: coordinates, the address in parts and the points of
 * interest nearby.
 */
public class AHLocation {
    private double latitude;
    private double longitude;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String landMark = "";
    private List<AHPoi> ahPoiList = new ArrayList<AHPoi>();

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The whole address: province, city, district and street. */
    public String getAddrStr() {
        return province + city + district + street;
    }

    public String getLandMark() {
        return landMark;
    }

    public List<AHPoi> getAhPoiList() {
        return ahPoiList;
    }

    AHLocation set(double latitude, double longitude, String[] address) {
        this.latitude = latitude;
        this.longitude = longitude;
        String[] a = new String[]{"", "", "", "", ""};
        System.arraycopy(address, 0, a, 0, Math.min(address.length, a.length));
        province = a[0].trim();
        city = a[1].trim();
        district = a[2].trim();
        street = a[3].trim();
        if (!a[4].trim().isEmpty()) {
            landMark = street + a[4].trim();
            ahPoiList.add(new AHPoi(a[4].trim()));
        }
        return this;
    }
}
