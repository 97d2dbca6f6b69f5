/*
 * Assembles the FineReportPoolBean that FineReportPoolFactory turns into report pools. The bean
 * holds the report's tables, the target user and a watermark, plus the client IP and locale when a
 * request is available. Both create variants resolve tables through DashboardCellCreator. Both
 * share getWatermark, which narrows the platform watermark by the report's own setting.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.foundation.api.utils.IPFactory;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.bean.security.WatermarkBean;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.web.utils.WebUtils;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

public class FineReportPoolBeanCreator {

    public static FineReportPoolBean create(HttpServletRequest req, ReportBean reportBean, User user) {
        FineReportPoolBean bean = new FineReportPoolBean();
        List<String> tables = DashboardCellCreator.reportTable().getReportUseTables(reportBean);
        String waterMarkUserName = "";
        try {
            // The watermark shows whoever is logged in on the request, which may differ from the
            // user passed in. If that lookup throws, the name stays empty and only a warning is
            // logged.
            User currentUser = FineUserUtils.getUserByRequestSafe(req);
            waterMarkUserName = currentUser.getUserName();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("can no get current login info ", e);
        }
        String ip = WebUtils.getIpAddr(req);
        WatermarkBean watermarkBean = getWatermark(ip, waterMarkUserName, reportBean.getReportId());
        Locale locale = WebServiceUtils.getLocale(req);
        bean.setIp(ip);
        bean.setLocale(locale);
        bean.setWatermarkBean(watermarkBean);
        bean.setUser(user);
        bean.setTables(tables);
        return bean;

    }

    private static WatermarkBean getWatermark(String ip, String userName, String reportId) {
        WatermarkBean watermark = FineWatermarkUtils.getWatermark(ip, userName);
        try {
            Optional<ReportIndex> optional = DashboardCellCreator.reportIndex().find(reportId);
            // Validity stays true only when both the platform watermark and the report index
            // enable it: platform true and report false gives false. If the report is not found or
            // the lookup throws, the platform value stands.
            optional.ifPresent(reportIndex -> watermark.setValid(watermark.isValid() && reportIndex.isWatermark()));
        } catch (Exception e) {
            //ignore
        }
        return watermark;
    }

    /**
     * Request-free variant: the watermark uses the server IP and the given user's name, and ip and
     * locale are left unset on the bean.
     */
    public static FineReportPoolBean create(ReportBean reportBean, User user) {
        FineReportPoolBean bean = new FineReportPoolBean();
        List<String> tables = DashboardCellCreator.reportTable().getReportUseTables(reportBean);
        String serverIP = IPFactory.INSTANCE.getServerIP();
        WatermarkBean watermarkBean = getWatermark(serverIP, user.getUserName(), reportBean.getReportId());
        bean.setWatermarkBean(watermarkBean);
        bean.setTables(tables);
        bean.setUser(user);
        return bean;
    }
}
