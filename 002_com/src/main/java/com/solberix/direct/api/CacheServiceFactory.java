/*
 * Static holder for one CacheService: register overwrites it, and until then getService returns a
 * new no-op EmptyCacheService on each call, never null.
 */
package com.solberix.direct.api;

public class CacheServiceFactory {
    private static CacheService service;

    public static void register(CacheService service) {
        CacheServiceFactory.service = service;
    }

    public static CacheService getService() {
        if (service == null) {
            return new EmptyCacheService();
        }
        return service;
    }

}
