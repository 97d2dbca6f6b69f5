/*
 * Reads a satellite stored under satellitePath on a Platform. Partition metadata comes from its
 * partition-map files, and the supplied provider turns each PartitionMeta into a ReadPartition.
 * checkAvailable refreshes the available flag, reloading the map on a switch to available and
 * dropping it on a switch away. Most accessors run it only while the flag is false, but the
 * section-list methods run it on every call. getSatelliteMeta reads the info file once and caches
 * it.
 */
package com.solberix.spider.db.satellite;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.common.helper.PartitionMapHelper;
import com.solberix.spider.common.struct.RowCount;
import com.solberix.spider.common.struct.RowCountBuilder;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.db.table.policy.PartitionPolicy;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public abstract class AbstractReadableSatellite implements ReadableSatellite {
    protected Platform platform;
    protected String satellitePath;
    /**
     * Starts false, so the first accessor call runs checkAvailable. partitionMetaMap is loaded
     * only while this flag is true.
     */
    private boolean available;
    private ReadableTable readableTable;
    private SatelliteMeta satelliteMeta;
    private Map<String, PartitionMeta> partitionMetaMap;
    /**
     * The provider is called anew on each lookup; this class keeps no ReadPartition instances.
     */
    private BiFunction<ReadableSatellite, PartitionMeta, ReadPartition> readablePartitionProvider;

    protected AbstractReadableSatellite(ReadableTable readableTable, String satellitePath, BiFunction<ReadableSatellite, PartitionMeta, ReadPartition> readablePartitionProvider) {
        this.readableTable = readableTable;
        this.satellitePath = satellitePath;
        this.platform = readableTable.getPlatform();
        this.readablePartitionProvider = readablePartitionProvider;
    }

    @Override
    public DB getDB() {
        return readableTable.getDB();
    }

    @Override
    public RowCount countRow() {
        if (!available) {
            checkAvailable();
            if (!available) {
                return RowCount.zero();
            }
        }
        return partitionMetaMap
                .values()
                .stream()
                .map(p -> p
                        .getSectionMetaList()
                        .stream()
                        .reduce(new RowCountBuilder(),
                                (b, s) -> {
                                    b.addAvailableRow(s.getAvailableRowCount());
                                    b.addTotalRow(s.getTotalRowCount());
                                    return b;
                                },
                                RowCountBuilder::add))
                .reduce(RowCountBuilder::add)
                .map(RowCountBuilder::build)
                .orElse(RowCount.zero());
    }

    @Override
    public SatelliteMeta getSatelliteMeta() {
        // Built on the first call and reused afterwards, so later changes to the info file are not
        // picked up.
        if (satelliteMeta == null) {
            satelliteMeta = new SatelliteMeta(readSatelliteInfo(), readableTable.getTableInfo(), satellitePath);
        }
        return satelliteMeta;
    }

    protected SatelliteInfo readSatelliteInfo() {
        // The stream is closed by try-with-resources. An IOException is replaced by whatever the
        // engine handler returns, which is then thrown.
        String infoPath = platform.getPathManager().getSatelliteInfoPath(satellitePath);
        try (Input input = getInput(infoPath)) {
            return Builders.satellite().buildFrom(input);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }

    }

    private Input getInput(String path) {
        return platform.getStreamInput(path);
    }

    @Override
    public ReadPartition getReadPartition(String partitionKey) {
        if (!available) {
            checkAvailable();
            if (!available) {
                return null;
            }
        }
        PartitionMeta partitionMeta = partitionMetaMap.get(partitionKey);
        if (partitionMeta == null) {
            return null;
        }
        return readablePartitionProvider.apply(this, partitionMeta);
    }

    @Override
    public ReadPartition getReadPartitionFromName(String partitionName) {
        if (!available) {
            checkAvailable();
            if (!available) {
                return null;
            }
        }
        // Looks partitions up by name with findAny, so if several share a name, any one of them
        // may be returned.
        PartitionMeta partitionMeta = partitionMetaMap
                .values()
                .stream()
                .filter(p -> p.getName().equals(partitionName))
                .findAny()
                .orElse(null);
        if (partitionMeta == null) {
            return null;
        }
        return readablePartitionProvider.apply(this, partitionMeta);
    }

    @Override
    public Map<String, PartitionMeta> getPartitionMetaMap() {
        if (!available) {
            checkAvailable();
            if (!available) {
                // An unavailable satellite yields null rather than an empty map.
                return null;
            }
        }
        return partitionMetaMap;
    }

    @Override
    public boolean checkAvailable() {
        // Available means the working path does not exist. The map changes only on a change of
        // state: it is cleared, then reloaded when turning available. Repeated calls in the same
        // state cost one existence check and reuse the loaded map.
        boolean availableNow = !platform.getFileSystem().exists(platform.getPathManager().getWorkingPath(satellitePath));
        if (availableNow != available) {
            partitionMetaMap = null;
            if (availableNow) {
                loadPartitionMap();
            }
            available = availableNow;
        }
        return availableNow;
    }

    private void loadPartitionMap() {
        // Keeps only children whose names start with partition-map, in the time order the file
        // system returns, and the helper builds the key-to-meta map from them.
        List<String> list = platform.getFileSystem()
                .listChildrenSortedByTime(satellitePath)
                .stream()
                .filter(p -> p.startsWith("partition-map"))
                .collect(Collectors.toList());
        partitionMetaMap = PartitionMapHelper.loadPartitionMap(list, satellitePath, platform);
    }

    @Override
    public List<ReadableSection> getAllSectionList() {
        // Calls checkAvailable directly, so the state is refreshed on every call, then expands
        // each partition into its readable sections.
        if (checkAvailable()) {
            return getPartitionMetaMap()
                    .values()
                    .stream()
                    .map(p -> readablePartitionProvider.apply(this, p))
                    .flatMap(p -> p.getAllReadableSectionList().stream())
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public Optional<ReadableSection> getSection(String sectionName) {
        if (checkAvailable()) {
            // Looks only in the partition keyed all. The Optional is empty when that partition is
            // missing or when it has no section of this name.
            return Optional
                    .ofNullable(getPartitionMetaMap()
                            .get("all"))
                    .map(p -> readablePartitionProvider.apply(this, p))
                    .map(p -> p.getReadableSection(sectionName));
        }
        return Optional.empty();
    }

    @Override
    public ReadableSection getAnySection() {
        if (checkAvailable()) {
            // Returns null when the satellite is unavailable or when no partition has any section.
            return getPartitionMetaMap()
                    .values()
                    .stream()
                    .map(p -> readablePartitionProvider.apply(this, p))
                    .flatMap(p -> p.getAllReadableSectionList().stream())
                    .findAny()
                    .orElse(null);
        }
        return null;
    }

    @Override
    public List<ReadableSection> getComputedSectionList(BaseCriteria baseCriteria) {
        // Feeds the cached meta's policy first with the column list and then with the criteria.
        // The no-argument overload then reads the key set computed by that same policy object.
        PartitionPolicy partitionPolicy = getSatelliteMeta().getPartitionPolicy();
        partitionPolicy.initializeCompute(getSatelliteMeta().getColumnList());
        partitionPolicy.initializeCompute(baseCriteria);
        return getComputedSectionList();
    }

    @Override
    public List<ReadableSection> getComputedSectionList() {
        SatelliteMeta satelliteMeta = getSatelliteMeta();
        PartitionPolicy partitionPolicy = satelliteMeta.getPartitionPolicy();
        if (checkAvailable()) {
            // A null key set means no restriction, so every loaded partition is used. For example,
            // keys a, b and c with criteria giving {b} yield only b's sections.
            Set<String> keySet = partitionPolicy.partitionKeyOfCriteria();
            if (keySet == null) {
                keySet = partitionMetaMap.keySet();
            }
            Set<String> finalKeySet = keySet;
            return partitionMetaMap
                    .values()
                    .stream()
                    .filter(p -> finalKeySet.contains(p.getKey()))
                    .map(p -> readablePartitionProvider.apply(this, p))
                    .flatMap(p -> p.getAllReadableSectionList().stream())
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
