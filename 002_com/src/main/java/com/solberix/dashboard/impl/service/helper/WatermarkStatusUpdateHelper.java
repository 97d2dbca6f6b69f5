/*
 * Sets the watermark flag of each listed dashboard's index record to the bean's status, one record
 * at a time, and reports whether all of them succeeded. Each dashboard is checked for existence
 * and for the user's edit right before it is changed.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.dashboard.api.bean.report.WatermarkStatusBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

/**
 * Turns the watermark of dashboards on or off for a user, on the dashboards the user may edit.
 */
public class WatermarkStatusUpdateHelper {

    private final User user;

    public WatermarkStatusUpdateHelper(User user) {
        this.user = user;
    }

    /**
     * @return true when every dashboard of the bean was updated; an unknown dashboard, one the user
     * may not edit, or a failure makes it false (the others are still updated)
     */
    public Boolean updateWatermark(WatermarkStatusBean bean) {
        // Stays true only while every id is found, editable and updated, so an empty id list
        // returns true.
        boolean all = true;
        // No bean, or no id list, counts as success and changes nothing.
        if (bean == null || bean.getReportIds() == null) {
            return true;
        }
        for (String reportId : bean.getReportIds()) {
            try {
                Optional<ReportIndex> index = DashboardCellCreator.reportIndex().find(reportId);
                if (!index.isPresent() || !DashboardCellCreator.reportAuthCell().hadEditAuth(user.getId(), reportId)) {
                    all = false;
                    continue;
                }
                ReportIndex reportIndex = index.get();
                reportIndex.setWatermark(bean.getStatus());
                // The update's own result is combined in, so a false answer marks failure but the
                // loop goes on to the next id.
                all &= DashboardCellCreator.reportIndex().update(reportIndex);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                all = false;
            }
        }
        return all;
    }
}
