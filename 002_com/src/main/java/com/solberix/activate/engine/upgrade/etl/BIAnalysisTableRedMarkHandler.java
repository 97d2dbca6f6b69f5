/*
 * Rewrites the commonTable lists on the field items of analysis tables so that the items agree
 * with one another. update loads every business table without an authority check and keeps only
 * the FineAnalysisTable ones. It passes each of those to treatAnalysisTableCommonTableSetting,
 * which reads the items of the table's first operator when that operator is a SelectFieldBean. The
 * first non-empty item list becomes the shared value, and needHandle decides whether any item must
 * change. When one must, every item gets its own copy of the shared value and the table is saved
 * as the given user.
 */
package com.solberix.activate.engine.upgrade.etl;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class BIAnalysisTableRedMarkHandler {
    /**
     * Used both to read all tables and to write changed ones back.
     */
    private FineTableService tableService;
    /**
     * Passed only to updateBusinessTable; reading the tables does not use it.
     */
    private UserAuthority user;

    public BIAnalysisTableRedMarkHandler(FineTableService tableService, UserAuthority user) {
        this.tableService = tableService;
        this.user = user;
    }

    public void update() {
        FineLoggerFactory.getLogger().info("*******treat analysisTable redMark start********");
        List<FineBusinessTable> allTable;
        try {
            allTable = tableService.getAllBusinessTableWithoutAuth();
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error("get all table error!");
            allTable = new ArrayList<>();
        }
        allTable.stream().filter(t -> t instanceof FineAnalysisTable).forEach(t -> {
            // Errors are caught per table, so a failing table is logged by its transfer name and
            // the remaining tables are still processed.
            try {
                treatAnalysisTableCommonTableSetting((FineAnalysisTable) t);
            } catch (FineEngineException e1) {
                FineLoggerFactory.getLogger().error(e1, "update table {} error!", t.getTransferName());
            }
        });
        FineLoggerFactory.getLogger().info("*******treat analysisTable redMark end********");
    }

    private void treatAnalysisTableCommonTableSetting(FineAnalysisTable table) throws FineEngineException {
        List<OperatorBean> operators = table.getOperatorBeans();
        if (CollectionUtils.isEmpty(operators)) {
            return;
        }
        // Only the first operator is examined; a table whose first step is not a field selection
        // is left untouched.
        OperatorBean bean = operators.get(0);
        if (!(bean instanceof SelectFieldBean)) {
            return;
        }
        List<SelectFieldBeanItem> value = ((SelectFieldBean) bean).getValue();
        if (CollectionUtils.isEmpty(value)) {
            return;
        }
        List<String> commonTable = getCommonTable(value);
        if (!needHandle(value, commonTable)) {
            return;
        }
        for (SelectFieldBeanItem item : value) {
            // Each item gets a fresh copy so the items never share one list. The copy is built
            // before the set, so the item whose list was chosen as commonTable still copies its
            // old contents.
            item.setCommonTable(new ArrayList<>(commonTable));
        }
        tableService.updateBusinessTable(user, table);
    }

    /**
     * 更新的前提是，所有字段的红色点点中的第一个不一致或者有字段没有红色点点
     */
    private boolean needHandle(List<SelectFieldBeanItem> value, List<String> commonTable) {
        // An empty commonTable means no item had one, so there is nothing to spread. Only first
        // entries are compared. For example, items [t1,t2] and [t1] need no update, while [t1,t2]
        // and [] or [t1,t2] and [t3] do, and all items then get [t1,t2].
        if (CollectionUtils.isEmpty(commonTable)) {
            return false;
        }
        for (SelectFieldBeanItem item : value) {
            List<String> itemCommonTable = item.getCommonTable();
            if (CollectionUtils.isEmpty(itemCommonTable) || !CompareUtils.isEqual(itemCommonTable.get(0), commonTable.get(0))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取第一个不为空的红色点点
     */
    private List<String> getCommonTable(List<SelectFieldBeanItem> value) {
        // Returns the chosen item's own list rather than a copy, or a new empty list when every
        // item's list is empty.
        List<String> commonTable = new ArrayList<>();
        for (SelectFieldBeanItem item : value) {
            if (CollectionUtils.isNotEmpty(item.getCommonTable())) {
                commonTable = item.getCommonTable();
                break;
            }
        }
        return commonTable;
    }
}
