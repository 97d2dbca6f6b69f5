/*
 * Static helpers used by the dashboard pages. Opening a dashboard is handed to the web open
 * service, and a mobile jump to the mobile open service. Widget rights are worked out by
 * collecting the tables a widget reads with a visitor and looking each one up for the user;
 * getWidgetMapByReportId applies this to every widget of a dashboard. The remaining helpers cover
 * sorting of the report index, the licence function list, the server time zone offset, the
 * hyperlink token, mounting updates and redirects. No state is kept between calls.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.burger.impl.service.helper.BeanToVOConverter;
import com.solberix.common.api.constants.VT4FBI;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.report.ReportGlobalFilter;
import com.solberix.dashboard.api.bean.report.ReportMapBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.response.report.dashboard.ReportIndexBean;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanTablesNameVisitor;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.register.FunctionSupportBean;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.bean.report.RespondReportBean;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportSessionService;
import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.solberix.dashboard.impl.service.report.access.MobileDashboardOpenService;
import com.solberix.dashboard.impl.service.report.access.WebDashboardOpenService;
import com.solberix.spider.common.api.license.SpiderLicenseCheckHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

/**
 * 模板相关的工具方法
 */
public class FineReportUtils {

    /**
     * Only static methods, so there are no instances.
     */
    private FineReportUtils() {
    }

    /**
     * Opens the report for the decision platform's page through the web open service: rights
     * for the entry type, a new dashboard session, the edit lock for an EDIT open.
     */
    public static RespondReportBean openReport(String entryId, String reportId, String displayName, FineReportEntryType entryType,
                                               HttpServletRequest req, HttpServletResponse res,
                                               FineDashBoardService dashBoardService, FineReportSessionService sessionService) throws Exception {
        // A new open service is built for each call, around the caller's session service.
        return new WebDashboardOpenService(sessionService).openReport(entryId, reportId, displayName, entryType, req, res, dashBoardService);
    }

    /**
     * The mobile page of a jump from another dashboard or platform, in the session the caller
     * created for it: the page the mobile open service renders for a jump, with the jump's filter
     * (the linked widget, the clicked value and the parameters) handed to the page. A jump takes no
     * edit lock, so the open service needs no report session service.
     */
    public static String getMobileJumpReport(HttpServletRequest req, String reportId, ReportGlobalFilter filter, BISessionIDInfo info) throws Exception {
        return new MobileDashboardOpenService(null).jump(req, reportId, info, filter);
    }

    /**
     * @return the holidays of assets/extdata/holiday.csv, each mapped to true
     */
    public static Map<String, Boolean> createHolidayMap() {
        // Delegates to FineReportPoolHelper, which reads the file.
        return FineReportPoolHelper.createHolidayMap();
    }

    public static void sendRedirect(HttpServletResponse res, String url) throws IOException {
        // The servlet API rejects a redirect once the response is committed, so this must come
        // before any body is written.
        res.sendRedirect(url);
    }

    /**
     * @return a sorted copy: folders first, then by the order of the report index
     */
    public static List<ReportIndex> sortReportIndex(List<ReportIndex> indexes) {
        // A null list gives an empty list, and the copy leaves the caller's list unsorted.
        List<ReportIndex> sorted = indexes == null ? new ArrayList<ReportIndex>() : new ArrayList<ReportIndex>(indexes);
        // The order comes from ReportIndex's own natural ordering.
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * @return the offset of the server's time zone from UTC now, in milliseconds
     */
    public static int getTimeZone() {
        // The offset for this moment includes any daylight saving in force; a server on UTC+8
        // gives 28800000.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /**
     * @throws IllegalArgumentException when the session id is empty
     */
    public static void checkGenerateSessionID(String sessionID) {
        // isBlank also rejects whitespace-only ids such as "  ", not just null or "".
        if (StringUtils.isBlank(sessionID)) {
            throw new IllegalArgumentException("session id is empty");
        }
    }

    /**
     * @return whether the user may use every table the widget reads
     */
    public static boolean isWidgetAuthorized(WidgetBean widgetBean, String userId) {
        try {
            // The user is built once and reused for every table lookup below.
            FineAuthorityUser user = AuthorityUserCreator.create(userId);
            List<String> tables = widgetBean.accept(new WidgetBeanTablesNameVisitor(DashboardCellCreator.table()));
            // A widget for which the visitor gives no table list counts as authorized, and so does
            // an empty list.
            if (tables == null) {
                return true;
            }
            for (String table : tables) {
                // Empty table names are skipped. Each name is looked up through the cell provider
                // for that table, and a single table the user cannot get denies the whole widget.
                if (StringUtils.isNotEmpty(table)
                        && !WidgetCellCreator.getCellProviderByTable(table).tableCell().getSingleTable(table, user).isPresent()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Sets where the dashboard is mounted in the platform, as the bean gives it.
     *
     * @return whether the index was stored
     */
    public static boolean updateHangOut(String reportId, ReportIndexBean bean, User user, FineReportIndexService reportIndexService) throws Exception {
        Optional<ReportIndex> index = reportIndexService.getReportIndexById(reportId);
        // An unknown report stores nothing and returns false.
        if (!index.isPresent()) {
            return false;
        }
        ReportIndex reportIndex = index.get();
        // The bean's hangout is converted to the index's type, and only that field is changed
        // before the index is stored.
        reportIndex.setHangout(BeanToVOConverter.convertHangoutType(bean.getHangout()));
        return reportIndexService.updateReportIndex(reportIndex);
    }

    /**
     * The widgets of one dashboard in the form searchReportMap gives them: keyed by widget id followed
     * by report id, each with the report as parent and whether the user may use its tables.
     */
    public static Map<String, ReportMapBean> getWidgetMapByReportId(String reportId, String userId, FineDashBoardService dashBoardService) throws Exception {
        Map<String, ReportMapBean> widgetMap = new HashMap<String, ReportMapBean>();
        ReportBean bean = dashBoardService.getReportById(reportId);
        // A missing report, or one without widgets, gives an empty map rather than null.
        if (bean == null || bean.getWidgets() == null) {
            return widgetMap;
        }
        for (Map.Entry<String, WidgetBean> entry : bean.getWidgets().entrySet()) {
            WidgetBean widgetBean = entry.getValue();
            // The key is widget id followed directly by report id: widget "w1" of report "r9"
            // gives "w1r9". isWidgetAuthorized never throws, so one failing widget does not stop
            // the others.
            widgetMap.put(entry.getKey() + reportId, new ReportMapBean(widgetBean, reportId, isWidgetAuthorized(widgetBean, userId)));
        }
        return widgetMap;
    }

    /**
     * @return for each BI function a licence can cover ({@link VT4FBI}), whether the platform licence
     * covers it
     */
    public static List<FunctionSupportBean> getLicenseSupports() {
        List<FunctionSupportBean> supports = new ArrayList<FunctionSupportBean>();
        // One bean per VT4FBI value, in the order the enum declares them.
        for (VT4FBI function : VT4FBI.values()) {
            supports.add(new FunctionSupportBean(function.getId(), SpiderLicenseCheckHelper.isSupported(function.getId())));
        }
        return supports;
    }

    /**
     * The key a hyperlink of a dashboard carries to open other pages of the platform as the same
     * user: the login token of the request, read from the cookie the design pages log in with. The
     * hyperlink itself (body) does not change it; a request without a token gives "", as the share
     * pages' hyperlinks have.
     */
    public static String getHyperlinkToken(HttpServletRequest req, Map<String, String> body) {
        String token = TokenResource.COOKIE.getToken(req);
        // A missing token becomes "", so callers never get null.
        return token == null ? "" : token;
    }
}
