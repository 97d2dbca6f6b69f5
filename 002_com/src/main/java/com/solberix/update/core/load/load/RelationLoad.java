/*
 * Finishes a relation update task by reporting its outcome to the schedule manager and syncing the
 * relation join config. Both commit and rollback read the downstream relations of the task's
 * table. They drain those relations' recorded messages from RelationPruneManager, so a later read
 * finds them gone. No time record is kept, so record does nothing.
 */
package com.solberix.update.core.load.load;

import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.exception.ConfigAbsentException;
import com.solberix.update.core.impl.exception.RelationUpdateFailException;
import com.solberix.update.core.impl.exception.UpdateCancelException;
import com.solberix.update.core.load.AbstractLoad;
import com.solberix.update.core.load.propety.RelationLoadProperty;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.core.relation.pruning.prune.RelationPruneManager;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class RelationLoad extends AbstractLoad<RelationLoadProperty> {

    public RelationLoad(RelationLoadProperty property) {
        super(property);
    }


    @Override
    public void record() {
    }

    @Override
    public void rollback(Throwable throwable) {
        List<String> exceptions = new ArrayList<>();
        // A cancel reports only its own message and skips the relation checks and the config sync.
        if (throwable instanceof UpdateCancelException) {
            exceptions.add(throwable.getMessage());
        } else {
            List<Relation> downRelations = updateBundle().common().getDownRelationByTableId(taskInfoBO.tableId());
            // Having no downstream relation is reported as missing configuration.
            if (CollectionUtils.isEmpty(downRelations)) {
                exceptions.add(new ConfigAbsentException().getMessage());
            }
            Map<Relation, Set<String>> checkException = RelationPruneManager.INSTANCE.getDistinctExceptionAndRemove(downRelations);
            for (Relation relation : downRelations) {
                Set<String> exceptionSet = checkException.get(relation);
                // A relation with no recorded message still gets a failure message. It names this
                // package and transfer together with the package and transfer of the relation's
                // attached table.
                if (CollectionUtils.isEmpty(exceptionSet)) {
                    exceptions.add(new RelationUpdateFailException(packageName, transferName, getPackageName(relation.getAttachedTableId()), getTransferName(relation.getAttachedTableId())).getMessage());
                } else {
                    exceptions.addAll(exceptionSet);
                }
            }
            // The join config is synced even though the update failed, and this happens before the
            // schedule manager is told.
            UpdateCoreService.configSync().relationConfSync(property.getJoinCacheMeta(), taskInfoBO, UpdateCoreService.bundle().transitionAnalysis());
        }
        UpdateScheduleManager.INSTANCE.updateSubTaskFail(Collections.singletonList(taskInfoBO), System.currentTimeMillis(), exceptions);
    }

    private String getTransferName(String tableId) {
        return updateBundle().common().getTransferName(tableId);
    }

    private String getPackageName(String tableId) {
        // Falls back to an empty name when the table has no package info.
        return updateBundle().common().packageInfo(tableId).map(PackageInfo::getName).orElse("");
    }

    @Override
    public void commit() {

        List<Relation> downRelationByTableId = updateBundle().common().getDownRelationByTableId(taskInfoBO.tableId());
        // All messages of all downstream relations are flattened into one list, and the subtask is
        // still committed with these messages attached.
        List<String> errorMsg = RelationPruneManager.INSTANCE.getDistinctExceptionAndRemove(downRelationByTableId)
                .values().stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
        UpdateScheduleManager.INSTANCE.updateSubTaskCommit(Collections.singletonList(taskInfoBO), System.currentTimeMillis(), errorMsg);
        // Unlike rollback, the sync here runs after the schedule manager is told.
        UpdateCoreService.configSync().relationConfSync(property.getJoinCacheMeta(), taskInfoBO, UpdateCoreService.bundle().transitionAnalysis());
    }
}
