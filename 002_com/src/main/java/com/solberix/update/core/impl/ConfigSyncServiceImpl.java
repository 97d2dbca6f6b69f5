/*
 * Pushes table and relation configuration from update tasks into the analysis configuration.
 * tableConfigSyncBatch splits tasks into full and increase loads. Each helper stamps entry info
 * with endTime and appends (entry, field) pairs to one shared list, which is then synced in a
 * single batch. relationConfSync checks each task's relations with a RelationCheckHandler, groups
 * them by primary table id and writes them to UpdateConfig. A failing batch is split in halves
 * until single entries are isolated, and the multi-path relations are replaced afterwards.
 */
package com.solberix.update.core.impl;

import com.solberix.base.tuple.Pair;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.ConfigSyncService;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.config.UpdateConfig;
import com.solberix.update.core.configsync.relation.RelationCheckHandler;
import com.solberix.update.core.impl.exception.ConfigAbsentException;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ConfigSyncServiceImpl implements ConfigSyncService {
    @Override
    public boolean tableConfigSyncBatch(List<TaskInfoBO> taskInfoBOS, long endTime, UpdateBundle updateBundle) {
        long start = System.currentTimeMillis();
        try {
            List<TaskInfoBO> actualTaskInfos = taskInfoBOS.stream().filter(taskInfoBO -> !taskInfoBO.isIncreaseLoadTask()).collect(Collectors.toList());
            List<TaskInfoBO> increaseTaskInfos = taskInfoBOS.stream().filter(TaskInfoBO::isIncreaseLoadTask).collect(Collectors.toList());
            List<Pair<EntryInfo, FieldInfo>> pairs = new ArrayList<>();
            // Both helpers append to the same pairs list, and the second runs even if the first
            // reported failure; the batch sync then gets every pair that was built.
            boolean fullFlag = syncFullTaskInfos(endTime, updateBundle, actualTaskInfos, pairs);
            boolean increaseFlag = syncIncreaseTaskInfos(endTime, updateBundle, increaseTaskInfos, pairs);
            boolean syncFlag = updateBundle.analysis().batchSyncEntryInfoAndField(pairs);
            // True only when every task was turned into a pair and the batch sync itself reported
            // success.
            return fullFlag && increaseFlag && syncFlag;
        } finally {
            // Logged in finally, so the elapsed time is recorded even when an exception escapes.
            FineLoggerFactory.getLogger().info("[tableConfigSync] cost:{}", System.currentTimeMillis() - start);
        }
    }

    private boolean syncIncreaseTaskInfos(long endTime, UpdateBundle updateBundle, List<TaskInfoBO> increaseTaskInfos, List<Pair<EntryInfo, FieldInfo>> pairs) {
        boolean flag = true;
        for (TaskInfoBO taskInfo : increaseTaskInfos) {
            try {
                // Increase tasks read the entry already stored in analysis by table id; if it is
                // absent, the ConfigAbsentException is caught below and the task only marks the
                // result false.
                EntryInfo entryInfo = updateBundle.analysis().getEntryInfo(taskInfo.tableId()).orElseThrow(ConfigAbsentException::new);
                entryInfo = updateBundle.analysis().updateDataTime(entryInfo, endTime);
                // Increase tasks contribute only entry info with its new data time, paired with a
                // null field.
                pairs.add(new Pair<>(entryInfo, null));
                FineLoggerFactory.getLogger().info("table {} conf and analysis will sync", taskInfo.transferName());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "tableConfigSync error. tableId is {}", taskInfo.tableId());
                flag = false;
            }
        }
        return flag;
    }

    private boolean syncFullTaskInfos(long endTime, UpdateBundle updateBundle, List<TaskInfoBO> actualTaskInfos, List<Pair<EntryInfo, FieldInfo>> pairs) {
        boolean flag = true;
        for (TaskInfoBO taskInfo : actualTaskInfos) {
            try {
                // Full tasks take entry info from the task itself and stamp it through the common
                // config, not through analysis as increase tasks do.
                EntryInfo entryInfo = updateBundle.common().updateDataTime(taskInfo.entryInfo(), endTime);
                FieldInfo fieldInfo = taskInfo.fieldInfo(null);
                pairs.add(new Pair<>(entryInfo, fieldInfo));
                FineLoggerFactory.getLogger().info("table {} conf and analysis will sync", taskInfo.transferName());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "tableConfigSync error. tableId is {}", taskInfo.tableId());
                // A failing task does not stop the loop; the remaining tasks are still added and
                // only the returned flag turns false.
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public boolean relationConfSync(JoinCacheMeta joinCacheMeta, List<TaskInfoBO> relationSyncInfos, UpdateConfig updateConfig) {
        // Nothing to sync is reported as false.
        if (CollectionUtils.isEmpty(relationSyncInfos)) {
            return false;
        }
        if (relationSyncInfos.size() == 1) {
            // A single task goes to the overload that writes its relations directly, without the
            // batch splitting below.
            return relationConfSync(joinCacheMeta, relationSyncInfos.get(0), updateConfig);
        }
        Map<String, Set<Relation>> updateMap = new HashMap<>();
        Set<Relation> syncRelations = new HashSet<>();
        RelationCheckHandler handler = new RelationCheckHandler(joinCacheMeta);
        long startTime = System.currentTimeMillis();
        for (TaskInfoBO relationInfo : relationSyncInfos) {
            try {
                Pair<String, Set<Relation>> pair = handler.checkRelations(relationInfo);
                // A null check result means the task has nothing to sync and is skipped.
                if (null == pair) {
                    continue;
                }
                // A checked table with no relations still gets an empty entry, so the mass update
                // receives its key with an empty list; the containsKey guard keeps an entry
                // already added.
                if (CollectionUtils.isEmpty(pair.getSecond()) && !updateMap.containsKey(pair.getFirst())) {
                    updateMap.put(pair.getFirst(), new HashSet<>());
                }
                // These relations are keyed later by their own primary table id in
                // createUpdateMap, not by the table id the check returned.
                syncRelations.addAll(pair.getSecond());
            } catch (Exception e) {
                // Per-task failures are only logged; the loop goes on and the method still returns
                // true.
                FineLoggerFactory.getLogger().error("[RelationSync] Relation Conf Sync Error", e);
            }
        }
        createUpdateMap(syncRelations, updateMap);
        FineLoggerFactory.getLogger().info("[RelationSync]Group Relation Config Sync start");
        updateRelationInAnalysisConf(updateMap, updateConfig);
        FineLoggerFactory.getLogger().info("[RelationSync]Relation Config Sync cost : " + (System.currentTimeMillis() - startTime) + "ms");
        // With two or more tasks the result is true even if some checks failed.
        return true;
    }

    @Override
    public boolean relationConfSync(JoinCacheMeta joinCacheMeta, TaskInfoBO taskInfo, UpdateConfig updateConfig) {
        RelationCheckHandler handler = new RelationCheckHandler(joinCacheMeta);
        long startTime = System.currentTimeMillis();
        try {
            Pair<String, Set<Relation>> pair = handler.checkRelations(taskInfo);
            if (null == pair) {
                // Only a null check result yields false; nothing is written in that case.
                return false;
            }
            FineLoggerFactory.getLogger().info("[RelationSync]Group Relation Config Sync start");
            updateConfig.updateNToOneRelation(pair.getFirst(), new ArrayList<>(pair.getSecond()));
            updateConfig.replaceMultiPath(UpdateCoreService.bundle().common().getRelationsOfChosenMultiPath());
            FineLoggerFactory.getLogger().info("[RelationSync]Relation Config Sync cost : " + (System.currentTimeMillis() - startTime) + "ms");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[RelationSync] Relation Conf Sync Error", e);
        }
        // Reached after success and after a logged exception alike, so only a null check result
        // returns false.
        return true;
    }

    /**
     * Example: relations r1 and r2 with primary T1 and r3 with primary T2 give {T1: {r1, r2}, T2:
     * {r3}}, merged into any empty entries already in the map.
     */
    private void createUpdateMap(Set<Relation> relations, Map<String, Set<Relation>> updateMap) {
        for (Relation relation : relations) {
            if (!updateMap.containsKey(relation.getPrimaryTableId())) {
                Set<Relation> relationSet = new HashSet<>();
                relationSet.add(relation);
                updateMap.put(relation.getPrimaryTableId(), relationSet);
            } else {
                Set<Relation> relationSet = updateMap.get(relation.getPrimaryTableId());
                relationSet.add(relation);
            }
        }
    }

    private void updateRelationInAnalysisConf(Map<String, Set<Relation>> updateMap, UpdateConfig updateConfig) {
        Map<String, List<Relation>> map = new HashMap<>();
        updateMap.forEach((k, v) -> {
            // Each set becomes a list, the form updateMassNToOneRelations takes.
            map.put(k, new ArrayList<>(v));
        });
        FineLoggerFactory.getLogger().info("[RelationSynStrategy] sync group relations start");
        batchSyncRelationMap(map, updateConfig);
        // Runs once after all batches, including when some halves failed and were only logged.
        updateConfig.replaceMultiPath(UpdateCoreService.bundle().common().getRelationsOfChosenMultiPath());
        FineLoggerFactory.getLogger().info("[RelationSynStrategy] sync group relations finish! - " + getTableNameLogList(map.keySet()));
    }

    /**
     * Syncs the relations in one batch; on failure, splits the map in halves and retries each half.
     */
    private void batchSyncRelationMap(Map<String, List<Relation>> map, UpdateConfig updateConfig) {
        try {
            updateConfig.updateMassNToOneRelations(map);
        } catch (Exception e) {
            // A single failing entry ends the recursion: it is logged and dropped, and the other
            // entries are unaffected.
            if (map.size() == 1) {
                Map.Entry<String, List<Relation>> entry = map.entrySet().iterator().next();
                FineLoggerFactory.getLogger().error(e, "[DSRelationSynStrategy] failed to sync 1:1 relation, root:{}, relations:{}  ", entry.getKey(), entry.getValue());
            } else {
                // Example: 5 entries give middle 2, so the first 2 in iteration order go left and
                // the other 3 go right; each half is retried and split again only if it fails.
                int middle = map.size() / 2;
                int index = 0;
                Map<String, List<Relation>> left = new HashMap<>(middle);
                Map<String, List<Relation>> right = new HashMap<>(middle);
                for (Map.Entry<String, List<Relation>> entry : map.entrySet()) {
                    if (index < middle) {
                        left.put(entry.getKey(), entry.getValue());
                    } else {
                        right.put(entry.getKey(), entry.getValue());
                    }
                    index++;
                }
                batchSyncRelationMap(left, updateConfig);
                batchSyncRelationMap(right, updateConfig);
            }
        }
    }

    private String getTableNameLogList(Set<String> tableIds) {
        // Transfer names of all synced tables, comma-joined for the finish log.
        return tableIds.stream().map(tableId -> UpdateCoreService.bundle().common().getTransferName(tableId)).collect(Collectors.joining(","));
    }
}
