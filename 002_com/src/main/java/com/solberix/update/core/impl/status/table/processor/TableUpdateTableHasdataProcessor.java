/*
 * Sets the hasdata flag from whether the table exists in the database, then continues the chain.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.update.core.impl.status.table.chain.Processor;
import com.solberix.update.core.impl.status.table.chain.ProcessorChain;
import com.solberix.update.core.impl.utils.UpdateServiceUtils;

public class TableUpdateTableHasdataProcessor implements Processor<String, TableUpdateStatusResultBean> {
    @Override
    public void invoke(String tableId, TableUpdateStatusResultBean tableUpdateCombinedStatus, ProcessorChain<String, TableUpdateStatusResultBean> chain) {
        // Must run before the current-type step, which reads this flag to decide whether the table
        // counts as unloaded.
        boolean existInDB = UpdateServiceUtils.isExistInDB(tableId);
        tableUpdateCombinedStatus.setHasdata(existInDB);
        chain.invoke(tableId, tableUpdateCombinedStatus);
    }
}
