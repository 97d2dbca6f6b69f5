/*
 * Records when the table's data was last updated, taken from the analysis entry info, then
 * continues the chain.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.status.table.chain.Processor;
import com.solberix.update.core.impl.status.table.chain.ProcessorChain;

import java.util.Optional;

public class TableUpdateTableEndTimeProcessor implements Processor<String, TableUpdateStatusResultBean> {
    @Override
    public void invoke(String tableId, TableUpdateStatusResultBean tableUpdateCombinedStatus, ProcessorChain<String, TableUpdateStatusResultBean> chain) {
        Optional<EntryInfo> optional = UpdateCoreService.bundle().analysis().getEntryInfo(tableId);
        if (optional.isPresent()) {
            tableUpdateCombinedStatus.setEndTime(optional.get().getDataUpdateTime());
        } else {
            // Zero stands for no entry info; the current-type step treats an end time of 0 as not
            // updated, so such a table cannot get type 4.
            tableUpdateCombinedStatus.setEndTime(0);
        }
        chain.invoke(tableId, tableUpdateCombinedStatus);
    }
}
