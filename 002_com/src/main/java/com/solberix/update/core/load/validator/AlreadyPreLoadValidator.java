/*
 * Keeps a task from loading twice by checking whether the shared output meta already holds a
 * result for an equal task.
 */
package com.solberix.update.core.load.validator;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

public class AlreadyPreLoadValidator extends AbstractPreLoadValidator {


    public AlreadyPreLoadValidator(LoadOutputMeta loadOutputMeta) {
        super(loadOutputMeta);
    }

    /**
     * Same check as the two-argument form, but without logging and without catching exceptions
     * from the lookup.
     */
    public boolean valid(TaskInfoBO taskInfo) {
        Optional<LoadResult> loadResult = findLoadResult(taskInfo);
        return !loadResult.isPresent();
    }

    @Override
    public boolean valid(TaskInfoBO taskInfo, LoadInputMeta loadInputMeta) {
        boolean isValid;
        try {
            Optional<LoadResult> loadResult = findLoadResult(taskInfo);
            isValid = !loadResult.isPresent();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            // If the lookup throws, the task is treated as not yet loaded and is let through.
            isValid = true;
        }
        FineLoggerFactory.getLogger().info("[AlreadyPreLoadValidator] Check {} Is {}", UpdatePrintUtils.createLog(taskInfo.tableId()), isValid);
        return isValid;
    }

    private Optional<LoadResult> findLoadResult(TaskInfoBO taskInfo) {
        // Matching uses CompareUtils.isEqual on the whole task info rather than on the table id
        // alone; any one match is enough.
        return loadOutputMeta.getResult().stream().filter(loadResult -> (CompareUtils.isEqual(taskInfo, loadResult.getTaskInfo()))).findAny();
    }

}
