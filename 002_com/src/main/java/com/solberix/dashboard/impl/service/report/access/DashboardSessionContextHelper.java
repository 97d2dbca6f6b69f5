/*
 * Implements BISessionContextHelper for dashboard sessions by delegating to the report cells of
 * DashboardCellCreator and to FineUserUtils. It keeps no state, so
 * WebDashboardOpenService.createSession gives the single INSTANCE to every session it creates.
 */
package com.solberix.dashboard.impl.service.report.access;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.structure.session.BISessionContextHelper;
import com.solberix.utils.StringUtils;
import com.fr.decision.authority.data.User;

import java.util.Optional;

/**
 * Name and user look-ups for the usage records of an open dashboard session: the report's name,
 * its full catalogue path and the id of a user name. A missing report gives an empty name, a
 * missing user a null id.
 */
public class DashboardSessionContextHelper implements BISessionContextHelper {

    /**
     * Shared instance; the class has no fields, so one object serves every session.
     */
    public static final DashboardSessionContextHelper INSTANCE = new DashboardSessionContextHelper();

    @Override
    public String getReportName(String reportId) throws Exception {
        Optional<ReportBean> optional = DashboardCellCreator.reportBean().getReportBeanByReportId(reportId);
        // Reads the whole report bean, only to get its name.
        return optional.isPresent() ? optional.get().getReportName() : StringUtils.EMPTY;
    }

    @Override
    public String getReportRealName(String reportId) throws Exception {
        // The full catalogue path comes from the report index, not from the report bean used for
        // the plain name.
        return DashboardCellCreator.reportIndex().getReportFullPathName(reportId);
    }

    @Override
    public String getUserId(String userName) throws Exception {
        User user = FineUserUtils.getUserByUserName(userName);
        return user == null ? null : user.getId();
    }
}
