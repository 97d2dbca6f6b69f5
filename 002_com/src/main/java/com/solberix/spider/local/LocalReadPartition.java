/*
 * Read-side partition for the local platform; it gives the base class a factory for its sections.
 */
package com.solberix.spider.local;

import com.solberix.spider.db.partition.AbstractReadPartition;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.satellite.ReadableSatellite;

public class LocalReadPartition extends AbstractReadPartition {
    public LocalReadPartition(ReadableSatellite readableSatellite, PartitionMeta partitionMeta) {
        // The base class uses LocalReadSection::new to build each section of this partition from
        // its SectionMeta.
        super(readableSatellite, partitionMeta, LocalReadSection::new);
    }
}
