package com.zeus.config.util;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        // null and empty collections are treated the same.
        return collection == null || collection.isEmpty();
    }
}
