/*
 * Marks whether the table's config is out of sync by storing the negation of the sync check, then
 * continues the chain.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.update.core.impl.status.table.chain.Processor;
import com.solberix.update.core.impl.status.table.chain.ProcessorChain;
import com.solberix.update.core.impl.utils.UpdateServiceUtils;

public class TableUpdateTableDiffConfProcessor implements Processor<String, TableUpdateStatusResultBean> {
    @Override
    public void invoke(String tableId, TableUpdateStatusResultBean tableUpdateCombinedStatus, ProcessorChain<String, TableUpdateStatusResultBean> chain) {
        // Only TableUpdateTableProcessorChain includes this step, so beans from the other chain
        // never have this flag set here.
        tableUpdateCombinedStatus.setDiffConf(!UpdateServiceUtils.isTableConfigSync(tableId));
        chain.invoke(tableId, tableUpdateCombinedStatus);
    }
}
