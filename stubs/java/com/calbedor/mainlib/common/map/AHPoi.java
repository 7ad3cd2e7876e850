package com.calbedor.mainlib.common.map;

/**
 * Stand-in for the host app's point of interest near a located place.
 */
public class AHPoi {
    private final String name;

    public AHPoi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
