/*
 * Lists the factory methods that DashboardCellCreator delegates to. Implementations must supply
 * every cell except the user cell. Its default is a constructor reference, so each call of the
 * returned UserCell builds a new PlatformUserHelper.
 */
package com.solberix.dashboard.api.cell;

import com.solberix.common.api.cell.user.UserCell;
import com.solberix.common.impl.cell.user.platform.PlatformUserHelper;

public interface DashboardCellProvider {
    
    ReportIndexCell reportIndex();

    ReportWarningCell reportWarning();

    ReportStyleCell reportStyle();

    ReportBeanCell reportBean();

    DashboardTableCell table();

    DashboardWidgetExecutorCell widgetExecutor();

    ReportTableCell reportTable();

    ReportAuthCell reportAuth();

    default UserCell user() {
        return PlatformUserHelper::new;
    }

}
