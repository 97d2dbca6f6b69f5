/*
 * Fallback CacheService for when none is registered: it caches nothing and only writes a debug log
 * line.
 */
package com.solberix.direct.api;

import com.solberix.api.criterion.Table;
import com.fr.log.FineLoggerFactory;

public class EmptyCacheService implements CacheService {
    @Override
    public void tryCache(Table table) {
        FineLoggerFactory.getLogger().debug("[DIRECT-ETL] No Cache Service");
    }
}
