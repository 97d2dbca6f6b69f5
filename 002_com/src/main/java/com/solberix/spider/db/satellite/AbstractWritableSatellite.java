/*
 * Buffers rows for one satellite of a writable table into partitions and commits them to the
 * platform's file system. Rows are routed by appendRow through the partition policy's key to
 * getOrCreatePartition, which caps the number of partitions, names each new one through NameNode
 * and places it at the next location from the supplier. The commit steps run in order: policy
 * onCommit, writing the partition map and section info, committing each partition, deleting the
 * working marker and, for updates that carried data, merging. A working marker file written by
 * writeWorkingLock and present at commit time marks the commit as a non-update.
 */
package com.solberix.spider.db.satellite;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Output;
import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.common.exception.DSTooManyPartitionsException;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.merge.MergeManager;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.partition.Partition;
import com.solberix.spider.db.table.partition.PartitionInfo;
import com.solberix.spider.db.table.partition.WritePartition;
import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.solberix.spider.db.table.policy.SectionOrderPolicy;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.db.table.writer.ConflictDicGenerator;
import com.solberix.spider.io.DefaultPartitionMapWriter;
import com.solberix.spider.io.FakePartitionMapWriter;
import com.solberix.spider.io.PartitionMapWriter;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class AbstractWritableSatellite implements WritableSatellite {

    /**
     * Keyed by the partition key that the policy computes; holds every partition touched by this
     * instance, not only new ones.
     */
    protected SatelliteMeta satelliteMeta;
    protected Map<String, WritePartition> partitionMap = new HashMap<>();

    /**
     * Called once per new partition key with that key's PartitionInfo and this satellite.
     */
    protected BiFunction<PartitionInfo, WritableSatellite, WritePartition> createPartitionProvider;
    /**
     * When true, multi-section updates are merged asynchronously rather than inline during commit.
     */
    private boolean isBackgroundMerge = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.UPDATED_BACKGROUND);
    private Platform platform;
    private WritableTable writableTable;
    /**
     * Upper bound on distinct partition keys; it is checked only when a key not yet in
     * partitionMap arrives.
     */
    private int maxPartitionLimit = ClientConfig.INSTANCE.getInt(ClientPropertyKey.MAX_PARTITION_LIMIT);
    /**
     * Only partitions created by this instance; their infos are written first at commit, and a
     * non-empty set forces a commit even with no data.
     */
    private Set<WritePartition> newPartitionSet = new HashSet<>();
    /**
     * Supplies one location per new partition; built from this instance in the constructor and
     * replaceable through setLocationSupplier.
     */
    private Supplier<String> locationSupplier;
    private AsynCompressConfig asynCompressConfig;

    /**
     * The location maker receives this before writableTable, createPartitionProvider and
     * satelliteMeta are assigned, so it should only keep the reference for later. The policy is
     * initialized with the table's columns so computePartitionKey can work.
     */
    protected AbstractWritableSatellite(WritableTable writableTable, SatelliteInfo satelliteInfo, Function<AbstractWritableSatellite, Supplier<String>> locationSupplierMaker, BiFunction<PartitionInfo, WritableSatellite, WritePartition> createPartitionProvider) {
        this.platform = writableTable.getPlatform();
        this.locationSupplier = locationSupplierMaker.apply(this);
        this.writableTable = writableTable;
        this.createPartitionProvider = createPartitionProvider;
        asynCompressConfig = writableTable.getAsynCompressConfig();
        String satellitePath = platform.getPathManager().getSatellitePath(writableTable.getTablePath(), satelliteInfo.getName());
        this.satelliteMeta = new SatelliteMeta(satelliteInfo, writableTable.getTableInfo(), satellitePath);
        satelliteInfo.getPartitionPolicy().initializeCompute(writableTable.getTableInfo().getColumnList());
        FineLoggerFactory.getLogger().info("{}.{} slice size: {}", satelliteMeta.getTableName(), satelliteMeta.getName(), satelliteMeta.getSliceSize());
    }

    @Override
    public AsynCompressConfig getAsynCompressConfig() {
        return asynCompressConfig;
    }

    @Override
    public Set<WritePartition> getNewPartitionSet() {
        return newPartitionSet;
    }

    @Override
    public Map<String, WritePartition> getPartitionMap() {
        return Collections.unmodifiableMap(partitionMap);
    }

    /**
     * Ensures the satellite folder exists, then serializes the info to its info path; an
     * IOException is turned by the handler into an exception that is thrown.
     */
    protected void refreshSatelliteInfo(SatelliteInfo satelliteInfo, String satellitePath) {
        if (!platform.getFileSystem().exists(satellitePath)) {
            platform.getFileSystem().createFolder(satellitePath);
        }
        String infoPath = platform.getPathManager().getSatelliteInfoPath(satellitePath);
        try (Output output = getOutput(infoPath)) {
            satelliteInfo.serialize(output);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public SatelliteMeta getSatelliteMeta() {
        return satelliteMeta;
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public void appendRow(Row row) {
        PartitionPolicy partitionPolicy = satelliteMeta.getPartitionPolicy();
        String key = partitionPolicy.computePartitionKey(row);
        WritePartition writePartition = getOrCreatePartition(key);
        writePartition.appendRow(row);
    }

    @Override
    public WritePartition getOrCreatePartition(String key) {
        WritePartition writePartition = partitionMap.get(key);
        if (writePartition == null) {
            // With a limit of 100 and 100 partitions held, a 101st distinct key throws, while rows
            // for the existing 100 keys are still accepted.
            if (partitionMap.size() >= maxPartitionLimit) {
                throw new DSTooManyPartitionsException(maxPartitionLimit);
            }
            // Each new partition uses one NameNode name and one location from the supplier.
            PartitionInfo partitionMeta = new PartitionInfo(key, getPartitionName(key), getNextPartitionLocation());
            writePartition = createPartitionProvider.apply(partitionMeta, this);
            newPartitionSet.add(writePartition);
            partitionMap.put(key, writePartition);
            FineLoggerFactory.getLogger().debug("New partition created, total:{}", partitionMap.size());
        }
        return writePartition;
    }

    protected String getPartitionName(String partitionKey) {
        String satelliteName = getSatelliteMeta().getName();
        return NameNode.get().acquireNewPartitionName(writableTable.getDB(), satelliteMeta.getTableName(), satelliteName, partitionKey);
    }

    @Override
    public void commitContent(PartitionMapWriter output, List<PartitionMeta> partitionMetaList) {
        output.write(newPartitionSet.stream().map(Partition::getPartitionInfo).collect(Collectors.toList()));
        FineLoggerFactory.getLogger().info("Partition to be committed: " + partitionMap.size());
        int index = 1;
        for (WritePartition writePartition : partitionMap.values()) {
            long start = System.currentTimeMillis();
            writePartition.commit();
            FineLoggerFactory.getLogger().info(index + " -> Partition ready: {}({}) ", getSatelliteMeta().getFullName() + "." + writePartition.getName(), writePartition.getPartitionInfo().getKey());
            FineLoggerFactory.getLogger().debug("partition merge cost:" + (System.currentTimeMillis() - start) + "ms");
            PartitionMeta partitionMeta = writePartition.getPartitionMeta();
            for (SectionMeta sectionMeta : partitionMeta.getSectionMetaList()) {
                output.write(sectionMeta.getSectionInfo());
            }
            if (partitionMetaList != null) {
                partitionMetaList.add(partitionMeta);
            }
            index++;
        }
    }

    @Override
    public void commit() {
        commit(true);
    }

    @Override
    public void commitWithoutMerging() {
        commit(false);
    }

    private void commit(boolean needMerging) {
        PartitionPolicy partitionPolicy = satelliteMeta.getPartitionPolicy();
        // onCommit runs before anything is checked or written.
        partitionPolicy.onCommit(this);
        try {
            boolean hasData = partitionMap.values().stream().anyMatch(WritePartition::hasData);
            // A working marker that still exists means a fresh write, so the absence of the marker
            // marks an update.
            boolean isUpdate = !checkWorkingLock();
            boolean singleSection = partitionPolicy.getSectionOrderPolicy() == SectionOrderPolicy.NoSection;//单区
            // An update into a single-section layout uses the fake writer in place of the default,
            // persisting one.
            boolean useFake = isUpdate && singleSection;
            List<PartitionMeta> allPartitionList = new LinkedList<>();
            // With no data and no new partitions, no writer is opened and commitContent is
            // skipped.
            if (hasData || !newPartitionSet.isEmpty()) {
                try (PartitionMapWriter output = useFake ? new FakePartitionMapWriter() : new DefaultPartitionMapWriter(platform, getDB(), satelliteMeta.getTableName(), satelliteMeta.getName(), satelliteMeta.getSatellitePath(), satelliteMeta.isNeedPersist())) {
                    commitContent(output, allPartitionList);
                }
            }
            // The marker is deleted on every commit that gets this far, so a later commit on this
            // path counts as an update.
            String workingPath = platform.getPathManager().getWorkingPath(satelliteMeta.getSatellitePath());
            platform.getFileSystem().deleteRecursively(workingPath);
            // Merging happens only for updates that carried data. For the super satellite, the
            // join cache and the conflict dictionary are cleared first.
            if (hasData && isUpdate) {
                if (satelliteMeta.isSuper()) {
                    getDB().clearJoinCache(satelliteMeta.getTableName());
                    new ConflictDicGenerator(getDB(), writableTable.getTableInfo().getTableName()).deleteConflictDic();
                }
                // Single-section merges run whatever needMerging says; other layouts merge only
                // when it is true, asynchronously or inline according to isBackgroundMerge.
                if (singleSection) {
                    MergeManager.mergeSatelliteSingleSection(getDB(), satelliteMeta.getTableName(), satelliteMeta.getName(), partitionMap);
                } else {
                    if (needMerging) {
                        if (isBackgroundMerge) {
                            MergeManager.mergeSatelliteAsync(getDB(), satelliteMeta.getTableName(), satelliteMeta.getName());
                        } else {
                            MergeManager.mergeSatellite(getDB(), satelliteMeta.getTableName(), satelliteMeta.getName());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    private Integer getPartitionMapIndex() {
        return NameNode.get().acquireNewPartitionMapIndex(getDB(), satelliteMeta.getTableName(), satelliteMeta.getName());
    }

    /**
     * The persist flag from the satellite meta decides how the platform opens the output.
     */
    protected Output getOutput(String filePath) {
        boolean needPersist = getSatelliteMeta().isNeedPersist();
        return platform.getOutput(filePath, needPersist);
    }

    protected final String getNextPartitionLocation() {
        return locationSupplier.get();
    }

    @Override
    public void setLocationSupplier(Supplier<String> locationSupplier) {
        this.locationSupplier = locationSupplier;
    }

    /**
     * Creates an empty marker file at the working path; call it before commit so that commit
     * treats the write as fresh. A close error is ignored if the file exists anyway.
     */
    @Override
    public void writeWorkingLock() {
        String workingPath = platform.getPathManager().getWorkingPath(satelliteMeta.getSatellitePath());
        try {
            getOutput(workingPath).close();
        } catch (IOException e) {
            if (!platform.getFileSystem().exists(workingPath)) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
    }

    private boolean checkWorkingLock() {
        String workingPath = platform.getPathManager().getWorkingPath(satelliteMeta.getSatellitePath());
        return platform.getFileSystem().exists(workingPath);
    }


    @Override
    public DB getDB() {
        return writableTable.getDB();
    }

    @Override
    public void fail() {
        for (WritePartition partition : partitionMap.values()) {
            try {
                partition.fail();
            } catch (Throwable t) {
                FineLoggerFactory.getLogger().error("execute {} fail error...", partition.getPartitionPath());
                FineLoggerFactory.getLogger().error(t.getMessage(), t);
            }
        }
    }
}
