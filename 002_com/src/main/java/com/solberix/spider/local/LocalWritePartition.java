/*
 * Write-side partition for the local platform. It can be built from an owning satellite or from a
 * database plus satellite meta. Only the first path passes an async compression config. Every
 * random location it reports is the fixed value "0".
 */
package com.solberix.spider.local;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.partition.AbstractWritablePartition;
import com.solberix.spider.db.satellite.WritableSatellite;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.partition.PartitionInfo;
import com.solberix.spider.db.table.partition.WritePartition;

public class LocalWritePartition extends AbstractWritablePartition implements WritePartition {
    public LocalWritePartition(PartitionInfo partitionInfo, WritableSatellite writableSatellite) {
        // Takes the DB, the satellite meta and the async compression config from the owning
        // satellite.
        super(partitionInfo, writableSatellite.getDB(), writableSatellite.getSatelliteMeta(), writableSatellite.getAsynCompressConfig());
    }

    public LocalWritePartition(PartitionInfo partitionInfo, DB db, SatelliteMeta satelliteMeta) {
        // This path passes no compression config to the superclass.
        super(partitionInfo, db, satelliteMeta);
    }

    @Override
    protected String getRandomLocation() {
        // Always the constant "0"; there is no choice between locations.
        return "0";
    }
}
