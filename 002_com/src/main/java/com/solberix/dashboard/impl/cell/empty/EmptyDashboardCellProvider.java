/*
 * Supplies placeholder cells for a dashboard with no backing storage. The index, warning, style
 * and table accessors return the Empty implementations below, with a new instance on each call.
 * The bean, dashboard table, widget executor and auth accessors return null, so callers of those
 * four must handle a missing cell.
 */
package com.solberix.dashboard.impl.cell.empty;

import com.solberix.dashboard.api.cell.DashboardCellProvider;
import com.solberix.dashboard.api.cell.DashboardTableCell;
import com.solberix.dashboard.api.cell.DashboardWidgetExecutorCell;
import com.solberix.dashboard.api.cell.ReportAuthCell;
import com.solberix.dashboard.api.cell.ReportBeanCell;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.dashboard.api.cell.ReportStyleCell;
import com.solberix.dashboard.api.cell.ReportTableCell;
import com.solberix.dashboard.api.cell.ReportWarningCell;

public class EmptyDashboardCellProvider implements DashboardCellProvider {

    @Override
    public ReportIndexCell reportIndex() {
        return new EmptyReportIndexCell();
    }

    @Override
    public ReportWarningCell reportWarning() {
        return new EmptyReportWarningCell();
    }

    @Override
    public ReportStyleCell reportStyle() {
        return new EmptyReportStyleCellImpl();
    }

    /**
     * Callers must null-check the result here and in the three accessors that follow.
     */
    @Override
    public ReportBeanCell reportBean() {
        return null;
    }

    @Override
    public DashboardTableCell table() {
        return null;
    }

    @Override
    public DashboardWidgetExecutorCell widgetExecutor() {
        return null;
    }

    @Override
    public ReportTableCell reportTable() {
        return new EmptyReportTableCell();
    }

    @Override
    public ReportAuthCell reportAuth() {
        return null;
    }
}
