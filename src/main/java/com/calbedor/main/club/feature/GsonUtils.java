/*
 * Holds one shared Gson, created on the first getInstance call by the holder-class idiom.
 */
package com.calbedor.main.club.feature;

import com.google.gson.Gson;

public class GsonUtils {

    private static class Holder {
        private static final Gson INSTANCE = new Gson();
    }
    public static Gson getInstance() {
        return Holder.INSTANCE;
    }

}
