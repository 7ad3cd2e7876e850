package com.calbedor.mainlib.common.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's locating service: one client per key. A request is answered on the
 * main thread from the system properties club.location ("provinceId,cityId,latitude,longitude")
 * and club.location.address ("province,city,district,street,poi"); without a latitude and
 * longitude it fails.
 */
public class AHMapLocationFactory {
    private static final Map<String, IAHMapLocation> sClients = new HashMap<String, IAHMapLocation>();

    public static synchronized IAHMapLocation getLocationInstance(String key, boolean once, Context context) {
        IAHMapLocation client = sClients.get(key);
        if (client == null) {
            client = new Client(key);
            sClients.put(key, client);
        }
        return client;
    }

    private static class Client implements IAHMapLocation {
        private final String mKey;
        private ILocationOKListener mListener;

        Client(String key) {
            mKey = key;
        }

        @Override
        public void initLocation(ILocationOKListener listener) {
            mListener = listener;
        }

        @Override
        public void setHightAccuracyMode(boolean high) {
        }

        @Override
        public void locationRequest() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ILocationOKListener listener = mListener;
                    if (listener == null) {
                        return;
                    }
                    String[] place = System.getProperty("club.location", "").split(",");
                    String[] address = System.getProperty("club.location.address", "").split(",");
                    try {
                        double lat = Double.parseDouble(place[2].trim());
                        double lng = Double.parseDouble(place[3].trim());
                        listener.onComplete(new AHLocation().set(lat, lng, address));
                    } catch (RuntimeException e) {
                        listener.onError(new AHLocation());
                    }
                }
            });
        }

        @Override
        public void locationRelease() {
            mListener = null;
            synchronized (AHMapLocationFactory.class) {
                sClients.remove(mKey);
            }
        }
    }
}
