/*
 * Builds the pool for editing a report. The user comes from the open-edit helper, export
 * permission is checked for that user on this report, save is always allowed, the editAuth flag is
 * false, the record type is BI edit and the module route is empty.
 */
package com.solberix.dashboard.impl.service.pool.generate;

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

public class EditPoolTextGenerator extends AbstractPoolTextGenerator {

    @Override
    protected String getRenderText(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(httpServletRequest);
        User user = FineOpenReportUserHelper.getOpenEditReportUser(httpServletRequest, reportId);
        ReportBean reportBean = getReportBean(reportId);
        FineReportPool pool = FineReportPoolFactory.create(FineReportPoolBeanCreator.create(httpServletRequest, reportBean, user));
        Map<String, Object> confPool = pool.getConfPool();
        // Looked up by user id and report id, so it reflects this user's export right on this
        // particular report.
        confPool.put("exported", getReportAuthCell().haveReportExportAuth(user.getId(), reportId));
        confPool.put("saveAuth", true);
        confPool.put("editAuth", false);
        confPool.put("type", BIDeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark());
        customWidgetEngineInfo(confPool, reportBean);
        // An empty route adds no module path, unlike the share route used for shared reports.
        pool.setModuleRouter("");
        return poolToString(pool);
    }

}
