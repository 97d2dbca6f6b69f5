/*
 * Builds status beans for a list of table names, running one of two processor chains per table
 * depending on whether config differences are ignored.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class TableUpdateCombinedStatusCreator {
    private boolean ignoreDiffConf;

    public TableUpdateCombinedStatusCreator(boolean ignoreDiffConf) {
        this.ignoreDiffConf = ignoreDiffConf;
    }

    /**
     * Names without a table id are skipped, beans with no table info are dropped, and the rest are
     * sorted by transfer name.
     */
    public List<TableUpdateStatusResultBean> create(List<String> tableNames) {
        return tableNames.stream()
                .map(tableName -> UpdateCoreService.bundle().common().getTableIdByName(tableName))
                .filter(Optional::isPresent)
                .map(opt -> createTableUpdateStatus(opt.get()))
                .filter(bean -> bean.getTable() != null)
                .sorted((o1, o2) -> CompareUtils.compare(o1.getTable().getTransferName(), o2.getTable().getTransferName()))
                .collect(Collectors.toList());
    }

    private TableUpdateStatusResultBean createTableUpdateStatus(String realTableId) {
        TableUpdateStatusResultBean updateCombinedStatus = new TableUpdateStatusResultBean();
        try {
            if (ignoreDiffConf) {
                // A fresh chain per table is needed because its position counter is never reset.
                PackageUpdateTableProcessorChain processorChain = new PackageUpdateTableProcessorChain();
                processorChain.invoke(realTableId, updateCombinedStatus);
            } else {
                TableUpdateTableProcessorChain processorChain = new TableUpdateTableProcessorChain();
                processorChain.invoke(realTableId, updateCombinedStatus);
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown, so the partly filled bean is still returned.
            FineLoggerFactory.getLogger().error("create table update combined status from table failed", e);
        }
        return updateCombinedStatus;
    }
}
