/*
 * Builds the pool for a report opened through a share link. The viewer comes from the share-user
 * helper with entry type SHARE; export permission is taken from the link setting for the report
 * rather than from the user. Save and edit are both off, the top bar is hidden, the record type is
 * BI share and the route is the share module.
 */
package com.solberix.dashboard.impl.service.pool.generate;

import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineOpenReportUserHelper;
import com.solberix.dashboard.impl.helper.FineReportPoolBeanCreator;
import com.solberix.dashboard.impl.helper.FineReportPoolFactory;
import com.solberix.dashboard.impl.helper.PublicLinkExportProviderHelper;
import com.fr.decision.authority.data.User;
import com.fr.general.BIDeclareRecordType;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 报表分享
 */
public class SharePoolTextGenerator extends AbstractPoolTextGenerator {

    private static final String SHARE_MODEL = "/report/share";

    @Override
    protected String getRenderText(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(httpServletRequest);
        User user = FineOpenReportUserHelper.getShareUser(httpServletRequest, reportId, FineReportEntryType.SHARE);
        ReportBean reportBean = getReportBean(reportId);
        FineReportPool pool = FineReportPoolFactory.create(FineReportPoolBeanCreator.create(httpServletRequest, reportBean, user));
        Map<String, Object> confPool = pool.getConfPool();
        // Only the report id is passed, so the viewer plays no part in whether export is allowed.
        confPool.put("exported", PublicLinkExportProviderHelper.isExportableByLinkReportId(reportId));
        confPool.put("saveAuth", false);
        confPool.put("editAuth", false);
        // Only this generator sets hideTop; the others leave the key unset.
        confPool.put("hideTop", true);
        confPool.put("type", BIDeclareRecordType.EXECUTE_TYPE_BI_SHARE.getTypeMark());
        customWidgetEngineInfo(confPool, reportBean);
        pool.setModuleRouter(SHARE_MODEL);
        return poolToString(pool);
    }
}
