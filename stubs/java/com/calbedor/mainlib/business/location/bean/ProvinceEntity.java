package com.calbedor.mainlib.business.location.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's province item: a place with its cities (written from this
 * plug-in's callers).
 */
public class ProvinceEntity extends LocationEntity {
    private List<CityEntity> cities = new ArrayList<CityEntity>();

    public List<CityEntity> getCities() {
        return cities;
    }
}
