/*
 * Session state for one report view, which can produce an ExecuteMessage record of the view's
 * handling. Callers set the report id, parameter map and handle type, and give a helper through
 * initHelper. They then call an init overload to store the consume value, the username and an
 * optional report path. durableEntity uses that shared state to build the message and resolves
 * names and the user id through the helper. The record methods mostly return their argument
 * unchanged. Two of them first stamp this session's id onto the response bean.
 */
package com.solberix.dashboard.api.structure.session;

import com.solberix.dashboard.api.bean.report.RespondReportBean;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.decision.log.ExecuteMessage;
import com.fr.general.BIDeclareRecordType;
import com.fr.general.ComparatorUtils;
import com.fr.intelli.metrics.Compute;
import com.fr.intelli.record.Measurable;
import com.fr.intelli.record.MeasureObject;
import com.fr.log.FineLoggerFactory;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.core.UUID;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.web.WebContextProvider;
import com.fr.web.core.WebContext;
import com.fr.web.session.SessionIDInfo;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@EnableMetrics
public class BISessionIDInfo extends SessionIDInfo implements Measurable {
    private String reportId;
    private String reportPath;
    private Map<String, Object> parameterMap;
    private BIDeclareRecordType handleInfoType;
    private volatile double consume;
    private String username;
    /**
     * Used only while building the execute message, so initHelper must run before durableEntity.
     */
    private BISessionContextHelper helper;


    public void initHelper(BISessionContextHelper helper) {
        this.helper = helper;
    }

    public String getWebTitle() {
        return context.getTitle();
    }

    public String getRelativePath() {
        return context.getTitle();
    }

    public WebContextProvider getWebContext() {
        return context;
    }


    public void setWebContext(WebContext webContext) {
        this.context = webContext;
    }

    public Object resolveVariable(Object offsetPar, CalculatorProvider cal) {
        return null;
    }

    /**
     * Returns null both when no map has been set and when the name is absent.
     */
    public Object getParameterValue(String parameterName) {
        if (parameterMap == null) {
            return null;
        }
        return parameterMap.get(parameterName);
    }


    public void release() {
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setParameterMap(Map<String, Object> parameterMap) {
        this.parameterMap = parameterMap;
    }

    public void setHandleInfoType(BIDeclareRecordType handleInfoType) {
        this.handleInfoType = handleInfoType;
    }

    @Override
    public Object durableEntity(MeasureObject measureObject, Object... objects) {
        try {
            ExecuteMessage executeMessage = buildExecuteMessage();
            return executeMessage;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "error return report consume point, reportId is {}", reportId);
        }
        return null;
    }

    /**
     * Expects handleInfoType, helper, context and parameterMap to be set beforehand; parameterMap
     * is read here without a null check.
     */
    private ExecuteMessage buildExecuteMessage() throws Exception {
        // A share-view event with a non-zero consume yields no message, so a null is returned.
        if (isPublicLinkReportConsume()) {
            return null;
        }
        ExecuteMessage executeMessage = new ExecuteMessage();
        executeMessage.setId(UUID.randomUUID().toString());
        executeMessage.setIp(context.getAddress());
        executeMessage.setType(handleInfoType.getTypeMark());
        // A non-empty reportPath from the three-argument init is used as the display name;
        // otherwise the name is looked up from reportId.
        executeMessage.setDisplayName(StringUtils.isEmpty(reportPath) ? helper.getReportName(reportId) : reportPath);
        executeMessage.setTemplate(helper.getReportRealName(reportId));
        executeMessage.setBrowser(context.getBrowser());
        executeMessage.setUsername(context.getDisplayName());
        executeMessage.setUserrole((String) parameterMap.get("fine_role"));
        // The user id is resolved only when a username was given to init; otherwise it stays
        // unset.
        if (StringUtils.isNotEmpty(username)) {
            executeMessage.setUserId(helper.getUserId(username));
        }
        executeMessage.setReportId(reportId);
        // longValue truncates toward zero, so a consume of 12.9 is recorded as 12.
        executeMessage.setConsume(new Double(consume).longValue());
        return executeMessage;
    }

    private boolean isPublicLinkReportConsume() {
        // ComparatorUtils compares consume after boxing; a consume of exactly 0 makes this false
        // even for the share type.
        return ComparatorUtils.equals(handleInfoType.getTypeMark(), BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW_SHARE.getTypeMark())
                && !ComparatorUtils.equals(consume, 0d);
    }

    @Compute
    public void init(double consume, String username) {
        this.consume = consume;
        this.username = username;
    }

    @Compute
    public void init() {
        this.consume = 0d;
    }

    @Compute
    public void init(double consume, String username, String reportPath) {
        this.consume = consume;
        this.username = username;
        this.reportPath = reportPath;
    }

    public RespondReportBean calculateReportBean(HttpServletRequest req, HttpServletResponse res, RespondReportBean resReportBean) throws Exception {
        changeSessionId(resReportBean);
        return resReportBean;
    }

    @Compute
    public RespondReportBean recordShareReport(HttpServletRequest req, HttpServletResponse res, RespondReportBean resReportBean) throws Exception {
        changeSessionId(resReportBean);
        return resReportBean;
    }

    /**
     * Copies the inherited sessionID into the bean that is returned to the caller.
     */
    private void changeSessionId(RespondReportBean resReportBean) {
        resReportBean.setSessionId(sessionID);
    }

    @Compute
    public GlobalExportWidgetBean recordExportWidgetBean(HttpServletRequest req, HttpServletResponse res, GlobalExportWidgetBean exportBean) throws Exception {
        return exportBean;
    }

    @Compute
    public ReportPublicLink recordCreatePublink(ReportPublicLink publicLink) {
        return publicLink;
    }

    @Compute
    public void recordExportWidgetBean(double consumed) throws Exception {
        this.consume = consumed;
    }

}
