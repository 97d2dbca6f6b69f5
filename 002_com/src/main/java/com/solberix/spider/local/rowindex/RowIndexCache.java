/*
 * Caches one reusable row-index column read service per column number and counts how many callers
 * hold each one. A lookup either builds and registers a new service with its count raised, or
 * reuses a live one by raising its count. A cached service whose count has dropped to zero or
 * below is evicted and rebuilt.
 */
package com.solberix.spider.local.rowindex;

import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.section.rowindex.RowIndexStreamCreator;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.zcube.column.rowindex.ReuseRowIndexColReadService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages the ReuseRowIndexColReadService instances.
 * Every row index column corresponding a ReuseRowIndexColReadService.
 */
public class RowIndexCache {

    /**
     * Keyed by row-index column number and holds at most one service per column.
     */
    private Map<Integer, ReuseRowIndexColReadService> existRowIndexColReadServiceMap = new ConcurrentHashMap<>();

    public RowIndexCache() {
    }

    public ReuseRowIndexColReadService fetchReadServiceRowIndex(PathManager pm, FileSystem fs, String sectionPath, int rowIndexColNum) {
        ReuseRowIndexColReadService tempService = existRowIndexColReadServiceMap.get(rowIndexColNum);
        if (tempService == null) {
            tempService = initReadServiceRowIndex(pm, fs, sectionPath, rowIndexColNum);
            // The count is raised once for this caller before the service is stored, so the
            // caching and the first holder are recorded together.
            existRowIndexColReadServiceMap.put(rowIndexColNum, referPlusOne(tempService));
            return tempService;
        } else {
            Number referCount = tempService.getReferCount();
            // Locks on the count object so the zero check and the increment happen together
            // against any other thread locking the same object.
            synchronized (referCount) {
                // A count at or below zero marks a released service. It is removed and the method
                // recurses, which normally finds no entry and takes the build branch, returning a
                // fresh service.
                if (referCount.intValue() <= 0) {
                    existRowIndexColReadServiceMap.remove(rowIndexColNum);
                    tempService = fetchReadServiceRowIndex(pm, fs, sectionPath, rowIndexColNum);
                    return tempService;
                } else {
                    return referPlusOne(tempService);
                }
            }
        }
    }

    private ReuseRowIndexColReadService initReadServiceRowIndex(PathManager pm, FileSystem fs, String sectionPath, int rowIndexColNum) {
        return RowIndexStreamCreator.createReuseRowIndexColReadService(pm, fs, sectionPath, rowIndexColNum);
    }

    private ReuseRowIndexColReadService referPlusOne(ReuseRowIndexColReadService service) {
        service.referPlusOne();
        return service;
    }
}
