/*
 * Read-side contract of a satellite: it looks up partitions and sections by name or key and counts
 * rows. It also lets a query planner rank satellites by how well their partition policy fits a
 * criteria. Default methods build on getSatelliteMeta and the section lists, turning sections into
 * section stores in list order.
 */
package com.solberix.spider.db.satellite;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.common.helper.CriteriaHelper;
import com.solberix.spider.common.struct.RowCount;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.SectionSelectable;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.policy.PartitionPolicy;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public interface ReadableSatellite extends SectionSelectable {

    boolean checkAvailable();

    /**
     * Returns -10 when the criteria are unsupported. Otherwise the satellite's own policy object
     * is initialized with the satellite columns, then with the criteria, before its score is read,
     * so the policy's state is changed by scoring.
     */
    default int score(BaseCriteria baseCriteria) {
        SatelliteInfo satelliteInfo = getSatelliteMeta().getSatelliteInfo();
        boolean isSupport = CriteriaHelper.checkSupportability(baseCriteria, satelliteInfo);
        if (!isSupport) {
            return -10;
        }
        PartitionPolicy partitionPolicy = satelliteInfo.getPartitionPolicy();
        partitionPolicy.initializeCompute(satelliteInfo.getColumnList());
        partitionPolicy.initializeCompute(baseCriteria);
        return partitionPolicy.score();
    }


    default String getName() {
        return getSatelliteMeta().getName();
    }

    default boolean isSuper() {
        // Only a satellite whose name is exactly "super" counts; the comparison is null-safe.
        return "super".equals(getName());
    }

    ReadPartition getReadPartitionFromName(String partitionName);

    Map<String, PartitionMeta> getPartitionMetaMap();

    /**
     * Maps every section, in list order, to its section store.
     */
    default List<SectionStore> getAllSectionStore() {
        return getAllSectionList().stream().map(ReadableSection::toSectionStore).collect(Collectors.toList());
    }

    RowCount countRow();

    SatelliteMeta getSatelliteMeta();

    ReadPartition getReadPartition(String partitionKey);

    default String getSatellitePath() {
        return getSatelliteMeta().getSatellitePath();
    }

    List<ReadableSection> getAllSectionList();

    Optional<ReadableSection> getSection(String sectionName);

    ReadableSection getAnySection();

    List<ReadableSection> getComputedSectionList();
    /**
     * Same mapping as getAllSectionStore, restricted to the computed sections.
     */
    default List<SectionStore> getComputedSectionStoreList() {
        return getComputedSectionList().stream().map(ReadableSection::toSectionStore).collect(Collectors.toList());
    }

    DB getDB();
}
