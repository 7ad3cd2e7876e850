package com.calbedor.business.permission;

/**
 * Stand-in for the host app's permission callback: answers the permissions granted or denied.
 */
public interface Action<T> {
    void onAction(T data);
}
