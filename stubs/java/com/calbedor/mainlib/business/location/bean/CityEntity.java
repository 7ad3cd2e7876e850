package com.calbedor.mainlib.business.location.bean;

/**
 * Stand-in for the host app's city item (written from this plug-in's callers).
 */
public class CityEntity extends LocationEntity {
}
