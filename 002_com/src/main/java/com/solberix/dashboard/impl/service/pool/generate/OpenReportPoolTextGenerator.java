/*
 * Builds the pool for opening a report through an entry, which may be a plain view or a share. The
 * report index must exist; otherwise the request fails before any user or bean lookup. The user is
 * resolved from the request, entry type and index, and then the pool gets its route, its three
 * permission flags and the widget engine info before being serialized.
 */
package com.solberix.dashboard.impl.service.pool.generate;

import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineReportPoolBeanCreator;
import com.solberix.dashboard.impl.helper.FineReportPoolFactory;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.locale.InterProviderFactory;

import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenReportPoolTextGenerator extends AbstractPoolTextGenerator {

    private static final String SHARE_MODEL = "/report/share";

    /**
     * SHARE maps to the share route; every other entry type, including the default VIEW, gets an
     * empty route.
     */
    private static String customModelRoute(FineReportEntryType entryType) {
        if (FineReportEntryType.SHARE.equals(entryType)) {
            return SHARE_MODEL;
        }
        return "";
    }

    @Override
    protected String getRenderText(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(httpServletRequest);
        String entryId = FineDashBoardUtils.getDashboardRequestEntryId(httpServletRequest);
        // A request without an entry type is treated as VIEW.
        FineReportEntryType entryType = FineDashBoardUtils.getDashboardRequestEntryType(httpServletRequest, FineReportEntryType.VIEW);
        Optional<ReportIndex> optional = getReportIndexCell().find(reportId);
        if (optional.isPresent()) {
            ReportIndex reportIndex = optional.get();
            User user = FineDashBoardUtils.getUser(httpServletRequest, entryType, reportIndex);
            ReportBean reportBean = getReportBean(reportId);
            FineReportPool pool = FineReportPoolFactory.create(FineReportPoolBeanCreator.create(httpServletRequest, reportBean, user));
            pool.setModuleRouter(customModelRoute(entryType));
            customConfPool(pool, user, reportId, entryId);
            customWidgetEngineInfo(pool.getConfPool(), reportBean);
            return poolToString(pool);
        }
        // Unlike getReportBean, the id is passed as a message argument rather than appended to the
        // text.
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent"), new Object[]{reportId});
    }


    private void customConfPool(FineReportPool pool, User user, String reportId, String entryId) {
        Map<String, Object> confPool = pool.getConfPool();
        // Export permission is checked per entry id as well as per user and report.
        confPool.put("exported", getReportAuthCell().haveExportAuth(entryId, user.getId(), reportId));
        // Save-as permission depends only on the user, not on this report.
        confPool.put("saveAuth", getReportAuthCell().haveSaveAsAuth(user));
        confPool.put("editAuth", getReportAuthCell().hadEditAuth(user.getId(), reportId));
    }
}
