/*
 * Static helpers for dashboard requests. Report id, entry id, entry type and public link id are
 * all read through getRequestValue. getUserFromReq decides whose rights a call runs with, and the
 * widget helpers write that user into the widget bean before anything is computed. The permission
 * helpers compare a table as stored with the same table as the user sees it, which yields the
 * hidden fields and the hidden tables.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.dashboard.api.service.FineWidgetExecutorService;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.dashboard.impl.service.helper.FineDashBoardTableHelper;
import com.solberix.foundation.api.utils.BrowserUtils;
import com.solberix.foundation.constant.BIWebKeyConstants;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.cache.AttachmentSource;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.third.org.apache.commons.lang3.StringEscapeUtils;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import javax.servlet.http.HttpServletRequest;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * 仪表板请求的工具方法: what a request names (report, entry, parameters), the user it runs as, and
 * the tables and fields that user may not see.
 * A request names its report by the request attribute "reportId" (set when a page is opened), else
 * the header "reportId", else the parameter "reportId"; entry id and entry type are read the same way.
 */
public class FineDashBoardUtils {

    /**
     * Lowercase fragments matched against the lowercased User-Agent. Any one of them anywhere in
     * the header marks the request as mobile, so "iPad" and "Android" both match.
     */
    private static final String[] MOBILE_AGENTS = {"mobile", "android", "iphone", "ipad", "ipod", "harmony"};

    /**
     * Private constructor, so no instance can be made outside the class.
     */
    private FineDashBoardUtils() {
    }

    public static String getDashboardRequestReportId(HttpServletRequest req) {
        // Null when the request is null or carries the key nowhere.
        return getRequestValue(req, BIWebKeyConstants.DASHBOARD.REPORT_ID);
    }

    public static String getDashboardRequestEntryId(HttpServletRequest req) {
        return getRequestValue(req, BIWebKeyConstants.DASHBOARD.REPORT_ENTRY_ID);
    }

    /**
     * @return the entry type the request names by its code, or the given default
     */
    public static FineReportEntryType getDashboardRequestEntryType(HttpServletRequest req, FineReportEntryType defaultType) {
        String value = getRequestValue(req, BIWebKeyConstants.DASHBOARD.ENTRY_TYPE);
        // A missing or empty value gives the default without parsing.
        if (StringUtils.isEmpty(value)) {
            return defaultType;
        }
        try {
            // Trims first, so " 2 " parses as 2; the mapping from code to entry type is left to
            // FineReportEntryType.
            return FineReportEntryType.getEntryType(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            // A non-numeric value such as "abc" gives the default instead of an exception.
            return defaultType;
        }
    }

    /**
     * @return the request parameter, or null
     */
    public static String getHttpRequestParameterByKey(HttpServletRequest req, String key) {
        return req == null ? null : req.getParameter(key);
    }

    /**
     * @return the request parameter as a number, or -1 when it is missing or no number
     */
    public static int getHttpRequestIntParameterByKey(HttpServletRequest req, String key) {
        String value = getHttpRequestParameterByKey(req, key);
        if (StringUtils.isEmpty(value)) {
            return -1;
        }
        try {
            // Trimmed, so " 7 " gives 7; values beyond int range also throw NumberFormatException
            // and therefore give -1.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The parameters of a dashboard are those of the page's address: the query of the referer.
     */
    public static Parameters getParameterFromRequest(HttpServletRequest req) throws Exception {
        Parameters parameters = new Parameters();
        // Only the referer's query is used; the request's own parameters are not copied in.
        parameters.setRefer(BrowserUtils.getHttpRequestRefererParameter(req));
        return parameters;
    }

    /**
     * @return the whole request body as text
     */
    public static String getRequestBodyString(HttpServletRequest req) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Reads the request's character reader to its end without closing it; per the servlet API,
        // getReader cannot be used on a request whose getInputStream was already called.
        BufferedReader reader = req.getReader();
        // Reads in chunks of 4096 chars: a body of 10000 chars takes reads of 4096, 4096 and 1808,
        // then read returns -1.
        char[] buffer = new char[4096];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            // Appends only the chars actually read in this pass, not the whole buffer.
            sb.append(buffer, 0, read);
        }
        return sb.toString();
    }

    /**
     * @throws FineNoAuthException when the request carries no logged-in user
     */
    public static void checkLoginStatusValid(HttpServletRequest req) throws Exception {
        User user;
        try {
            // Any failure while resolving the user is wrapped with its cause, so callers see a
            // single no-auth exception type.
            user = FineUserUtils.getUserByRequest(req);
        } catch (Exception e) {
            throw new FineNoAuthException(e, "login status is invalid");
        }
        // A lookup that succeeds but finds nobody is also treated as not logged in.
        if (user == null) {
            throw new FineNoAuthException("login status is invalid");
        }
    }

    public static boolean isMobile(HttpServletRequest req) {
        // A null request or a missing header counts as not mobile.
        String agent = req == null ? null : req.getHeader("User-Agent");
        if (StringUtils.isEmpty(agent)) {
            return false;
        }
        // Locale.ENGLISH keeps lowercasing stable under locales such as Turkish, where "I" would
        // not become "i".
        String lower = agent.toLowerCase(Locale.ENGLISH);
        for (String mobile : MOBILE_AGENTS) {
            if (lower.contains(mobile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user a request runs as: for a shared dashboard (the request carries a public link id or
     * is not logged in) the owner of its public link, else the logged-in user.
     */
    public static User getUserFromReq(HttpServletRequest req, String reportId) throws Exception {
        // The share path needs a report id; without one the logged-in user lookup runs even for a
        // shared request, and its result may be null.
        if (StringUtils.isNotEmpty(reportId) && isShareRequest(req)) {
            return FineOpenReportUserHelper.getShareUser(req, reportId, FineReportEntryType.SHARE);
        }
        return FineUserUtils.getUserByRequest(req);
    }

    /**
     * The user a dashboard is opened as: the public link owner for SHARE, the logged-in user
     * otherwise.
     */
    public static User getUser(HttpServletRequest req, FineReportEntryType entryType, ReportIndex index) throws Exception {
        // Decided by the given entry type alone; unlike getUserFromReq, the request is not checked
        // for a public link id here.
        if (entryType == FineReportEntryType.SHARE) {
            return FineShareUtils.getShareUser(index);
        }
        return FineUserUtils.getUserByRequest(req);
    }

    /**
     * Marks the widget as computed for the user of the request.
     */
    public static void bindUserInfoToWidgetBean(WidgetBean widgetBean, HttpServletRequest req) throws Exception {
        // The bean's own report id wins; the request's report id is used only when the bean has
        // none.
        String reportId = StringUtils.isNotEmpty(widgetBean.getReportId()) ? widgetBean.getReportId() : getDashboardRequestReportId(req);
        User user = getUserFromReq(req, reportId);
        widgetBean.setUserId(user.getId());
        widgetBean.setUserName(user.getUserName());
    }

    /**
     * Computes the preview of a widget for the user of the request, with the page's parameters.
     */
    public static BIPreViewResult getWidgetData(WidgetBean widgetBean, HttpServletRequest req, FineReportIndexService reportIndexService,
                                                FineDashBoardService dashBoardService, FineWidgetExecutorService widgetExecutorService) throws Exception {
        // Uses the same report id choice and user binding as bindUserInfoToWidgetBean, done before
        // computing so the user is also set on the bean the executor receives.
        String reportId = StringUtils.isNotEmpty(widgetBean.getReportId()) ? widgetBean.getReportId() : getDashboardRequestReportId(req);
        User user = getUserFromReq(req, reportId);
        widgetBean.setUserId(user.getId());
        widgetBean.setUserName(user.getUserName());
        // Parameters come from the referer, so the widget is computed with the query values of the
        // page's address.
        return widgetExecutorService.getPreViewResult(widgetBean, user, getParameterFromRequest(req));
    }

    /**
     * @return whether the user may view dashboards
     */
    public static boolean isDashBoardAllowed(User user) {
        // A null user is denied without asking the authority cell.
        return user != null && DashboardCellCreator.reportAuthCell().haveViewAuth(user);
    }

    public static boolean isAttachmentExist(String attachId) {
        // An empty id short-circuits before the attachment lookup.
        return StringUtils.isNotEmpty(attachId) && AttachmentSource.hasAttachment(attachId);
    }

    /**
     * Chart widgets (type 5) are exported with the picture of the dashboard.
     */
    public static boolean isExportDashboardPicture(WidgetBean widgetBean) {
        // A null bean gives false rather than throwing.
        return widgetBean != null && widgetBean.getType() == 5;
    }

    /**
     * HTML-escapes the report name and the widget names in place.
     */
    public static void htmlEscapeName(ReportBean reportBean) {
        if (reportBean == null) {
            return;
        }
        if (reportBean.getReportName() != null) {
            // Unescapes before escaping so an already escaped name is not escaped twice: "a &amp;
            // b" becomes "a & b" and then "a &amp; b" again, not "a &amp;amp; b".
            reportBean.setReportName(StringEscapeUtils.escapeHtml4(StringEscapeUtils.unescapeHtml4(reportBean.getReportName())));
        }
        if (reportBean.getWidgets() != null) {
            // Rewrites the widget beans held in the map, so the report bean is changed in place;
            // null entries and null names are skipped.
            for (WidgetBean widget : reportBean.getWidgets().values()) {
                if (widget != null && widget.getName() != null) {
                    widget.setName(StringEscapeUtils.escapeHtml4(StringEscapeUtils.unescapeHtml4(widget.getName())));
                }
            }
        }
    }

    /**
     * @return the given widget (or a new table widget) with a new id, bound to the table
     */
    public static TableWidgetBean constructEmptyWidget(String tableName, TableWidgetBean widget) {
        // A given widget is changed and returned, not copied.
        TableWidgetBean bean = widget == null ? new TableWidgetBean() : widget;
        // Every call gives a fresh 32-character hex id, a random UUID with its four dashes
        // removed, replacing any id the widget had.
        bean.setWid(UUID.randomUUID().toString().replace("-", ""));
        bean.setTableName(tableName);
        // An existing name is kept; only a missing name takes the table name.
        if (bean.getName() == null) {
            bean.setName(tableName);
        }
        return bean;
    }

    public static FineBusinessTable getBusinessTableWithUser(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return FineDashBoardTableHelper.getBusinessTableWithUser(tableName, authorityUser);
    }

    /**
     * The fields of the table (as stored) that the user's view of it leaves out.
     */
    public static Set<String> getDashBoardNoAuthFieldsByTable(FineAuthorityUser authorityUser, String tableName) throws FineEngineException {
        Set<String> noAuth = new HashSet<String>();
        // The table as stored, without permission filtering. When it is missing or has no fields,
        // nothing can be hidden and the set stays empty.
        Optional<FineBusinessTable> all = WidgetCellCreator.getCellProviderByTable(tableName).tableCell().getSingleTableWithoutAuth(tableName);
        if (!all.isPresent() || all.get().getFields() == null) {
            return noAuth;
        }
        Set<String> visible = new HashSet<String>();
        // The same table as the user sees it. If the user cannot see the table at all, visible
        // stays empty and every stored field counts as hidden.
        Optional<FineBusinessTable> mine = WidgetCellCreator.getCellProviderByTable(tableName).tableCell().getSingleTable(tableName, authorityUser);
        if (mine.isPresent() && mine.get().getFields() != null) {
            for (FineBusinessField field : mine.get().getFields()) {
                visible.add(field.getId());
            }
        }
        // Set difference by field id: stored fields {a, b, c} with visible {a, c} give {b}.
        for (FineBusinessField field : all.get().getFields()) {
            if (!visible.contains(field.getId())) {
                noAuth.add(field.getId());
            }
        }
        return noAuth;
    }

    /**
     * The fields the user may not see, by table.
     */
    public static Map<String, Set<String>> getDashBoardNoAuthFieldsByUser(FineAuthorityUser authorityUser, Set<String> tables) throws FineEngineException {
        // LinkedHashMap keeps the tables in the order the given set iterates them.
        Map<String, Set<String>> result = new LinkedHashMap<String, Set<String>>();
        for (String table : tables) {
            Set<String> fields = getDashBoardNoAuthFieldsByTable(authorityUser, table);
            // Tables with nothing hidden are left out, so an empty map means every field of every
            // table is visible.
            if (!fields.isEmpty()) {
                result.put(table, fields);
            }
        }
        return result;
    }

    /**
     * The tables the user may not use at all.
     */
    public static Set<String> getDashBoardNoAuthTablesByUser(FineAuthorityUser authorityUser, Set<String> tables) throws FineEngineException {
        Set<String> result = new HashSet<String>();
        for (String table : tables) {
            // A table is listed only when the user's view of it is absent; a visible table with
            // some hidden fields is not included.
            if (!WidgetCellCreator.getCellProviderByTable(table).tableCell().getSingleTable(table, authorityUser).isPresent()) {
                result.add(table);
            }
        }
        return result;
    }

    public static List<FineBusinessTable> getExtendRelatedTables(FineBusinessTable table, FineAuthorityUser authorityUser) throws FineEngineException {
        // Wraps the single table in a list so it shares the deduplication below.
        return getExtendRelatedTables(Collections.singletonList(table), authorityUser);
    }

    /**
     * The tables related to the given ones that the user may use, each once, without the given
     * tables themselves.
     */
    public static List<FineBusinessTable> getExtendRelatedTables(List<FineBusinessTable> tables, FineAuthorityUser authorityUser) throws FineEngineException {
        // Seeding seen with the given tables' names keeps them out of the result even when they
        // are related to each other.
        Set<String> seen = new HashSet<String>();
        for (FineBusinessTable table : tables) {
            seen.add(table.getName());
        }
        List<FineBusinessTable> result = new ArrayList<FineBusinessTable>();
        for (FineBusinessTable table : tables) {
            // Each table is looked up through its own cell provider, passing true and the user to
            // the related-table lookup.
            List<FineBusinessTable> related = WidgetCellCreator.getCellProviderByTable(table.getName())
                    .getConfigWidgetCell().getRelatedTablesByTableName(table.getName(), true, authorityUser);
            if (related == null) {
                continue;
            }
            for (FineBusinessTable relatedTable : related) {
                // Set.add returns false for a name already seen, so a table related to several
                // inputs is added once, at its first appearance: inputs A and B both related to C
                // give [C].
                if (seen.add(relatedTable.getName())) {
                    result.add(relatedTable);
                }
            }
        }
        return result;
    }

    /**
     * Fields without a shown name take their own name as it.
     */
    public static List<FineBusinessField> updateFieldsWithCountAndTargetName(List<FineBusinessField> fields) {
        if (fields == null) {
            // A null input gives a new empty list; otherwise the same list is returned with its
            // fields changed in place.
            return new ArrayList<FineBusinessField>();
        }
        for (FineBusinessField field : fields) {
            // Empty as well as null transfer names are replaced, and nothing else on the field is
            // touched.
            if (StringUtils.isEmpty(field.getTransferName())) {
                field.setTransferName(field.getName());
            }
        }
        return fields;
    }

    /**
     * A request is a shared one when it carries a public link id, or when nobody is logged in.
     */
    private static boolean isShareRequest(HttpServletRequest req) {
        // A public link id is enough on its own; the login check runs only when there is none.
        if (StringUtils.isNotEmpty(getRequestValue(req, BIWebKeyConstants.DASHBOARD.SHARE_LINK_ID))) {
            return true;
        }
        try {
            return FineUserUtils.getUserByRequest(req) == null;
        } catch (Exception e) {
            // A failing user lookup is treated like nobody logged in, which sends the caller down
            // the share path.
            return true;
        }
    }

    private static String getRequestValue(HttpServletRequest req, String key) {
        if (req == null) {
            return null;
        }
        // Attributes come first, so a value set on the request on the server overrides what the
        // client sent; any attribute type is turned into text with toString.
        Object attribute = req.getAttribute(key);
        if (attribute != null) {
            return attribute.toString();
        }
        String header = req.getHeader(key);
        // An empty header falls through to the parameter, whereas a non-null attribute is returned
        // even when its text is empty.
        if (StringUtils.isNotEmpty(header)) {
            return header;
        }
        // Null when the parameter is missing as well.
        return req.getParameter(key);
    }
}
