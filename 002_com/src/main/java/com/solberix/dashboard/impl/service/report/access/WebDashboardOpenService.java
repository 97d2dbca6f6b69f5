/*
 * Every entry follows the same path. A FineOpenReportUserHelper method finds the user for the
 * entry, and createSession builds a BISessionIDInfo and adds it to the session pool.
 * createPageParam then gathers the template values and runs the entry's pool generator, and
 * renderPage fills the template named by getPagePath. Subclasses change only getPagePath and
 * getComponent, and every step reads them through those overridable methods, so the mobile service
 * inherits the whole flow. openReport takes the same steps but answers with a WebReportBean
 * instead of a page.
 */
package com.solberix.dashboard.impl.service.report.access;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.report.ReportGlobalFilter;
import com.solberix.dashboard.api.bean.report.ReportStatusBean;
import com.solberix.dashboard.api.bean.report.RespondReportBean;
import com.solberix.dashboard.api.bean.report.WebReportBean;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportSessionService;
import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineOpenReportUserHelper;
import com.solberix.dashboard.impl.service.pool.generate.AbstractPoolTextGenerator;
import com.solberix.dashboard.impl.service.pool.generate.EditPoolTextGenerator;
import com.solberix.dashboard.impl.service.pool.generate.OpenReportPoolTextGenerator;
import com.solberix.dashboard.impl.service.pool.generate.SharePoolTextGenerator;
import com.solberix.dashboard.impl.service.pool.generate.ViewPoolTextGenerator;
import com.solberix.foundation.api.utils.BrowserUtils;
import com.solberix.foundation.api.web.component.AssembleComponentFactory;
import com.solberix.foundation.constant.BIWebKeyConstants;
import com.fr.base.ServerConfig;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.general.BIDeclareRecordType;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.web.Browser;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.WebContext;
import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.AtomBuilder;
import com.fr.web.struct.Path;
import com.fr.web.struct.PathGroup;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Opens dashboards in a desktop browser. Every open checks the user's right for the entry
 * (view, edit, jump; the public link for share), creates a dashboard session in the session pool,
 * and renders the page with the design component's tags, the session id and the report's page
 * configuration (the text of the pool generator of the entry). An edit open also asks the report
 * session service for the edit lock; when another user holds it, the page gets the holder and the
 * holding session so it can open read-only.
 */
public class WebDashboardOpenService implements DeviceDashboardOpenService {

    /**
     * Desktop template. Subclasses replace it through getPagePath, so code should read getPagePath
     * rather than this constant.
     */
    static final String PAGE_PATH = "/com/solberix/web/html/report.html";

    /**
     * Keys of the value map given to the page template. SESSION_ID, ENTRY_TYPE and REPORT_CONFIG
     * are set on every page, the two lock keys only on a locked edit, and FILTER only on a jump
     * with a session created beforehand.
     */
    static final String SESSION_ID = "sessionId";
    static final String LOCK_BY_SESSION_ID = "lockBySessionId";
    static final String LOCKED_BY = "lockedBy";
    static final String REPORT_CONFIG = "reportConfig";
    static final String ENTRY_TYPE = "entryType";
    static final String FILTER = "filter";

    /**
     * The one service that grants and reports the edit lock.
     */
    private final FineReportSessionService sessionService;

    public WebDashboardOpenService(FineReportSessionService sessionService) {
        this.sessionService = sessionService;
    }

    /**
     * edit and openReport reach the lock service only through this accessor.
     */
    protected FineReportSessionService getSessionService() {
        return sessionService;
    }

    /**
     * Any request that is not from a mobile device.
     */
    @Override
    public boolean support(HttpServletRequest req) {
        // The mobile service overrides this with the opposite test.
        return !FineDashBoardUtils.isMobile(req);
    }

    @Override
    public String view(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        User user = FineOpenReportUserHelper.getOpenViewReportUser(req, reportId);
        // The session is created before the page values, because the page carries its id.
        BISessionIDInfo info = createSession(req, reportId, user, BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW);
        // Each entry pairs its entry type with its own pool generator; view uses
        // ViewPoolTextGenerator for its configuration.
        Map<String, Object> param = createPageParam(req, res, reportId, info, FineReportEntryType.VIEW, new ViewPoolTextGenerator());
        return renderPage(param);
    }

    @Override
    public String edit(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        // The returned user is used for its name below, so here the helper must return a user,
        // unlike createSession, which accepts null.
        User user = FineOpenReportUserHelper.getOpenEditReportUser(req, reportId);
        BISessionIDInfo info = createSession(req, reportId, user, BIDeclareRecordType.EXECUTE_TYPE_BI_EDIT);
        String sessionId = info.getSessionID();
        ReportStatusBean open = new ReportStatusBean(true, user.getUserName(), sessionId, reportId);
        // The lock request carries this session's id, so a granted lock belongs to the session
        // just added to the pool. A null answer is treated as unlocked by the check below.
        ReportStatusBean status = getSessionService().openReport(open);
        Map<String, Object> param = createPageParam(req, res, reportId, info, FineReportEntryType.EDIT, new EditPoolTextGenerator());
        // openReport answers locked only when another user holds the edit.
        if (status != null && status.isEdit()) {
            // Without a lock, these two keys are absent from the template values rather than
            // empty.
            param.put(LOCKED_BY, status.getLockedBy());
            param.put(LOCK_BY_SESSION_ID, status.getSessionId());
        }
        return renderPage(param);
    }

    @Override
    public String share(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        // Share finds the user through the public-link helper for the SHARE entry and records the
        // open as a share view.
        User user = FineOpenReportUserHelper.getShareUser(req, reportId, FineReportEntryType.SHARE);
        BISessionIDInfo info = createSession(req, reportId, user, BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW_SHARE);
        // The share open is recorded with an empty WebReportBean and the result is dropped,
        // whereas openReport returns what recordShareReport gives.
        info.recordShareReport(req, res, new WebReportBean());
        Map<String, Object> param = createPageParam(req, res, reportId, info, FineReportEntryType.SHARE, new SharePoolTextGenerator());
        return renderPage(param);
    }

    @Override
    public String jump(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        User user = FineOpenReportUserHelper.getOpenJumpReportUser(req, reportId);
        BISessionIDInfo info = createSession(req, reportId, user, BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW);
        // The entry type goes on the request as the string form of its number, before
        // createPageParam runs the pool generator on that request.
        req.setAttribute(BIWebKeyConstants.DASHBOARD.ENTRY_TYPE, String.valueOf(FineReportEntryType.JUMP.getType()));
        Map<String, Object> param = createPageParam(req, res, reportId, info, FineReportEntryType.JUMP, new OpenReportPoolTextGenerator());
        return renderPage(param);
    }

    /**
     * The page of a jump whose session the caller has already created (see
     * {@link #getViewSessionIDInfo}): the page {@link #jump(HttpServletRequest, HttpServletResponse, String)}
     * renders, with the jump's filter (the linked widget, the clicked value and the parameters) as
     * JSON under "filter" for the page to apply. The pool generator writes nothing to the response,
     * so none is needed.
     */
    public String jump(HttpServletRequest req, String reportId, BISessionIDInfo info, ReportGlobalFilter filter) throws Exception {
        req.setAttribute(BIWebKeyConstants.DASHBOARD.ENTRY_TYPE, String.valueOf(FineReportEntryType.JUMP.getType()));
        Map<String, Object> param = createPageParam(req, null, reportId, info, FineReportEntryType.JUMP, new OpenReportPoolTextGenerator());
        // A default Jackson ObjectMapper, so null fields of the filter are written out as null.
        param.put(FILTER, new ObjectMapper().writeValueAsString(filter));
        return renderPage(param);
    }

    /**
     * Opens the report for the platform's own page: the user is checked for the entry type, a
     * session of the matching record type is created (edit for EDIT, share view for SHARE, view
     * otherwise), an EDIT open asks for the edit lock, and the answer carries the report, the
     * page path, the component's tags, the lock status and the session id. The edit flag is set
     * only for an EDIT open that got the lock.
     */
    public RespondReportBean openReport(String entryId, String reportId, String displayName, FineReportEntryType entryType,
                                        HttpServletRequest req, HttpServletResponse res, FineDashBoardService dashBoardService) throws Exception {
        // A missing entry type means a plain view, so null gives the VIEW user check, record type
        // and entry number.
        FineReportEntryType type = entryType == null ? FineReportEntryType.VIEW : entryType;
        User user = FineOpenReportUserHelper.getUser(req, reportId, type);
        // The report is read before the session is made, so a failed read leaves nothing in the
        // session pool.
        ReportBean reportBean = dashBoardService.getReportById(reportId);
        BISessionIDInfo info = createSession(req, reportId, user, toRecordType(type));
        // Starts unlocked, so every non-EDIT open, and an EDIT open whose lock request answers
        // null, reports no lock.
        ReportStatusBean status = ReportStatusBean.createUnlocked();
        if (type == FineReportEntryType.EDIT) {
            // The same lock request as edit makes, tied to this open's session id.
            ReportStatusBean answer = getSessionService().openReport(new ReportStatusBean(true, user.getUserName(), info.getSessionID(), reportId));
            if (answer != null) {
                status = answer;
            }
        }
        // The same style and script tags that createPageParam builds, placed here on the bean for
        // the platform's page instead of in a template.
        PathGroup pathGroup = AtomBuilder.create().buildAssembleFilePath(Browser.resolve(req), getComponent());
        String styleTag = AtomBuilder.create().toHtmlTag((Path[]) (Object) pathGroup.toStylePathGroup());
        String scriptTag = AtomBuilder.create().toHtmlTag((Path[]) (Object) pathGroup.toScriptPathGroup());
        WebReportBean bean = new WebReportBean(reportBean, getPagePath(), styleTag, scriptTag, status);
        // Editable only when EDIT was requested and no other user holds the lock: EDIT with a
        // locked answer gives false, EDIT unlocked gives true, and VIEW always gives false.
        bean.setEdit(type == FineReportEntryType.EDIT && !status.isEdit());
        bean.setDisplayName(displayName);
        // The bean's own parameters carry the platform's entry id and the entry type number.
        Map<String, Object> param = new HashMap<>();
        param.put(BIWebKeyConstants.DASHBOARD.REPORT_ENTRY_ID, entryId);
        param.put(ENTRY_TYPE, type.getType());
        bean.setParam(param);
        if (type == FineReportEntryType.SHARE) {
            // SHARE opens are answered through the session's share record; every other type is
            // answered through calculateReportBean.
            return info.recordShareReport(req, res, bean);
        }
        return info.calculateReportBean(req, res, bean);
    }

    private static BIDeclareRecordType toRecordType(FineReportEntryType type) {
        if (type == FineReportEntryType.EDIT) {
            return BIDeclareRecordType.EXECUTE_TYPE_BI_EDIT;
        }
        if (type == FineReportEntryType.SHARE) {
            return BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW_SHARE;
        }
        return BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW;
    }

    @Override
    public BISessionIDInfo getViewSessionIDInfo(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        User user = FineOpenReportUserHelper.getOpenViewReportUser(req, reportId);
        // Same user lookup and record type as view, but no page is rendered; the jump overload
        // takes the session returned here.
        return createSession(req, reportId, user, BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW);
    }

    /**
     * @return the component whose style and script tags go into the page
     */
    protected AssembleComponent getComponent() {
        return AssembleComponentFactory.getReportComponent();
    }

    /**
     * @return the class path of the HTML page template
     */
    protected String getPagePath() {
        return PAGE_PATH;
    }

    /**
     * A new dashboard session for the report, run as the user: it carries the report id, the
     * record type, the user's name and role and the request's parameters, the client's address
     * and browser and the user's display name for its records, and is added to the session pool.
     */
    public static BISessionIDInfo createSession(HttpServletRequest req, String reportId, User user, BIDeclareRecordType type) throws Exception {
        BISessionIDInfo info = new BISessionIDInfo();
        info.setReportId(reportId);
        // The record type comes from the caller: view, edit or share view.
        info.setHandleInfoType(type);
        info.setParameterMap(createParameterMap(req, user));
        // Gives the session its report-name and user look-ups for its usage records.
        info.initHelper(DashboardSessionContextHelper.INSTANCE);
        info.setWebContext(new WebContext(reportId, BrowserUtils.getIpAddr(req), BrowserUtils.getClientExplorerType(req),
                user == null ? "" : user.getDisplayName()));
        // Added to the pool last, once every field is set, so the session is complete by the time
        // it can be reached by id.
        SessionPoolManager.addSessionIDInfor(info);
        return info;
    }

    /**
     * The request's single-valued parameters, then the user's name, id and role under the
     * platform's fine_* names; a failed role look-up only leaves the role out.
     */
    private static Map<String, Object> createParameterMap(HttpServletRequest req, User user) {
        Map<String, Object> map = new HashMap<>();
        if (req != null) {
            // A null request, or a null name enumeration, gives no request parameters.
            Enumeration<String> names = req.getParameterNames();
            while (names != null && names.hasMoreElements()) {
                String name = names.nextElement();
                // getParameter returns only the first value of a repeated parameter: ?a=1&a=2
                // stores a as "1".
                map.put(name, req.getParameter(name));
            }
        }
        if (user != null) {
            // The user keys are written after the request's parameters, so they replace a request
            // parameter of the same name, such as fine_userid.
            map.put("fine_username", user.getUserName());
            map.put("fine_userid", user.getId());
            try {
                map.put("fine_role", FineUserUtils.getUserRoleByUserId(user.getId()));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            }
        }
        return map;
    }

    /**
     * The page's values: the component's style and script tags, the server charset, the report
     * and session ids, the entry type and the page configuration script. The report id is put on
     * the request so the pool generator reads it.
     */
    protected Map<String, Object> createPageParam(HttpServletRequest req, HttpServletResponse res, String reportId, BISessionIDInfo info,
                                                  FineReportEntryType entryType, AbstractPoolTextGenerator generator) throws Exception {
        req.setAttribute(BIWebKeyConstants.DASHBOARD.REPORT_ID, reportId);
        Map<String, Object> param = new HashMap<>();
        // Paths are built for the browser found from the request and for the component from
        // getComponent, so a subclass gets its own tags.
        PathGroup pathGroup = AtomBuilder.create().buildAssembleFilePath(Browser.resolve(req), getComponent());
        param.put("styleTag", AtomBuilder.create().toHtmlTag((Path[]) (Object) pathGroup.toStylePathGroup()));
        param.put("scriptTag", AtomBuilder.create().toHtmlTag((Path[]) (Object) pathGroup.toScriptPathGroup()));
        param.put("charset", ServerConfig.getInstance().getServerCharset());
        param.put(BIWebKeyConstants.DASHBOARD.REPORT_ID, reportId);
        param.put(SESSION_ID, info.getSessionID());
        param.put(ENTRY_TYPE, entryType.getType());
        // Generated last; res is null here when the call comes from the jump overload that takes
        // an existing session.
        param.put(REPORT_CONFIG, generator.text(req, res));
        return param;
    }

    protected String renderPage(Map<String, Object> param) throws Exception {
        // Fills the template at getPagePath with the values, so the mobile service gets its own
        // page from the same values.
        return WebServiceUtils.parseWebPageResourceSafe(getPagePath(), param);
    }
}
