/*
 * Picks one resulting section for each partition being written and rewrites the satellite's
 * partition map to point at those sections. A partition either keeps a single section as it is, or
 * gets a combine task that merges all its sections into a newly named section. All combine tasks
 * run together at background priority before the write lock is taken. Under that lock, a new
 * partition map is written from the results, the partition-map files listed beforehand are deleted
 * and their names released, and the index is rebuilt once the lock is dropped.
 */
package com.solberix.spider.db.merge;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.cluster.spark.join.CombinePartition;
import com.solberix.spider.compute.join.hashed.repartition.PartitionCombiner;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.index.IndexManager;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.partition.PartitionInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.partition.WritePartition;
import com.solberix.spider.db.table.writer.MassWriteFlow;
import com.solberix.spider.direct.struct.SectionStoreSetEntity;
import com.solberix.spider.io.DefaultPartitionMapWriter;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.io.PartitionMapWriter;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class SingleSectionSatelliteMergeWorker extends SatelliteMergeWorker {

  /**
   * Write partitions for this merge; only the values are used, and each one yields exactly one
   * entry in resultMap.
   */
  private final Map<String, WritePartition> partitionMap;

  SingleSectionSatelliteMergeWorker(DB db, String tableName, String satelliteName,
                                    Map<String, WritePartition> partitionMap) {
    super(db, tableName, satelliteName);
    this.partitionMap = partitionMap;
  }

  @Override
  protected void doMerge() {
    // Maps each partition to the section it ends up with: either an existing section reused as is,
    // or a SectionMeta for the combined section that a combine task writes.
    Map<PartitionInfo, SectionMeta> resultMap = new HashMap<>();
    ReadableSatellite readableSatellite = db.readTable(tableName).getSatellite(satelliteName);
    // Current partitions of the satellite, looked up by partition key to tell partitions that are
    // new from ones that already exist.
    Map<String, PartitionMeta> existingPartitionMap = readableSatellite.getPartitionMetaMap();
    List<TaskPartition> taskPartitionList = new ArrayList<>();
    // Counts only the combine tasks, so they are numbered without gaps: with three partitions
    // where the first keeps its section, the other two get 0 and 1.
    int index = 0;
    for (WritePartition writePartition : partitionMap.values()) {
      String partitionKey = writePartition.getPartitionInfo().getKey();
      List<SectionMeta> newSectionInfoList = writePartition.getSectionInfoList();
      PartitionMeta partitionMeta = existingPartitionMap.get(partitionKey);
      if (partitionMeta == null) {
        partitionMeta = writePartition.getPartitionMeta();
        // A new partition with exactly one section uses it directly with no copy; zero or several
        // sections go to a combine, whose sources come from the write partition's own meta because
        // the extra list passed is empty.
        if (newSectionInfoList.size() == 1) {
          resultMap.put(partitionMeta.getPartitionInfo(), newSectionInfoList.get(0));
        } else {
          String location = partitionMeta.getPartitionInfo().getLocation();
          CombineContext combineContext = buildPartitionCombiner(partitionMeta, Collections.emptyList());
          taskPartitionList.add(new CombinePartition(combineContext.partitionCombiner, index, Collections.singletonList(location)));
          resultMap.put(partitionMeta.getPartitionInfo(), new SectionMeta(combineContext.destSectionInfo));
          index++;
        }
      } else {
        if (CollectionUtils.isEmpty(newSectionInfoList) && partitionMeta.getSectionMetaList().size() == 1) {
          // An existing partition with no new sections and a single current section keeps that
          // section.
          SectionMeta sectionMeta = partitionMeta.getSectionMetaList().get(0);
          resultMap.put(partitionMeta.getPartitionInfo(), sectionMeta);
        } else {
          // All current sections plus the new ones are merged into one new section, e.g. 2 current
          // and 1 new give 3 sources.
          String location = partitionMeta.getPartitionInfo().getLocation();
          CombineContext combineContext = buildPartitionCombiner(partitionMeta, newSectionInfoList);
          taskPartitionList.add(new CombinePartition(combineContext.partitionCombiner, index, Collections.singletonList(location)));
          resultMap.put(partitionMeta.getPartitionInfo(), new SectionMeta(combineContext.destSectionInfo));
          index++;
        }
      }
    }
    // Combine tasks run here, outside the lock, so the heavy copying does not block other users of
    // the lock while it runs.
    if (CollectionUtils.isNotEmpty(taskPartitionList)) {
      TaskPartition[] partitions = taskPartitionList.toArray(new TaskPartition[0]);
      platform.task(partitions, TaskPriority.Background, Boolean.class).run();
    }
    // Write lock on the table and satellite path, held only for swapping the partition map files.
    LockFacade allLock = db.writeLock(new LockPath(tableName, satelliteName));
    allLock.lock();
    try {
      String satellitePath = db.getPlatform().getPathManager().join(db.getDBPath(), tableName, satelliteName);
      // Names are listed before the new map is written, so the delete loop below works only on
      // maps that existed at this point; the filter keeps names starting with "partition-map".
      List<String> partitionMapNameList = new ArrayList<>(
              db.getPlatform().getFileSystem().listChildrenSortedByTime(satellitePath))
              .stream()
              .filter(p -> p.startsWith("partition-map"))
              .collect(Collectors.toList());
      // Persistence follows the satellite meta's isNeedPersist flag; each entry is written as
      // partition info, then section info, then mark info only when it is non-null.
      try (PartitionMapWriter partitionMapWriter = new DefaultPartitionMapWriter(platform, db, tableName,
              satelliteName, readableSatellite.getSatelliteMeta().isNeedPersist())) {
        for (Map.Entry<PartitionInfo, SectionMeta> sectionMetaEntry : resultMap.entrySet()) {
          partitionMapWriter.write(sectionMetaEntry.getKey());
          SectionMeta sectionMeta = sectionMetaEntry.getValue();
          partitionMapWriter.write(sectionMeta.getSectionInfo());
          if (sectionMeta.getSectionMarkInfo() != null) {
            partitionMapWriter.write(sectionMeta.getSectionMarkInfo());
          }
        }
      } catch (IOException e) {
        // The IOException is turned into the handler's exception and thrown; the finally block
        // still releases the lock.
        throw EngineExceptionHandlerManager.INSTANCE.handle(e);
      }
      FileSystem fileSystem = platform.getFileSystem();
      PathManager pathManager = platform.getPathManager();
      NameNode nameNode = NameNode.get();
      // Each old map folder is deleted recursively and its name handed back to the NameNode.
      for (String name : partitionMapNameList) {
        String path = pathManager.join(satellitePath, name);
        fileSystem.deleteRecursively(path);
        nameNode.releasePartitionMapName(db, tableName, satelliteName, name);
      }
    } finally {
      allLock.unlock();
    }
    // Runs after the lock is released.
    IndexManager.rebuildIndex(db, tableName, satelliteName);
  }

  /**
   * Builds the combine for one partition: acquires a new section name, creates its folder,
   * collects the source section paths and sums their row counts, e.g. sections of 100 and 250 rows
   * give a destination count of 350 in an int.
   */
  private CombineContext buildPartitionCombiner(PartitionMeta partitionMeta, List<SectionMeta> newSectionMetaList) {
    String sectionName = NameNode.get().acquireNewSectionName(db, tableName, satelliteName, partitionMeta.getName());
    PathManager pathManager = platform.getPathManager();
    String tgtSectionPath = pathManager.getSectionPath(partitionMeta.getPartitionPath(), sectionName);
    platform.getFileSystem().createFolder(tgtSectionPath);
    List<String> srcSectionPathList = new ArrayList<>();
    int rowSize = 0;
    // Current sections come first, then new ones, and this order is kept in the source path list
    // handed to the write flow.
    List<SectionMeta> allSectionMetaList = new ArrayList<>(partitionMeta.getSectionMetaList().size() + newSectionMetaList.size());
    allSectionMetaList.addAll(partitionMeta.getSectionMetaList());
    allSectionMetaList.addAll(newSectionMetaList);
    for (SectionMeta section : allSectionMetaList) {
      String srcSectionPath = pathManager.getSectionPath(partitionMeta.getPartitionPath(), section.getSectionInfo().getSectionName());
      srcSectionPathList.add(srcSectionPath);
      rowSize += section.getSectionInfo().getTotalRowCount();
    }
    String location = partitionMeta.getPartitionInfo().getLocation();
    MassWriteFlow writeFlow = platform.buildMassWriteFlow(srcSectionPathList, tgtSectionPath, location);
    // A SectionStore is looked up for every source section and collected into a Set.
    Set<SectionStore> sectionStoreSet = allSectionMetaList.stream().map(s -> platform.getSectionStore(tableName, satelliteName, partitionMeta.getKey(),
            partitionMeta.getName(), s.getSectionInfo().getSectionName(), location)).collect(Collectors.toSet());
    SectionStoreSetEntity sectionStoreEntity = new SectionStoreSetEntity(db, tableName, sectionStoreSet);
    CombineContext combineContext = new CombineContext();
    combineContext.setSrcSectionPathList(srcSectionPathList);
    // The combiner gets the store set, the write flow, the number of source sections and the
    // summed row count.
    combineContext.setPartitionCombiner(new PartitionCombiner(sectionStoreEntity, writeFlow, allSectionMetaList.size(), rowSize));
    SectionInfo sectionInfo = new SectionInfo.Builder()
            .setSectionName(sectionName)
            .setPartition(partitionMeta.getPartitionInfo())
            .setLocation(location)
            .setTotalRowCount(rowSize)
            .build();
    combineContext.setDestSectionInfo(sectionInfo);
    return combineContext;
  }

  /**
   * Carries a built combiner and its target section info back to doMerge, which reads the fields
   * directly.
   */
  static class CombineContext {
    PartitionCombiner partitionCombiner;
    List<String> srcSectionPathList;
    SectionInfo destSectionInfo;

    public void setPartitionCombiner(PartitionCombiner partitionCombiner) {
      this.partitionCombiner = partitionCombiner;
    }

    public void setDestSectionInfo(SectionInfo destSectionInfo) {
      this.destSectionInfo = destSectionInfo;
    }

    public void setSrcSectionPathList(List<String> srcSectionPathList) {
      this.srcSectionPathList = srcSectionPathList;
    }
  }
}
