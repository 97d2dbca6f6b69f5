// Stand-in for the host platform: null-safe collection checks.
package com.fr.cert.token.lang;

import java.util.Collection;
import java.util.Map;

public final class Collections {

    private Collections() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }
}
