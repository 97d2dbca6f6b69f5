/*
 * Contract for a pre-load check, where valid tells whether the task may load, plus a helper that
 * formats a task as transferName(packageName).
 */
package com.solberix.update.core.load.validator;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.fr.log.FineLoggerFactory;

public interface PreLoadValidator {

    boolean valid(TaskInfoBO taskInfo, LoadInputMeta loadInputMeta);

    default String createExceptionMsg(TaskInfoBO taskInfoBO) {
        String transferName = "";
        String packageName = "";
        try {
            transferName = taskInfoBO.transferName();
            packageName = taskInfoBO.packageName();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, e.getMessage());
        }
        return String.format("%s(%s)", transferName, packageName);
    }
}
