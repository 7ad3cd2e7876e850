package com.calbedor.mainlib.common.bean;

/**
 * Stand-in for the host app's share event bean: the platform code of a finished share (written
 * from this plug-in's callers).
 */
public class ShareEventEntity {
    public int sharetype;
    /** The shared object's type and id, and its series and spec ("" for a topic). */
    public int objecttypeid;
    public int objectid;
    public String seriesid;
    public String specid;
}
