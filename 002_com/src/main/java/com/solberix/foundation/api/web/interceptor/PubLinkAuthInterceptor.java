/*
 * For controller methods of beans marked PubLinkAuth that also carry TemplateAuth, finds the
 * dashboard's report index and asks FinePublicLinkService to check the share link id and, where
 * needed, the token before the handler runs. A dashboard that cannot be found, a failed check or a
 * runtime error from the service all end in an exception, so preHandle either lets the request
 * through or throws.
 */
package com.solberix.foundation.api.web.interceptor;

import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.third.springframework.web.servlet.HandlerMapping;
import com.fr.third.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import com.solberix.activate.foundation.StableManager;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.service.FinePublicLinkService;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineShareUtils;
import com.solberix.foundation.constant.BIWebKeyConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.Map;

/**
 * The public link check of the {@link PubLinkAuth} actions. Their methods that open the dashboard (those
 * marked {@link TemplateAuth}; not the password validation, which hands out the token) are answered only
 * when the request carries the link id the dashboard is shared by (parameter "link") and, for a link with a
 * password, the token that validation gave (parameter "public_link_token"). The dashboard is the one the
 * path names, else the one the request names.
 */
public class PubLinkAuthInterceptor extends HandlerInterceptorAdapter {

    @Override
    public boolean preHandle(HttpServletRequest req, HttpServletResponse res, Object handler) throws Exception {
        // Anything that is not a controller method, is not in a PubLinkAuth bean, or is not marked
        // TemplateAuth passes without any check.
        if (!(handler instanceof HandlerMethod) || !((HandlerMethod) handler).getBeanType().isAnnotationPresent(PubLinkAuth.class)
                || !((HandlerMethod) handler).hasMethodAnnotation(TemplateAuth.class)) {
            return true;
        }
        // Spring stores the matched path variables as a request attribute, and it may be absent,
        // which is why null is handled here.
        Map<?, ?> pathVariables = (Map<?, ?>) req.getAttribute(HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE);
        Object pathReportId = pathVariables == null ? null : pathVariables.get(BIWebKeyConstants.DASHBOARD.REPORT_ID);
        // A report id in the path takes precedence over the one FineDashBoardUtils reads from the
        // request.
        String reportId = pathReportId != null ? pathReportId.toString() : FineDashBoardUtils.getDashboardRequestReportId(req);
        // An unknown id fails with FineReportAbsentException before any link check is made.
        ReportIndex index = DashboardCellCreator.reportIndex().find(reportId)
                .orElseThrow(() -> new FineReportAbsentException("report {} is absent", reportId));
        // The service bean is looked up from the StableManager context on every request, not
        // cached in the interceptor.
        FinePublicLinkService service = StableManager.getContext().getServiceBean(FinePublicLinkService.class);
        String token = FineDashBoardUtils.getHttpRequestParameterByKey(req, BIWebKeyConstants.DASHBOARD.PUB_LINK_TOKEN);
        boolean open;
        try {
            // The && operators short-circuit: the token is checked only after checkLink passes and
            // only when the link has a password, so a link without a password ignores any token.
            open = service.checkLink(FineShareUtils.getShareLinkId(req), index)
                    && (!index.getPublicLink().isPassProtected() || service.tokenCheck(token, index.getId()));
        } catch (RuntimeException e) {
            // no public link, or no link id this server signed
            open = false;
        }
        // A false result and a caught runtime exception both end here; the service's own checked
        // exceptions bypass this and reach the caller directly.
        if (!open) {
            throw new FineNoAuthException("report {} is not open to this public link", reportId);
        }
        return true;
    }
}
