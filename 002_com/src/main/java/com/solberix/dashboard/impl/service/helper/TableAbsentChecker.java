/*
 * Checks that the table a widget reads from exists, ignoring authority, and throws
 * FineTableAbsentException when it does not. A widget with no table name passes without a check.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;

public class TableAbsentChecker {


    public static void check(WidgetBean widgetBean) throws FineEngineException {
        String tableName = widgetBean.getTableName();
        if (tableName == null) {
            return;
        }
        // The provider is chosen by table name, so the existence check runs against whichever
        // engine handles that table.
        WidgetCellProvider cellProviderByTable = WidgetCellCreator.getCellProviderByTable(tableName);
        if (!cellProviderByTable.tableCell().isTableExistWithoutAuth(tableName)) {
            throw new FineTableAbsentException("table : " + tableName + " is absent!");
        }
    }
}
