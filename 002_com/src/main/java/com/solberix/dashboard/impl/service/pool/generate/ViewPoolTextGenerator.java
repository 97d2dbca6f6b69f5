/*
 * Builds the pool for viewing a report. Two users are involved: the pool is built for the user
 * given by the open-view helper, while the export, save-as and edit flags and the userId entry
 * come from the user identified by the request cookie. The record type is BI view and the route is
 * empty.
 */
package com.solberix.dashboard.impl.service.pool.generate;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineOpenReportUserHelper;
import com.solberix.dashboard.impl.helper.FineReportPoolBeanCreator;
import com.solberix.dashboard.impl.helper.FineReportPoolFactory;
import com.fr.decision.authority.data.User;
import com.fr.general.BIDeclareRecordType;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ViewPoolTextGenerator extends AbstractPoolTextGenerator {

    @Override
    protected String getRenderText(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(httpServletRequest);
        ReportBean reportBean = getReportBean(reportId);
        // The report bean is loaded first, so an unknown report id fails before any user lookup.
        return poolToString(view(httpServletRequest, reportId, reportBean));
    }


    private FineReportPool view(HttpServletRequest req, String reportId, ReportBean reportBean) throws Exception {
        User user = FineOpenReportUserHelper.getOpenViewReportUser(req, reportId);
        FineReportPool pool = FineReportPoolFactory.create(FineReportPoolBeanCreator.create(req, reportBean, user));
        Map<String, Object> confPool = pool.getConfPool();
        // Permissions are judged for the cookie user, which can differ from the user the pool was
        // built for.
        User realUser = FineUserUtils.getUserByRequestCookie(req);
        confPool.put("exported", getReportAuthCell().haveReportExportAuth(realUser.getId(), reportId));
        confPool.put("saveAuth", getReportAuthCell().haveSaveAsAuth(realUser));
        confPool.put("editAuth", getReportAuthCell().hadEditAuth(realUser.getId(), reportId));
        confPool.put("type", BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark());
        // Exposes the cookie user's id to the script, not the open-view user's.
        confPool.put("userId", realUser.getId());
        customWidgetEngineInfo(confPool, reportBean);
        pool.setModuleRouter("");
        return pool;
    }
}
