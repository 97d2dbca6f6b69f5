/*
 * Decides whether a table task may load by checking the results already gathered for its parent
 * tables. valid resolves the task's parent table ids through getAllBaseTableIds and scans the
 * shared results for failed TABLE tasks among them. On any hit it records a FAIL result carrying
 * ParentTableHasFailException, tells UpdateScheduleManager which parents failed and notifies the
 * listeners.
 */
package com.solberix.update.core.load.validator;

import com.solberix.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.common.impl.helper.consanguinity.TableDependencyCalculator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.exception.ParentTableHasFailException;
import com.solberix.update.core.impl.format.bean.Param;
import com.solberix.update.core.impl.format.bean.StrFormat;
import com.solberix.update.core.impl.format.utils.FormatUtils;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.LoadSignal;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class AllParentTableLoadValidator extends AbstractPreLoadValidator {


    public AllParentTableLoadValidator(LoadOutputMeta loadOutputMeta) {
        super(loadOutputMeta);
    }

    public boolean valid(TaskInfoBO taskInfo, LoadInputMeta loadInputMeta) {
        boolean isValid = true;
        List<String> errorTable = new ArrayList<>();
        try {
            EntryInfo entryInfo = taskInfo.entryInfo();
            // A missing entry marks the task invalid, but errorTable then holds only what the
            // later scan finds, so the failure message may list no tables.
            if (entryInfo == null) {
                isValid = false;
            }
            Set<String> baseEntryIds = getAllBaseTableIds(taskInfo, entryInfo);
            // Only results of TABLE-type tasks count as parent outcomes.
            List<LoadResult> loadResultsWithTable = loadOutputMeta.getResult().stream().filter(loadResult -> loadResult.getTaskInfo().taskInfo().type() == TaskType.TABLE).collect(Collectors.toList());
            for (LoadResult loadResult : loadResultsWithTable) {
                TaskInfoBO parentInfo = loadResult.getTaskInfo();
                if (baseEntryIds.contains(parentInfo.tableId())) {
                    LoadSignal loadSignal = loadResult.getLoadSignal();
                    // A parent that failed only because its own parent failed carries
                    // ParentTableHasFailException and is skipped, so only root failures are
                    // listed; e.g. if A failed with some other exception, B failed with
                    // ParentTableHasFailException, and both are in the parent set, errorTable
                    // becomes [A]. The match is by exact class name, so a subclass would still be
                    // listed.
                    if (loadSignal.getLoadStatus() == LoadStatus.FAIL && !CompareUtils.isEqual(loadSignal.getThrowable().getClass().getName(), ParentTableHasFailException.class.getName())) {
                        errorTable.add(parentInfo.tableId());
                    }
                }
            }
            if (!CollectionUtils.isEmpty(errorTable)) {
                isValid = false;
            }
        } catch (Exception e) {
            // Any exception makes the task invalid without recording a result or notifying
            // listeners.
            FineLoggerFactory.getLogger().error(e, "[AllParentTableLoadValidator] valid error");
            return false;
        }
        FineLoggerFactory.getLogger().info("[AllParentTableLoadValidator] Check {} Is {}", UpdatePrintUtils.createLog(taskInfo.tableId()), isValid);
        if (!isValid) {
            String errorText = InterProviderFactory.getProvider().getLocText("BI-Spider_Parent_Has_Fail");
            StrFormat strFormat = new StrFormat(errorText);
            UpdateBundle updateBundle = taskInfo.updateBundle();
            // Each failed id is paired with its transfer name from the bundle and attached as the
            // tableIdToTransfer argument; the whole format is serialized to JSON as the exception
            // message.
            strFormat.addArg(errorTable.stream().map(id -> new Param(id, updateBundle.common().getTransferName(id))).collect(Collectors.toList()), "tableIdToTransfer");
            LoadSignal loadSignal = new LoadSignal(LoadStatus.FAIL, new ParentTableHasFailException(FormatUtils.toJSON(strFormat)), System.currentTimeMillis());
            // The schedule manager learns the failed parent ids before the fail result is recorded
            // and listeners are notified.
            UpdateScheduleManager.INSTANCE.updateSubTaskFatherFailedIds(taskInfo, errorTable);
            FineLoggerFactory.getLogger().info("[AllParentTableLoadValidator] Error Table: {}", errorTable);
            addFailLoadResult(new LoadResult(loadSignal, taskInfo));
        }
        return isValid;
    }

    @NotNull
    private Set<String> getAllBaseTableIds(TaskInfoBO taskInfo, EntryInfo entryInfo) {
        // Parent names are resolved to entry info through the bundle; an unknown name maps to
        // null.
        final TableDependencyCalculator calculator = new TableDependencyHelper()
                .createDirectFatherNamesCalculator(name -> taskInfo.updateBundle().common().getEntryInfoByName(name).orElse(null));

        final Map<String, Set<String>> fatherTables
                = calculator.getPathOrBaseFatherTableKeysMap(Collections.singleton(entryInfo));

        // The map is keyed by table name, so the current task's id is turned into its name for the
        // lookup.
        final Set<String> currentTableParentNames =
                fatherTables.get(taskInfo.updateBundle().common().getTableName(taskInfo.tableId()));

        // No entry for the current table yields an empty set, so no parent can fail the check;
        // names with no matching id are dropped.
        return Optional.ofNullable(currentTableParentNames).orElse(new HashSet<>())
                .stream()
                .map(tableName -> taskInfo.updateBundle().common().getTableIdByName(tableName))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toSet());

    }


}
