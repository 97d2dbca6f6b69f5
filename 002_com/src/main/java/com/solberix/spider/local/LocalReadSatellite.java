/*
 * Read-side satellite that builds its partitions as LocalReadPartition through the base class
 * factory.
 */
package com.solberix.spider.local;

import com.solberix.spider.db.satellite.AbstractReadableSatellite;
import com.solberix.spider.db.table.ReadableTable;

public class LocalReadSatellite extends AbstractReadableSatellite {
    public LocalReadSatellite(ReadableTable readableTable, String satellitePath) {
        super(readableTable, satellitePath, LocalReadPartition::new);
    }
}
