/*
 * Builds the localized prefix put in front of update error messages for a table or relation load,
 * naming the creator, package and table. It also prepends such a prefix to a message.
 */
package com.solberix.update.core.manager.utils;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.manager.bean.UpdateSubTask;
import com.fr.locale.InterProviderFactory;

import java.util.Optional;

public class UpdateExceptionPrefixUtils {
    private static final String RELATION_PREFIX = InterProviderFactory.getProvider().getLocText("BI-Spider_Relation_Load_Error");
    private static final String TABLE_PREFIX = InterProviderFactory.getProvider().getLocText("BI-Spider_Table_Load_Error");

    public static String buildUpdateExceptionPrefix(UpdateSubTask task) {
        String tableId = task.getTaskInfo().tableId();
        String packageName = task.getTaskInfo().packageName();
        String tableName = task.getTaskInfo().transferName();

        // A relation load yields "(creator) pkg/table : <relation error text> - ". Other loads use
        // the table error text and append the not-extracted note, for example "(creator) pkg/table
        // : <table error> - (<note>) " when the table is not extracted.
        if (task.getLoadType() == LoadType.RELATION) {
            return String.format("%s%s/%s : %s - ",
                    getCreatorName(task.getTaskInfo()), packageName, tableName, RELATION_PREFIX);
        } else {
            return String.format("%s%s/%s : %s - %s",
                    getCreatorName(task.getTaskInfo()), packageName, tableName, TABLE_PREFIX, isTableExtract(task.getTaskInfo()));
        }
    }

    public static String concat(String prefix, String msg) {
        // A null prefix counts as empty, so the message comes back unchanged.
        return Optional.ofNullable(prefix).orElse("").concat(msg);
    }

    private static String isTableExtract(TaskInfoBO taskInfo) {
        String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Not_Extract_Data");
        return taskInfo.isExtract() ? "" : "(" + msg + ") ";
    }

    private static String getCreatorName(TaskInfoBO taskInfo) {
        return "(" + taskInfo.updateBundle().common().getCreateUserName(taskInfo.tableId()) + ") ";
    }
}
