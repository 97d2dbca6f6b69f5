/*
 * Decides whether a user may see a table widget. When the widget names a table, the authority cell
 * of the given cell provider checks that table for the user. A table name that NullUtils treats as
 * null passes with no check.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

public class DashBoardTablePrivilegeChecker {

    public static boolean checkPrivilege(AbstractTableWidget fineWidget, FineAuthorityUser authorityUser, WidgetCellProvider widgetCellProvider) {
        String tableName = fineWidget.getTableName();
        if(!NullUtils.isNull(tableName)){
            return widgetCellProvider.getAuthorityWidgetCell().checkTablePrivilege(tableName, authorityUser);
        }
        return true;
    }
}
