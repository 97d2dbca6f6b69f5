/*
 * Merges the chosen sections of a single partition by reading every row of each section, appending
 * it to a newly opened writable partition and committing that to produce new sections. The object
 * is Serializable so it can travel as a task; the read partition is transient and reloaded lazily
 * from the database container. Once the partition map no longer lists the old sections,
 * clearOldSections deletes their folders and releases their names.
 */
package com.solberix.spider.db.merge;

import com.solberix.exception.DSInterruptedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.db.table.partition.WritePartition;
import com.solberix.spider.direct.struct.DBContainer;
import com.solberix.spider.direct.struct.PlatformedDBContainer;
import com.solberix.spider.io.FileSystem;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 合并同一个分区下的多个section
 */
public class PartitionMergeWorker implements Serializable {
    private DBContainer dbContainer;
    private Platform platform;
    private String tableName;
    private String partitionKey;

    private String satelliteName;
    // 待合并的section名称的集合
    private Set<String> sectionNamesToMerge;
    /**
     * Transient, so it is null after deserialization and getReadPartition reloads it on first use.
     */
    private transient ReadPartition readPartition;
    /**
     * Cached choice of node, filled by getPreferredLocation.
     */
    private String preferredLocation;

    public PartitionMergeWorker(DB db, String tableName, String satelliteName, String partitionKey, Set<String> sectionNameSet) {
        this.dbContainer = new PlatformedDBContainer(db);
        this.platform = db.getPlatform();
        this.tableName = tableName;
        this.satelliteName = satelliteName;
        this.partitionKey = partitionKey;
        this.sectionNamesToMerge = sectionNameSet;

    }

    public Set<String> getSectionNamesToMerge() {
        return sectionNamesToMerge;
    }

    /**
     * Resolves table, satellite and partition from the container's DB once, then reuses the cached
     * result.
     */
    private ReadPartition getReadPartition() {
        if (readPartition == null) {
            ReadableTable readableTable = dbContainer.getDB().readTable(tableName);
            ReadableSatellite readableSatellite = readableTable.getSatellite(satelliteName);
            readPartition = readableSatellite.getReadPartition(partitionKey);
        }
        return readPartition;
    }

    /**
     * Picks a random active worker on first call and returns that same choice afterwards, so
     * repeated scheduling queries agree; an empty worker list makes nextInt(0) throw
     * IllegalArgumentException.
     */
    public String getPreferredLocation() {
        if (preferredLocation == null) {
            List<String> activeWorkersList = platform.getFileSystem().getActiveWorkers();
            preferredLocation = activeWorkersList.get(new Random().nextInt(activeWorkersList.size()));
        }
        return preferredLocation;
    }

    public List<SectionMeta> combine() {
        WritePartition writePartition = null;
        try {
            FineLoggerFactory.getLogger().info("table {} starts combing partitions {}", tableName, sectionNamesToMerge);
            ReadPartition readPartition = getReadPartition();
            // The new partition reuses the source partition's info and satellite meta, so merged
            // rows land under the same partition.
            writePartition = platform.openWritablePartition(readPartition.getPartitionInfo(), dbContainer.getDB(), readPartition.getSatelliteMeta());
            // Rows are appended section by section in the set's iteration order; each iterator is
            // closed before the next section is opened.
            for (String sectionName : sectionNamesToMerge) {
                ReadableSection readSection = readPartition.getReadableSection(sectionName);
                try (RowIterator iterator = readSection.getRowIterator()) {
                    while (iterator.next()) {
                        writePartition.appendRow(iterator.getRow());
                    }
                }
            }

            // The new sections are returned only after commit succeeds.
            writePartition.commit();
            FineLoggerFactory.getLogger().info("table {} finish combing partitions {}", tableName, sectionNamesToMerge);
            return writePartition.getSectionInfoList();
        } catch (Exception exception) {
            FineLoggerFactory.getLogger().error("combine partition error, roll back! {}", exception);
            rollback(writePartition);
            throw new DSInterruptedException(EngineExceptionHandlerManager.INSTANCE.handle(exception));
        }

    }

    /**
     * writePartition is null when the failure happened before it was opened.
     */
    private void rollback(WritePartition writePartition) {
        if (null != writePartition) {
            writePartition.rollback();
        }
    }

    /**
     * 删除顶替掉的section
     */
    public void clearOldSections() {
        FileSystem fileSystem = platform.getFileSystem();
        PathManager pathManager = platform.getPathManager();
        // Goes through getReadPartition, so on a fresh or deserialized instance this loads the
        // partition first.
        String partitionPath = getReadPartition().getPartitionPath();
        NameNode nameNode = NameNode.get();
        for (String name : sectionNamesToMerge) {
            String path = pathManager.getSectionPath(partitionPath, name);
            fileSystem.deleteRecursively(path);
            nameNode.releaseSectionName(dbContainer.getDB(), tableName, satelliteName, partitionPath, name);
        }
    }

    public String getPartitionKey() {
        return partitionKey;
    }
}
