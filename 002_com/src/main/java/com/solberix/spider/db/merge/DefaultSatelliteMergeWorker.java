/*
 * Merges the sections of one satellite table: SectionMergeAnalyzer picks the partitions whose
 * sections should be merged, each becomes a PartitionMergeWorker, and their combine steps run as
 * scheduled tasks. The satellite's partition-map files are then rewritten so the merged sections
 * replace the old ones. That rewrite, and the deletion of old files and section folders, happen
 * under a write lock on the table and satellite path. This lock is separate from the
 * "merge"-prefixed lock that SatelliteMergeWorker.merge takes before calling doMerge. The index is
 * rebuilt at the end even when no merge took place.
 */
package com.solberix.spider.db.merge;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.fun.extension.DataFileMonitorExtension;
import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.common.helper.PartitionMapHelper;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.index.IndexManager;
import com.solberix.spider.db.merge.policy.SectionMergeAnalyzer;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.platform.scheduler.TaskPipe;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.io.PartitionMapWriter;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class DefaultSatelliteMergeWorker extends SatelliteMergeWorker {
    DefaultSatelliteMergeWorker(DB db, String tableName, String satelliteName) {
        super(db, tableName, satelliteName);
    }

    @Override
    protected final void doMerge() {
        // A configured forbidden window skips the merge itself but not the index rebuild below.
        if (!forbiddenMergeByTime()) {
            // 分析出需要合并的分区、section列表
            List<PartitionMergeWorker> partitionMergeWorkerList = analyzePartitionWorkerList();
            if (CollectionUtils.isNotEmpty(partitionMergeWorkerList)) {
                // 调度任务，合并
                Map<String, List<SectionInfo>> resultMap = schedulerSectionMerge(partitionMergeWorkerList);
                // 更新索引结构
                doPartitionMapMerge(resultMap, partitionMergeWorkerList);

            }
        }
        IndexManager.rebuildIndex(db, tableName, satelliteName);
    }

    /**
     * Each PartitionMeta returned by the analyzer becomes one worker carrying its partition key
     * and the set of section names to merge; an empty analysis gives an empty list, and doMerge
     * then schedules nothing.
     */
    private List<PartitionMergeWorker> analyzePartitionWorkerList() {
        Collection<PartitionMeta> partitionMetas = SectionMergeAnalyzer.analyze(db, tableName, satelliteName);
        return partitionMetas.stream().map(partitionMeta -> new PartitionMergeWorker(db, tableName, satelliteName, partitionMeta.getKey(), partitionMeta.getSectionNameSet())).collect(Collectors.toList());
    }


    /**
     * Reads MERGE_FORBIDDEN_TIME as "start-end" in LocalTime format and returns true only when the
     * current time is strictly between the two, e.g. "01:00-05:00" at 03:00 gives true while
     * exactly 01:00 gives false. An empty setting is not forbidden, and so is one that fails to
     * split or parse, which is logged.
     */
    private boolean forbiddenMergeByTime() {
        String mergeForbiddenTime = ClientConfig.INSTANCE.get(ClientPropertyKey.MERGE_FORBIDDEN_TIME);
        if (StringUtils.isEmpty(mergeForbiddenTime)) {
            return false;
        }
        try {
            String[] timeNodes = mergeForbiddenTime.split("-");
            LocalTime startTime = LocalTime.parse(timeNodes[0].trim());
            LocalTime endTime = LocalTime.parse(timeNodes[1].trim());
            LocalTime now = LocalTime.now();
            boolean result = now.isAfter(startTime) && now.isBefore(endTime);
            FineLoggerFactory.getLogger().info("merge forbidden: " + result + ", restriction time: " + mergeForbiddenTime);
            return result;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("merge forbidden analyze failed: " + mergeForbiddenTime, e);
        }
        return false;
    }

    /**
     * Wraps each worker as a MergePartition whose index is its position in the list. With
     * PARTITION_MERGE_POLICY set to "local" the tasks run through Platform.localTask at RealTime
     * priority; any other value sends them through the platform scheduler at Background priority.
     */
    private Map<String, List<SectionInfo>> schedulerSectionMerge(List<PartitionMergeWorker> partitionMergeWorkerList) {
        TaskPartition<List<SectionInfo>>[] mergePartitions = IntStream.range(0, partitionMergeWorkerList.size())
                .mapToObj(i -> new MergePartition(partitionMergeWorkerList.get(i), i))
                .toArray(MergePartition[]::new);
        TaskPipe<List<SectionInfo>> taskPipe;
        if ("local".equals(ClientConfig.INSTANCE.get(ClientPropertyKey.PARTITION_MERGE_POLICY))) {
            taskPipe = Platform.localTask(mergePartitions, TaskPriority.RealTime, List.class);
        } else {
            taskPipe = platform.task(mergePartitions, TaskPriority.Background, List.class);
        }
        // Empty results are dropped, and each remaining list is keyed by the partition key of its
        // first SectionInfo; two lists with the same key would make toMap throw
        // IllegalStateException.
        return taskPipe.filter(sectionList -> CollectionUtils.isNotEmpty(sectionList))
                .collect(Collectors.toMap(sections -> sections.get(0).getPartitionKey(), Function.identity()));
    }

    /**
     * Swaps the merged sections into the partition map: all existing partition-map files are
     * loaded into one map, each worker's old section names are removed from its partition and the
     * sections from combine are added, then the whole map is written into a new partition-map
     * file.
     */
    private void doPartitionMapMerge(Map<String, List<SectionInfo>> resultMap, List<PartitionMergeWorker> partitionMergeWorkerList) {
        LockFacade allLock = db.writeLock(new LockPath(tableName, satelliteName));
        allLock.lock();
        try {
            String satellitePath = db.getPlatform().getPathManager().join(db.getDBPath(), tableName, satelliteName);
            // The file list is taken before the new map is created, so the deletion loop below
            // removes only the earlier files and keeps the one just written.
            List<String> partitionMapNameList = new ArrayList<>(db.getPlatform().getFileSystem().listChildrenSortedByTime(satellitePath))
                    .stream().filter(p -> p.startsWith("partition-map")).collect(Collectors.toList());
            Map<String, PartitionMeta> map = PartitionMapHelper.loadPartitionMap(partitionMapNameList, satellitePath, platform);
            for (PartitionMergeWorker worker : partitionMergeWorkerList) {
                String partitionKey = worker.getPartitionKey();
                PartitionMeta partitionMeta = map.get(partitionKey);
                partitionMeta.removeSection(worker.getSectionNamesToMerge());
                List<SectionInfo> sectionInfoList = resultMap.get(partitionKey);
                partitionMeta.addSections(sectionInfoList);
            }
            // 将合并后的内容写入新的partition-map文件中
            try (PartitionMapWriter partitionMapWriter = platform.createNewPartitionMap(db, tableName, satelliteName, true)) {
                for (PartitionMeta partitionMeta : map.values()) {
                    partitionMapWriter.write(partitionMeta.getPartitionInfo());
                    for (SectionMeta sectionMeta : partitionMeta.getSectionMetaList()) {
                        partitionMapWriter.write(sectionMeta);
                    }
                }
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
            // 删除老的partitionMap
            FileSystem fileSystem = platform.getFileSystem();
            PathManager pathManager = platform.getPathManager();
            NameNode nameNode = NameNode.get();
            // Each old file is deleted, its name released in the NameNode, and the data file
            // monitor told of the deletion.
            for (String name : partitionMapNameList) {
                String path = pathManager.join(satellitePath, name);
                fileSystem.deleteRecursively(path);
                nameNode.releasePartitionMapName(db, tableName, satelliteName, name);
                // 修正合并前的快照信息
                DataFileMonitorExtension.getMonitor(db, tableName, satellitePath).registerDeleted(path);
            }
            // 删除老的 section文件夹
            for (PartitionMergeWorker worker : partitionMergeWorkerList) {
                worker.clearOldSections();
            }
        } finally {
            allLock.unlock();
        }

    }


    /**
     * Adapts one PartitionMergeWorker to the task framework: compute runs the merge and returns
     * the info of the resulting sections, and the preferred location is the single node chosen by
     * the partition worker.
     */
    private static class MergePartition implements TaskPartition<List<SectionInfo>> {
        private PartitionMergeWorker partitionMergeWorker;
        private int index;

        public MergePartition(PartitionMergeWorker partitionMergeWorker, int index) {
            this.partitionMergeWorker = partitionMergeWorker;
            this.index = index;
        }

        @Override
        public List<SectionInfo> compute() {

            // 合并section
            return partitionMergeWorker.combine().stream().map(SectionMeta::getSectionInfo)
                    .collect(Collectors.toList());
        }

        @Override
        public List<String> getPreferredLocations() {
            return Collections.singletonList(partitionMergeWorker.getPreferredLocation());
        }

        @Override
        public int index() {
            return index;
        }
    }
}
