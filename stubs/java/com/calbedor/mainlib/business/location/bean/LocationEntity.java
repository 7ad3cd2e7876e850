package com.calbedor.mainlib.business.location.bean;

import java.io.Serializable;

/**
 * Stand-in for the host app's place item: id, name and the first letter it is indexed under
 * (written from this plug-in's callers).
 */
public class LocationEntity implements Serializable {
    private String id;
    private String name;
    private String firstLetter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
