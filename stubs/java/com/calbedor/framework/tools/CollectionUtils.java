package com.calbedor.framework.tools;

import java.util.Collection;

/**
 * Stand-in for the host framework's collection helper (written from this plug-in's callers).
 */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
