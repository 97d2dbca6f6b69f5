/*
 * Enum singleton that interns CacheKey objects by name in a concurrent map, so each name always
 * gives back the one instance first created for it.
 */
package com.solberix.ehcache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the key of a named cache; the same key for the same name.
 */
public enum CacheKeyFactory {
    INSTANCE;

    private final Map<String, CacheKey> keys = new ConcurrentHashMap<>();

    public CacheKey getCacheKey(String name) {
        // computeIfAbsent creates at most one key per name, even under concurrent calls; a null
        // name throws NullPointerException from ConcurrentHashMap. CacheKey keeps Object's
        // identity equals, so this interning is what makes two lookups of one name equal.
        return keys.computeIfAbsent(name, CacheKey::new);
    }

    /**
     * The key of a named cache.
     */
    public static final class CacheKey {

        private final String name;

        private CacheKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
