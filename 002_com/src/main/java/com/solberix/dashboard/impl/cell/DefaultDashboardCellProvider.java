/*
 * Supplies the dashboard's cell implementations, with one method for each kind of cell. Each call
 * builds a new object, and nothing is cached or shared here.
 */
package com.solberix.dashboard.impl.cell;

import com.solberix.dashboard.api.cell.DashboardCellProvider;
import com.solberix.dashboard.api.cell.DashboardTableCell;
import com.solberix.dashboard.api.cell.DashboardWidgetExecutorCell;
import com.solberix.dashboard.api.cell.ReportAuthCell;
import com.solberix.dashboard.api.cell.ReportBeanCell;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.dashboard.api.cell.ReportStyleCell;
import com.solberix.dashboard.api.cell.ReportTableCell;
import com.solberix.dashboard.api.cell.ReportWarningCell;
import com.solberix.dashboard.impl.report.bean.dao.ReportBeanCellImpl;
import com.solberix.dashboard.impl.report.index.dao.ReportIndexCellImpl;
import com.solberix.dashboard.impl.report.style.ReportStyleCellImpl;
import com.solberix.dashboard.impl.table.DashboardTableCellImpl;
import com.solberix.dashboard.impl.widget.DashboardWidgetExecutorCellImpl;

public class DefaultDashboardCellProvider implements DashboardCellProvider {

    @Override
    public ReportIndexCell reportIndex() {
        return new ReportIndexCellImpl();
    }

    @Override
    public ReportWarningCell reportWarning() {
        // The warning cell stores and queries ReportWarning records, and reports failures as
        // false, empty or an empty list.
        return new ReportWarningCellImpl();
    }

    @Override
    public ReportStyleCell reportStyle() {
        return new ReportStyleCellImpl();
    }

    @Override
    public ReportBeanCell reportBean() {
        return new ReportBeanCellImpl();
    }

    @Override
    public DashboardTableCell table() {
        return new DashboardTableCellImpl();
    }

    @Override
    public DashboardWidgetExecutorCell widgetExecutor() {
        return new DashboardWidgetExecutorCellImpl();
    }

    @Override
    public ReportTableCell reportTable() {
        // The table cell keeps and queries the index of which data tables each report uses.
        return new ReportTableCellImpl();
    }

    @Override
    public ReportAuthCell reportAuth() {
        // The auth cell answers share, edit, view, export and create permission questions for a
        // user.
        return new ReportAuthCellIml();
    }
}
