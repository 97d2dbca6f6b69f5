/*
 * Extends the table, row-reading and section-selection contracts with satellite lookup and
 * listing. Its defaults route partitions, row iteration and section stores through the super
 * satellite. Selection for a query goes through selectSatellite, whose result supplies the
 * computed sections.
 */
package com.solberix.spider.db.table;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.db.table.partition.SectionStore;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public interface ReadableTable extends Table, RowReadable, SectionSelectable {

    List<ReadableSatellite> getAllSatelliteList();

    ReadableSatellite getSuperSatellite();

    List<ReadableSatellite> getInternalSatelliteList();

    Platform getPlatform();

    default ReadPartition getReadPartitionOfSuper(String partitionKey) {
        ReadableSatellite superSatellite = getSuperSatellite();
        return superSatellite.getReadPartition(partitionKey);
    }

    /**
     * Iterates the rows of every section of the super satellite, in the order getAllSectionList
     * returns them; other satellites are not read.
     */
    default RowIterator getRowIterator() {
        return new TableRowIterator(getAllReadableSectionListOfSuper());
    }

    String getTablePath();

    boolean exist(String name);

    ReadableSatellite getSatellite(String key);

    List<ReadPartition> getReadPartitions();

    default List<ReadableSection> getAllReadableSectionListOfSuper() {
        return getSuperSatellite().getAllSectionList();
    }

    ReadableSatellite selectSatellite(BaseCriteria baseCriteria);

    /**
     * An empty list is returned only when selectSatellite yields null; otherwise the selected
     * satellite decides which sections are computed.
     */
    default List<ReadableSection> getComputedSectionList(BaseCriteria baseCriteria) {
        ReadableSatellite selectedSatellite = selectSatellite(baseCriteria);
        if (selectedSatellite != null) {
            return selectedSatellite.getComputedSectionList();
        } else {
            return Collections.emptyList();
        }
    }

    default List<SectionStore> getSuperSectionStores() {
        return getAllReadableSectionListOfSuper().stream().
                map(ReadableSection::toSectionStore).
                collect(Collectors.toList());
    }

    /**
     * Resolves a store descriptor back to a section by walking satellite name, then partition key,
     * then section name, so it works for sections of any satellite, not only super.
     */
    default ReadableSection getSection(SectionStore sectionStore) {
        return getSatellite(sectionStore.getSatelliteName()).getReadPartition(sectionStore.getPartitionKey())
                .getReadableSection(sectionStore.getSectionName());
    }

    List<ReadableSatellite> getAvailableSatelliteList();

    List<ReadableSatellite> getSatelliteListButSuper();

    boolean isRowIndexTable();
}
