/*
 * Fills the bean's table info with the alias, transfer name and business table type of the table's
 * entry, then continues the chain. It runs first in both chains, so a missing entry stops every
 * later step.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableSimpleInfo;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.exception.ConfigAbsentException;
import com.solberix.update.core.impl.status.table.chain.Processor;
import com.solberix.update.core.impl.status.table.chain.ProcessorChain;

public class TableUpdateTableSimpleInfoProcessor implements Processor<String, TableUpdateStatusResultBean> {

    @Override
    public void invoke(String tableId, TableUpdateStatusResultBean tableUpdateCombinedStatus, ProcessorChain<String, TableUpdateStatusResultBean> chain) {
        // A missing entry throws ConfigAbsentException, which propagates out of the chain;
        // TableUpdateCombinedStatusCreator logs it and returns the bean without table info set.
        EntryInfo entryInfo = UpdateCoreService.bundle()
                .common()
                .getEntryInfo(tableId)
                .orElseThrow(ConfigAbsentException::new);
        tableUpdateCombinedStatus.setTable(getTableSimpleInfo(entryInfo));
        chain.invoke(tableId, tableUpdateCombinedStatus);
    }

    private TableSimpleInfo getTableSimpleInfo(EntryInfo entryInfo) {
        // The driver chosen for this entry supplies the adapter that reports the business table
        // type.
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        return new TableSimpleInfo(entryInfo.getAlias(), TransferNameUtils.getTransferName(entryInfo), driver.getAdapter().getBusinessTableType(entryInfo));
    }
}
