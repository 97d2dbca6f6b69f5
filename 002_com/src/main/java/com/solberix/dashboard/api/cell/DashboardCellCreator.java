/*
 * Static access point to the dashboard cells. Each accessor asks the current provider at call
 * time, so after register swaps the provider, all later calls reach the new one, while cells
 * already handed out stay as they were. reset installs a fresh default provider. register stores
 * whatever it is given, so registering null makes later accessor calls throw until reset runs.
 */
package com.solberix.dashboard.api.cell;

import com.solberix.common.api.cell.user.UserCell;
import com.solberix.dashboard.impl.cell.DefaultDashboardCellProvider;

public class DashboardCellCreator {
    private static DashboardCellProvider provider = new DefaultDashboardCellProvider();

    public static ReportIndexCell reportIndex() {
        return provider.reportIndex();
    }

    public static ReportWarningCell reportWarning() {
        return provider.reportWarning();
    }

    public static ReportStyleCell reportStyle() {
        return provider.reportStyle();
    }

    public static ReportBeanCell reportBean() {
        return provider.reportBean();
    }

    public static DashboardTableCell table() {
        return provider.table();
    }

    public static DashboardWidgetExecutorCell widgetExecutor() {
        return provider.widgetExecutor();
    }

    public static ReportTableCell reportTable() {
        return provider.reportTable();
    }

    public static UserCell user() {
        return provider.user();
    }

    public static ReportAuthCell reportAuthCell() {
        return provider.reportAuth();
    }

    public static void register(DashboardCellProvider provider) {
        DashboardCellCreator.provider = provider;
    }

    public static void reset() {
        provider = new DefaultDashboardCellProvider();
    }

}
