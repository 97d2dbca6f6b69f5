/*
 * Walks the table dependency graph held in an update context to find the entry infos a task
 * affects. getAllAnalysisEntryInfoWithUpdateContext gathers the task's own entry info when the
 * task is complex. It adds every child table that loads after its parent and appears in the
 * context's entry info map. getAllBaseTableSonIds maps each given task to all of its child table
 * keys, without that load-order filter.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.group.TableDependencyWrapperInfo;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class AnalysisTableUtils {

    public static List<EntryInfo> getAllAnalysisEntryInfoWithUpdateContext(TaskBO entryInfo, UpdateContext updateContext) {
        // A child id passes only if its own task's update manager reports that it loads after its
        // parent.
        Predicate<String> isLoadAfterParentLoad = entryInfoId -> UpdateCoreService.bundle().bo().task(entryInfoId).tableUpdateManager().loadAfterFatherLoad();
        TableDependencyWrapperInfo dependencyWrapperInfo = updateContext.getTableDependency();
        Map<String, EntryInfo> entryInfoMap = updateContext.getEntryInfoMap();
        Set<EntryInfo> taskInfoSets = new HashSet<>();
        // A null task yields an empty list rather than an exception.
        if (NullUtils.isNull(entryInfo)){
            return new ArrayList<>();
        }
        if (entryInfo.isComplex()) {
            taskInfoSets.add(entryInfo.entryInfo());
        }
        Set<String> allChildTableIds = dependencyWrapperInfo.getAllChildTableKeys(entryInfo.tableId(), isLoadAfterParentLoad);
        // Child ids with no entry in the context map are dropped, and the set removes duplicates,
        // so the order of the result is not defined.
        taskInfoSets.addAll(allChildTableIds.stream().map(id -> Optional.ofNullable(entryInfoMap.get(id)))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList()));
        return new ArrayList<>(taskInfoSets);
    }

    public static Map<TaskInfoBO, List<String>> getAllBaseTableSonIds(List<TaskInfoBO> taskInfoBOList, UpdateContext updateContext) {
        TableDependencyWrapperInfo tableDependency = updateContext.getTableDependency();
        Map<TaskInfoBO,List<String>> map = new HashMap<>();
        for (TaskInfoBO taskInfoBO : taskInfoBOList ) {
            map.put(taskInfoBO, new ArrayList<>(tableDependency.getAllChildTableKeys(taskInfoBO.tableId())));
        }
        return map;
    }
}
