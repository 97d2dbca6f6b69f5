/*
 * Derives a numeric update state for a table from loading and waiting checks, the last update
 * record, and the hasdata and end-time fields set by earlier steps, so it must run after those
 * steps. The result decides whether the start-time and progress steps that follow do anything.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.status.table.chain.Processor;
import com.solberix.update.core.impl.status.table.chain.ProcessorChain;
import com.solberix.update.core.impl.utils.UpdateServiceUtils;
import com.solberix.update.core.manager.bean.UpdateInfo;
import com.solberix.utils.CompareUtils;

import java.util.Optional;

public class TableUpdateTableCurrentTypeProcessor implements Processor<String, TableUpdateStatusResultBean> {
    @Override
    public void invoke(String tableId, TableUpdateStatusResultBean tableUpdateCombinedStatus, ProcessorChain<String, TableUpdateStatusResultBean> chain) {
        int updateType = getUpdateType(tableId, tableUpdateCombinedStatus.isHasdata(), tableUpdateCombinedStatus.getEndTime());
        tableUpdateCombinedStatus.setCurrentType(updateType);
        chain.invoke(tableId, tableUpdateCombinedStatus);
    }

    /**
     * Checks are ordered by priority: loading 1, waiting 2, last update failed 3, updated 4,
     * otherwise 0. For example, a table that is neither loading nor waiting, with no failed record
     * and an end time of 0, gets 0.
     */
    private int getUpdateType(String tableId, boolean hasData, long endTime) {
        if (UpdateServiceUtils.isTableLoading(tableId)) {
            // loading
            return 1;
        }
        if (UpdateServiceUtils.isTableWaiting(tableId)) {
            // waiting
            return 2;
        }
        Optional<UpdateInfo> optional = UpdateCoreService.manger().queryLastUpdateInfo(tableId);
        if (isLastFail(optional)) {
            // last update failed
            return 3;
        }
        if (endTime != 0 && !isNotLoad(tableId, optional, hasData)) {
            // updated
            return 4;
        }
        return 0;
    }

    /**
     * A table counts as unloaded only when it has no data, no update record and is empty; having
     * data always means loaded.
     */
    private boolean isNotLoad(String tableId, Optional<UpdateInfo> optional, boolean hasData) {
        if (hasData) {
            return false;
        } else {
            return !optional.isPresent() && UpdateServiceUtils.isEmpty(tableId);
        }
    }


    private boolean isLastFail(Optional<UpdateInfo> optional) {
        // An absent record counts as not failed.
        return optional.filter(updateInfo -> CompareUtils.isEqual(Status.WRONG, updateInfo.getUpdateStatus())).isPresent();
    }
}
