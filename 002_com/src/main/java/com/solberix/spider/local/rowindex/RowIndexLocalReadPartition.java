package com.solberix.spider.local.rowindex;

import com.solberix.spider.db.partition.AbstractReadPartition;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.satellite.ReadableSatellite;

/**
 * Read partition for row-index tables that gives the base class a factory, so each of its sections
 * is built as a RowIndexLocalReadableSection on the local file system.
 */
public class RowIndexLocalReadPartition extends AbstractReadPartition {
    public RowIndexLocalReadPartition(ReadableSatellite readableSatellite, PartitionMeta partitionMeta) {
        super(readableSatellite, partitionMeta, RowIndexLocalReadableSection::new);
    }
}
