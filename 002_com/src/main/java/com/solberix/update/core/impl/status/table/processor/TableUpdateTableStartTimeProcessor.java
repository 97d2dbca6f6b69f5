/*
 * For a loading table, copies the start time of its last update record into the bean for the
 * progress step, then continues the chain.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.status.table.chain.Processor;
import com.solberix.update.core.impl.status.table.chain.ProcessorChain;
import com.solberix.update.core.manager.bean.UpdateInfo;

import java.util.Optional;

public class TableUpdateTableStartTimeProcessor implements Processor<String, TableUpdateStatusResultBean> {
    @Override
    public void invoke(String tableId, TableUpdateStatusResultBean tableUpdateCombinedStatus, ProcessorChain<String, TableUpdateStatusResultBean> chain) {
        // only while loading
        if (tableUpdateCombinedStatus.getCurrentType() == 1) {
            Optional<UpdateInfo> optional = UpdateCoreService.manger().queryLastUpdateInfo(tableId);
            optional.ifPresent(updateInfo -> tableUpdateCombinedStatus.setStartTime(updateInfo.getStartTime()));
        }
        chain.invoke(tableId, tableUpdateCombinedStatus);
    }
}
