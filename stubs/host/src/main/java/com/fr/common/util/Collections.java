// Stand-in for the host platform: null-safe collection helpers.
package com.fr.common.util;

import java.util.Collection;
import java.util.Iterator;

public class Collections {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * The first element in iteration order; null for an empty or null collection.
     */
    public static <T> T firstElementOf(Collection<T> collection) {
        if (collection == null) {
            return null;
        }
        Iterator<T> it = collection.iterator();
        return it.hasNext() ? it.next() : null;
    }
}
