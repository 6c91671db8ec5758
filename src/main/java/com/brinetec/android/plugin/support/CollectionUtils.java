/*
 * Null-tolerant emptiness checks.
 */
package com.brinetec.android.plugin.support;

import java.util.Collection;
import java.util.Map;

/**
 * 集合判空工具
 */
public class CollectionUtils {

    /**
     * Each overload returns true for both null and empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
