/*
 * Write-side satellite for the local platform. It can be built fresh from SatelliteInfo, or
 * rebuilt from a readable satellite by turning each stored partition into a writable one. Both
 * paths map every partition to the same supplier, which picks a random active local worker.
 */
package com.solberix.spider.local;

import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.satellite.AbstractWritableSatellite;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.partition.WritePartition;
import com.solberix.spider.io.LocalFileSystem;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

public class LocalWriteSatellite extends AbstractWritableSatellite {
    public LocalWriteSatellite(WritableTable writableTable, SatelliteInfo satelliteInfo) {
        // The partition argument p is ignored. Every partition gets the getLocalLocation supplier.
        super(writableTable, satelliteInfo, p -> LocalWriteSatellite::getLocalLocation, LocalWritePartition::new);
        String satellitePath = getPlatform().getPathManager().getSatellitePath(writableTable.getTablePath(), satelliteInfo.getName());
        // A new satellite records its info at the computed path before it writes the working lock.
        refreshSatelliteInfo(satelliteInfo, satellitePath);
        writeWorkingLock();
    }

    public LocalWriteSatellite(WritableTable writableTable, ReadableSatellite readableSatellite) {
        super(writableTable, readableSatellite.getSatelliteMeta().getSatelliteInfo(), p -> LocalWriteSatellite::getLocalLocation, LocalWritePartition::new);
        Map<String, PartitionMeta> partitionMetaMap = readableSatellite.getPartitionMetaMap();
        // If the readable satellite has no partition map, partitionMap is left as the base class
        // set it.
        if (null != partitionMetaMap) {
            // Each stored partition is rebuilt through createPartitionProvider and keyed by its
            // meta key. Collectors.toMap throws IllegalStateException if two partitions share a
            // key.
            partitionMap = partitionMetaMap.values().stream().map(m -> createPartitionProvider.apply(m.getPartitionInfo(), this)).collect(Collectors.toMap(m -> m.getPartitionMeta().getKey(), Function.identity()));
        }
    }

    private static String getLocalLocation() {
        List<String> workers = LocalFileSystem.get().getActiveWorkers();
        // With workers [w0, w1, w2], nextInt(3) returns 0, 1 or 2. An empty list makes nextInt(0)
        // throw IllegalArgumentException.
        return workers.get(new Random().nextInt(workers.size()));
    }
}
