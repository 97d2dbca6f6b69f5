/*
 * Base controller with shared helpers for web actions: it turns exceptions into an error page or a
 * failure response, and it looks up dashboard, report, user and other services. Error text depends
 * on the web security setting. With secured responses off, the exception's own message is shown,
 * prefixed with the cluster node in cluster mode. With secured responses on, only the secure stack
 * trace text from WebServiceUtils is shown. Service getters resolve beans from the StableManager
 * context on each call, except two that return singletons.
 */
package com.solberix.web.action.v5;

import com.solberix.activate.foundation.StableManager;
import com.solberix.common.exception.AbstractDetailErrorMsgException;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.chart.map.GeographicMatchHelper;
import com.solberix.dashboard.api.service.FineChartStatusService;
import com.solberix.dashboard.api.service.FineDashBoardOpenService;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineDashboardPackageGroupService;
import com.solberix.dashboard.api.service.FineDashboardTableService;
import com.solberix.dashboard.api.service.FinePublicLinkService;
import com.solberix.dashboard.api.service.FineReportAuthService;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.dashboard.api.service.FineReportService;
import com.solberix.dashboard.api.service.FineReportSessionService;
import com.solberix.dashboard.api.service.FineReportStyleService;
import com.solberix.dashboard.api.service.FineWidgetExecutorService;
import com.solberix.dashboard.api.service.ShareService;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.foundation.api.service.FineService;
import com.solberix.foundation.api.service.FineUserService;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.honeypot.api.service.FineConsumeHoneypotService;
import com.solberix.honeypot.api.service.FineHoneypotService;
import com.fr.cluster.ClusterBridge;
import com.fr.decision.webservice.exception.ExceptionDetailInfo;
import com.fr.decision.webservice.exception.ExceptionHtmlType;
import com.fr.decision.webservice.exception.ExceptionResultHandler;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.decision.webservice.v10.attach.AttachmentService;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.security.WebSecurityConfig;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.stereotype.Controller;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
public class BaseAction {

    /**
     * Writes a brief HTML error page, placing the chosen message between localized tip and
     * solution texts.
     */
    protected static void errorTip(HttpServletRequest req, HttpServletResponse res, Exception e) throws Exception {
        boolean showDetailedErrorMsg = isShowDetailedErrorMsg();
        String message = showDetailedErrorMsg ? getErrorMessage(e) : getSecureStackTraceInfo(e);
        ExceptionResultHandler.exceptionResult(req, res, e, new ExceptionDetailInfo(InterProviderFactory.getProvider().getLocText(
                "Fine-Dec_Default_Error_Tip"), message, InterProviderFactory.getProvider().getLocText(
                "Fine-Dec_Default_Solution"), ExceptionHtmlType.BRIEF_HTML));
    }

    /**
     * Builds a failure respond: engine exceptions keep their own error code, and all others use
     * the fixed code 61310037. The extra detail message is attached only when detailed messages
     * are allowed and the exception is a detail-message exception.
     */
    protected static FineRespond getExceptionRespond(Exception e) {
        FineRespond respond;
        boolean showDetailedErrorMsg = isShowDetailedErrorMsg();
        if (e instanceof FineEngineException) {
            FineEngineException fineEngineException = (FineEngineException) e;
            respond = showDetailedErrorMsg? FineRespond.fail(fineEngineException.errorCode(), getErrorMessage(e)) : FineRespond.fail(fineEngineException.errorCode(),getSecureStackTraceInfo(e));
            if ( showDetailedErrorMsg && fineEngineException instanceof AbstractDetailErrorMsgException) {
                respond.setDetailErrorMsg(((AbstractDetailErrorMsgException) fineEngineException).getDetailErrorMsg());
            }
        } else {
            respond = showDetailedErrorMsg ? FineRespond.fail("61310037", getErrorMessage(e)): FineRespond.fail("61310037", getSecureStackTraceInfo(e));
        }
        // The full message is logged with the exception whatever the security setting, so logs
        // keep detail even when the client only gets the secure text.
        FineLoggerFactory.getLogger().error(e, "action exception handled: {}", getErrorMessage(e));
        return respond;
    }

    private static String getSecureStackTraceInfo(Exception e) {
        return concatNodeId(WebServiceUtils.getSecureStackTraceInfo(e));
    }

    private static String getErrorMessage(Exception e) {
        return concatNodeId(e.getMessage());
    }

    private static String concatNodeId(String errMsg) {
        // A null message becomes a fixed placeholder, so the concat below never receives null.
        errMsg = Objects.isNull(errMsg) ? "Error message is Empty !" : errMsg;
        // The node prefix is added only in cluster mode with secured responses off. For example,
        // on a cluster with the setting off, a message "x" becomes the localized node text
        // followed by "x". Under one setting value, the secure stack trace path never gets the
        // prefix, since it is used only when responses are secured.
        return ClusterBridge.isClusterMode()&&!WebSecurityConfig.getInstance().isSecuredResponse()? getErrorNodeInfo().concat(errMsg) : errMsg;
    }

    private static String getErrorNodeInfo() {
        // Localized node text with the current cluster node id filled in as its argument.
        return InterProviderFactory.getProvider().getLocText("Fine-Dec_Error_Node", new String[]{ClusterBridge.getView().getCurrentId()});
    }

    private static boolean isShowDetailedErrorMsg() {
        // Detailed messages are shown exactly when the security config does not ask for secured
        // responses.
        return !WebSecurityConfig.getInstance().isSecuredResponse();
    }

    protected static ObjectMapper mapper() {
        // Shared JSON mapper from BeanHelper for subclasses.
        return BeanHelper.normalMapper();
    }

    private static BaseContext getContext() {
        return StableManager.getContext();
    }

    private static <T extends FineService> T getBean(Class<T> annotatedClass) {
        // Looks the bean up from the current context on every call; nothing is cached here, so a
        // changed context is picked up.
        return getContext().getServiceBean(annotatedClass);
    }

    protected static FineDashBoardService getDashboardService() {
        return getBean(FineDashBoardService.class);
    }

    protected static FineReportIndexService getReportIndexService() {
        return getBean(FineReportIndexService.class);
    }

    protected static FineChartStatusService getChartStatusService() {
        return getBean(FineChartStatusService.class);
    }

    protected static GeographicMatchHelper getGeographicMatchHepler() {
        // Singleton helper, not resolved through the context.
        return GeographicMatchHelper.getInstance();
    }

    protected static AttachmentService getAttachService() {
        // Singleton service, not resolved through the context.
        return AttachmentService.getInstance();
    }

    protected static FineReportSessionService getReportSessionService() {
        return getBean(FineReportSessionService.class);
    }

    protected static FineDashBoardOpenService getDashboardOpenService() {
        return getBean(FineDashBoardOpenService.class);
    }

    protected static FineReportAuthService getReportAuthService() {
        return getBean(FineReportAuthService.class);
    }

    protected static FineWidgetExecutorService getWidgetExecuteService() {
        return getBean(FineWidgetExecutorService.class);
    }

    protected static FineHoneypotService getHoneypotService() {
        return getBean(FineHoneypotService.class);
    }

    protected static FineConsumeHoneypotService getConsumeHoneypotService() {
        return getBean(FineConsumeHoneypotService.class);
    }

    protected static FineDashboardTableService getDashboardTableService() {
        return getBean(FineDashboardTableService.class);
    }

    protected static FineDashboardPackageGroupService getDashboardPackageGroupService() {
        return getBean(FineDashboardPackageGroupService.class);
    }

    protected static FineUserService getUserService() {
        return getBean(FineUserService.class);
    }

    protected static ShareService getShareService() {
        return getBean(ShareService.class);
    }

    protected static FinePublicLinkService getPublicLinkService() {
        return getBean(FinePublicLinkService.class);
    }

    protected static FineReportService getFineReportService() {
        return getBean(FineReportService.class);
    }

    protected static FineReportStyleService getFineReportStyleService() {
        return getBean(FineReportStyleService.class);
    }
}
