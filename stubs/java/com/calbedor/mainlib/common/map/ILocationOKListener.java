package com.calbedor.mainlib.common.map;

/**
 * Stand-in for the host app's location answer.
 */
public interface ILocationOKListener {
    void onError(AHLocation ahLocation);

    void onComplete(AHLocation ahLocation);
}
