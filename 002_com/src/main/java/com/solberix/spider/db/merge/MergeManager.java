/*
 * Entry points for satellite merging: each call builds a fresh merge worker and either runs its
 * merge on the calling thread or submits it to BackgroundService.
 */
package com.solberix.spider.db.merge;

import com.solberix.spider.common.task.service.BackgroundService;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.partition.WritePartition;

import java.util.Map;

public class MergeManager {


    /**
     * 合并Satellite
     *
     * @param db            db
     * @param tableName     表名
     * @param satelliteName satellite名
     */

    public static void mergeSatellite(DB db, String tableName, String satelliteName) {
        new DefaultSatelliteMergeWorker(db, tableName, satelliteName).merge();
    }

    /**
     * Returns once the merge is submitted, without waiting for it to run.
     */
    public static void mergeSatelliteAsync(DB db, String tableName, String satelliteName) {
        startAsync(new DefaultSatelliteMergeWorker(db, tableName, satelliteName));
    }

    private static void startAsync(SatelliteMergeWorker worker) {
        BackgroundService.INSTANCE.submit(worker::merge);
    }

    /**
     * Uses a worker built from the given write partitions instead of the analyzer-driven default.
     */
    public static void mergeSatelliteSingleSection(DB db, String tableName, String satelliteName, Map<String, WritePartition> partitionMap) {
        new SingleSectionSatelliteMergeWorker(db, tableName, satelliteName, partitionMap).merge();
    }
}
