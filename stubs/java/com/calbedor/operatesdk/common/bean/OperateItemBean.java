package com.calbedor.operatesdk.common.bean;

import java.util.Map;

/**
 * Stand-in for the operation-slot SDK: one operation slot and its PV data.
 */
public class OperateItemBean {
    public Map pvdata;
}
