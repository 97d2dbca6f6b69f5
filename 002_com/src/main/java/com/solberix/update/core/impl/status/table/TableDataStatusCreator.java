/*
 * Works out a numeric data status for one table, found by name, and wraps it in a
 * TableDataStatusResultBean. create runs an ordered chain of checks and returns at the first
 * match, so moving a check changes which code wins. The status comes from the live task store
 * first and from the last recorded update otherwise; failed updates also carry their error code
 * and a limit read from client config.
 */
package com.solberix.update.core.impl.status.table;

import com.solberix.burger.api.response.configuration.table.TableDataStatusResultBean;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.update.core.impl.utils.UpdateServiceUtils;
import com.solberix.update.core.manager.bean.UpdateInfo;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.math.BigDecimal;
import java.util.Optional;

public class TableDataStatusCreator {

    private static int HUNDRED = 100;
    private static int ONE = 1;
    private String tableName;

    public TableDataStatusCreator(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Four of the listed error codes give 6, one gives 7, and any other code gives 5.
     */
    private int getTableStatus(int errorCode) {
        switch (errorCode) {
            case 61300417:
            case 61300421:
            case 61300423:
            case 61300424:
                return 6;
            case 61300418:
                return 7;
            default:
                return 5;
        }
    }

    public TableDataStatusResultBean create() {
        UpdateBundle bundle = UpdateCoreService.bundle();
        // An unknown table name falls through with an empty id rather than stopping here.
        String tableId = bundle.common().getTableIdByName(tableName).orElse("");
        if (!bundle.common().isAnalysisTable(tableId) || !bundle.common().isExtract(tableId)) {
            return new TableDataStatusResultBean(tableName, 0);
        }
        if (UpdateServiceUtils.isDataAvailable(tableId)) {
            return new TableDataStatusResultBean(tableName, 0);
        }
        if (UpdateServiceUtils.isTableWaiting(tableId)) {
            return new TableDataStatusResultBean(tableName, 3);
        }
        UpdateStatus updateStatus = getUpdateStatus(tableId);
        Status dataStatus = updateStatus.getDataStatus();
        if (NullUtils.isNull(dataStatus)) {
            return new TableDataStatusResultBean(tableName, 1);
        }
        if (CompareUtils.isEqual(dataStatus, Status.LOADING)) {
            return new TableDataStatusResultBean(tableName, 4);
        }
        // A WRONG result counts only if the update ended after the table's config last changed; an
        // older failure falls through to the later checks.
        if (updateStatus.getEndTime() > bundle.common().getConfigUpdateTime(tableId)
                && CompareUtils.isEqual(dataStatus, Status.WRONG)) {
            int errorCode = updateStatus.getErrorCode();
            return new TableDataStatusResultBean(tableName, getTableStatus(errorCode), errorCode, getLimitFromErrorCode(errorCode));
        }
        if (!UpdateServiceUtils.isTableConfigSync(tableId)) {
            return new TableDataStatusResultBean(tableName, 1);
        }
        if (bundle.common().isUnExtractBaseTableConfigModified(tableId)) {
            return new TableDataStatusResultBean(tableName, 2);
        }
        // A successful update still reports 1 when the table is not found in the database.
        if (dataStatus == Status.SUCCESS) {
            if (!bundle.common().isExistInDB(tableId)) {
                return new TableDataStatusResultBean(tableName, 1);
            }
            return new TableDataStatusResultBean(tableName, 0);
        }
        return new TableDataStatusResultBean(tableName, 0);
    }

    private double getLimitFromErrorCode(int errorCode) {
        // Each of the four codes that map to 6 reads its own limit from client config; every other
        // code gives 0.
        switch (errorCode) {
            case 61300417:
                return getRoundUpDouble(ClientConfig.INSTANCE.getLong(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_UNIT));
            case 61300421:
                return getRoundUpDouble(ClientConfig.INSTANCE.getLong(ClientPropertyKey.SPIDER_UPDATE_FAST_COMPUTE_LIMIT_CELL));
            case 61300423:
                return getRoundUpDouble(ClientConfig.INSTANCE.getLong(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_ROW));
            case 61300424:
                return getRoundUpDouble(ClientConfig.INSTANCE.getLong(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_MEMORY));
            default:
                return 0;
        }
    }

    /**
     * Rounds up to the next multiple of one hundred, then divides by one hundred: 12345 gives 123
     * by integer division, 12300 is below 12345 so it becomes 124, and the result is 1.24; 12300
     * stays at 123 and gives 1.23.
     */
    private double getRoundUpDouble(long value) {
        BigDecimal hundred = BigDecimal.valueOf(HUNDRED);
        BigDecimal temp = BigDecimal.valueOf(value / HUNDRED);
        BigDecimal decimal = BigDecimal.valueOf(value);
        if (decimal.compareTo(temp.multiply(hundred)) > 0) {
            temp = temp.add(BigDecimal.valueOf(ONE));
        }
        return temp.divide(hundred).doubleValue();
    }

    private UpdateStatus getUpdateStatus(String tableId) {
        // The live status from TaskStatusManager is preferred; the last update info fills it only
        // when that is null, but supplies errorCode and endTime whenever it is present.
        Status dataStatus = TaskStatusManager.getInstance().getStatusByTableId(tableId);
        int errorCode = 0;
        // With no recorded update, errorCode stays 0 and endTime 0, and that 0 is what create
        // compares with the config update time.
        long endTime = 0L;
        Optional<UpdateInfo> optional = UpdateCoreService.manger().queryLastUpdateInfo(tableId);
        if (optional.isPresent()) {
            UpdateInfo detail = optional.get();
            if (NullUtils.isNull(dataStatus)) {
                dataStatus = detail.getUpdateStatus();
            }
            errorCode = detail.getErrorCode();
            endTime = detail.getEndTime();
        }
        return new UpdateStatus(dataStatus, errorCode, endTime);
    }

    /**
     * Snapshot of status, error code and end time that create reads its decisions from.
     */
    private class UpdateStatus {

        private Status dataStatus;
        private int errorCode;
        private long endTime;

        public UpdateStatus(Status dataStatus, int errorCode, long endTime) {
            this.dataStatus = dataStatus;
            this.errorCode = errorCode;
            this.endTime = endTime;
        }

        public Status getDataStatus() {
            return dataStatus;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
