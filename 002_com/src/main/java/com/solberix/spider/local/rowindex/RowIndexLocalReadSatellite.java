package com.solberix.spider.local.rowindex;

import com.solberix.spider.db.satellite.AbstractReadableSatellite;
import com.solberix.spider.db.table.ReadableTable;

/**
 * Readable satellite for local row-index tables whose only job is to give the base class a factory
 * that builds a RowIndexLocalReadPartition for each partition.
 */
public class RowIndexLocalReadSatellite extends AbstractReadableSatellite {
    protected RowIndexLocalReadSatellite(ReadableTable readableTable, String satellitePath) {
        super(readableTable, satellitePath, RowIndexLocalReadPartition::new);
    }
}
