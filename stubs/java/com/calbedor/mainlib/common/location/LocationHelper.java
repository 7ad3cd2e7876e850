package com.calbedor.mainlib.common.location;

import android.text.TextUtils;

/**
 * Stand-in for the host app's location service: the place comes from the system property
 * {@code club.location} ("provinceId,cityId,latitude,longitude"); without it nothing is located.
 */
public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    private String part(int i) {
        String setting = System.getProperty("club.location");
        if (TextUtils.isEmpty(setting)) {
            return "";
        }
        String[] p = setting.split(",");
        return i < p.length ? p[i].trim() : "";
    }

    public String getCurrentProvinceId() {
        return part(0);
    }

    public String getCurrentProvinceId(boolean refresh) {
        return part(0);
    }

    public String getCurrentCityId() {
        return part(1);
    }

    public String getCurrentCityId(boolean refresh) {
        return part(1);
    }

    /** The city id, or failValue where no place is known. */
    public int getCurrentCityId(int failValue) {
        try {
            return Integer.parseInt(part(1));
        } catch (NumberFormatException e) {
            return failValue;
        }
    }

    public String getCurrentLatitude() {
        return part(2);
    }

    public String getCurrentLongitude() {
        return part(3);
    }
}
