/*
 * Write-side contract of a satellite: rows are appended and partitions are created by key, then
 * committed through a partition map writer. Implementations may use a working marker from
 * writeWorkingLock, as the abstract base does, to tell a fresh write from an update.
 */
package com.solberix.spider.db.satellite;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.RowAppendable;
import com.solberix.spider.db.table.partition.WritePartition;
import com.solberix.spider.io.PartitionMapWriter;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public interface WritableSatellite extends RowAppendable {

    Set<WritePartition> getNewPartitionSet();

    Map<String, WritePartition> getPartitionMap();

    SatelliteMeta getSatelliteMeta();

    Platform getPlatform();

    WritePartition getOrCreatePartition(String key);

    void commitContent(PartitionMapWriter output, List<PartitionMeta> partitionMetaList);

    void commitWithoutMerging();

    void setLocationSupplier(Supplier<String> locationSupplier);

    void writeWorkingLock();

    DB getDB();
}
