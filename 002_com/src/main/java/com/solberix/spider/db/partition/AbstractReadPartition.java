/*
 * Gives read access to one partition by walking the section metadata list held in its
 * PartitionMeta and turning entries into ReadableSection objects through the injected provider,
 * passing this partition as the owner. Satellite metadata and the DB are not stored here; they are
 * read from the wrapped ReadableSatellite on each call.
 */
package com.solberix.spider.db.partition;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.partition.ReadPartition;

import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class AbstractReadPartition implements ReadPartition {

    private ReadableSatellite readableSatellite;
    private PartitionMeta partitionMeta;
    /**
     * Takes this partition and one section's metadata and builds the readable section; it is
     * applied again on every lookup, so each call to the getters below asks it for fresh sections.
     */
    private BiFunction<ReadPartition, SectionMeta, ReadableSection> readableSectionProvider;

    public AbstractReadPartition(ReadableSatellite readableSatellite,
                                 PartitionMeta partitionMeta,
                                 BiFunction<ReadPartition, SectionMeta, ReadableSection> readableSectionProvider) {
        this.readableSatellite = readableSatellite;
        this.partitionMeta = partitionMeta;
        this.readableSectionProvider = readableSectionProvider;
    }

    @Override
    public ReadableSection getReadableSection(String sectionName) {
        // Compares section names with equals and returns null when no entry matches. The provider
        // only runs for matching entries because map comes after filter and findAny stops the lazy
        // stream early; with duplicate names, findAny does not promise which one is returned.
        return partitionMeta.getSectionMetaList().stream()
                .filter(s -> s.getSectionInfo().getSectionName().equals(sectionName))
                .map(s -> readableSectionProvider.apply(this, s))
                .findAny().orElse(null);
    }

    @Override
    public List<ReadableSection> getAllReadableSectionList() {
        // Builds one section per metadata entry in list order; an empty metadata list yields an
        // empty result.
        return partitionMeta.getSectionMetaList().stream()
                .map(s -> readableSectionProvider.apply(this, s))
                .collect(Collectors.toList());
    }

    @Override
    public SatelliteMeta getSatelliteMeta() {
        return readableSatellite.getSatelliteMeta();
    }

    @Override
    public PartitionMeta getPartitionMeta() {
        return partitionMeta;
    }

    @Override
    public DB getDB() {
        return readableSatellite.getDB();
    }
}
