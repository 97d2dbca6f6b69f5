/*
 * Describes a table partition whose name, path, info and section list are all derived from its
 * PartitionMeta, plus the satellite meta and database it belongs to.
 */
package com.solberix.spider.db.table.partition;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.SectionMeta;

import java.util.List;

public interface Partition {
    /**
     * 获取该节点作为 SuperSatellite Info 的实例
     */
    SatelliteMeta getSatelliteMeta();

    default PartitionInfo getPartitionInfo() {
        return getPartitionMeta().getPartitionInfo();
    }

    default String getPartitionPath() {
        return getPartitionMeta().getPartitionPath();
    }

    default List<SectionMeta> getSectionInfoList() {
        return getPartitionMeta().getSectionMetaList();
    }

    PartitionMeta getPartitionMeta();

    /**
     * Resolved through getPartitionInfo, so it also reads from getPartitionMeta.
     */
    default String getName() {
        return getPartitionInfo().getName();
    }

    DB getDB();


}
