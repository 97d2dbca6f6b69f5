/*
 * Drives the public-link password flow and the cross-origin headers through the real interceptors.
 * The first test stores a password-protected link for a new report and builds the share action's
 * widget-data handler. It then asks every interceptor the web configuration registers whether the
 * handler may run, with the request parameters kept in a map. Validating the right password
 * through the share action gives a token, and the test adds it to that map. The second test calls
 * the cross-origin interceptor on its own, with proxy request and response objects that record the
 * headers it sets.
 */
package com.solberix.foundation.api.web.interceptor;

import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.stable.db.DBContext;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.third.springframework.web.servlet.HandlerInterceptor;
import com.fr.third.springframework.web.servlet.config.annotation.InterceptorRegistry;
import com.solberix.activate.foundation.StableManager;
import com.solberix.burger.impl.helper.ReportUtils;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.platform.FinePubLinkLoginCheckException;
import com.solberix.dashboard.api.bean.report.publink.PubLinkValidationBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.service.FinePublicLinkService;
import com.solberix.dashboard.impl.service.FinePublicLinkServiceImpl;
import com.solberix.web.action.v5.share.FineShareAction;
import org.junit.Test;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A dashboard shared by a public link with a password: the share actions, through the interceptors the
 * product's web configuration registers, are refused without the token that validating the password gives,
 * and answered with it; each wrong password leaves one try less.
 */
public class PubLinkAuthJobTest {

    @Test
    public void passwordLinkOpensOnlyWithTheTokenOfItsPassword() throws Exception {
        // the platform database and the product's service, as the start joins them
        BiSystemContext.getInstance().init(DBContext::create);
        // The service implementation is registered so that getServiceBean below can return it to
        // store the link.
        StableManager.getContext().register(FinePublicLinkServiceImpl.class);
        // A random report id keeps this report and link apart from those of any earlier run.
        String reportId = UUID.randomUUID().toString();
        ReportIndex index = new ReportIndex();
        index.setId(reportId);
        index.setName("shared");
        index.setCreateBy("owner");
        DashboardCellCreator.reportIndex().add(index);
        Map<String, Object> claims = new HashMap<>();
        claims.put("reportId", reportId);
        ReportPublicLink link = new ReportPublicLink(reportId);
        // The link's uri is a JWT whose claims hold the report id; it is sent later as the link
        // parameter.
        link.setUri(ReportUtils.createShareJWT(claims));
        link.setShared(true);
        link.setPassProtected(true);
        link.setPassword("secret");
        StableManager.getContext().getServiceBean(FinePublicLinkService.class).updateShareLink(link);

        HandlerMethod widgetData = new HandlerMethod(new FineShareAction(), FineShareAction.class.getMethod("getWidgetData",
                WidgetBean.class, HttpServletRequest.class));
        Map<String, String> parameters = new HashMap<>();
        parameters.put("reportId", reportId);
        parameters.put("link", link.getUri());
        // With only the report id and the link uri, the chain must refuse the data call.
        assertRefused(widgetData, parameters);

        FineShareAction action = new FineShareAction();
        PubLinkValidationBean wrong = new PubLinkValidationBean();
        wrong.setReportId(reportId);
        wrong.setPassword("guess");
        // Each wrong try reports the tries left in the exception message, so two in a row give 4
        // and then 3.
        for (String left : new String[]{"4", "3"}) {
            try {
                action.sharedLinkValidate(wrong, request(parameters), null);
                fail("a wrong password was taken");
            } catch (FinePubLinkLoginCheckException e) {
                assertEquals(left, e.getMessage());
            }
        }
        PubLinkValidationBean right = new PubLinkValidationBean();
        right.setReportId(reportId);
        right.setPassword("secret");
        // The right password returns the token as the result's data.
        String token = (String) action.sharedLinkValidate(right, request(parameters), null).getData();

        // A token with extra characters is refused as well, so the chain checks the token's value
        // and not just its presence.
        parameters.put("public_link_token", "not" + token);
        assertRefused(widgetData, parameters);
        parameters.put("public_link_token", token);
        assertTrue(preHandle(widgetData, parameters));
    }

    @Test
    public void theOpenApiAnswersAnotherSiteWithoutTheUsersCredentials() {
        Map<String, String> headers = new HashMap<>();
        // The request answers only the Origin header, with another site's address; every other
        // call gives null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(PubLinkAuthJobTest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, (proxy, method, args) ->
                        "getHeader".equals(method.getName()) && "Origin".equals(args[0]) ? "https://other.example" : null);
        // The response records every setHeader call in the map, so the test can read the headers
        // back.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(PubLinkAuthJobTest.class.getClassLoader(),
                new Class[]{HttpServletResponse.class}, (proxy, method, args) ->
                        "setHeader".equals(method.getName()) ? headers.put((String) args[0], (String) args[1]) : null);
        // The handler is null; the interceptor decides from the request headers alone.
        assertTrue(new CrossHeaderInterceptor().preHandle(request, response, null));
        assertEquals("https://other.example", headers.get("Access-Control-Allow-Origin"));
        // The origin is echoed back, but credentials must not be allowed for it.
        assertNotEquals("true", headers.get("Access-Control-Allow-Credentials"));
    }

    /**
     * Passes only when the chain throws FineNoAuthException; an answer of either true or false
     * ends in fail.
     */
    private static void assertRefused(HandlerMethod handler, Map<String, String> parameters) throws Exception {
        try {
            preHandle(handler, parameters);
            fail("answered without the token");
        } catch (FineNoAuthException expected) {
        }
    }

    /**
     * Asks each interceptor the web configuration registers, as the dispatcher does.
     */
    private static boolean preHandle(HandlerMethod handler, Map<String, String> parameters) throws Exception {
        // A new registry on each call, filled by the configuration, gives the interceptors in the
        // order they were registered.
        Registry registry = new Registry();
        new FoundationConfiguration().addInterceptors(registry);
        HttpServletRequest request = request(parameters);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(PubLinkAuthJobTest.class.getClassLoader(),
                new Class[]{HttpServletResponse.class}, (proxy, method, args) -> null);
        // The first interceptor that answers false ends the chain, as the dispatcher would.
        // Exceptions pass through to the caller.
        for (Object interceptor : registry.interceptors()) {
            if (!((HandlerInterceptor) interceptor).preHandle(request, response, handler)) {
                return false;
            }
        }
        return true;
    }

    private static HttpServletRequest request(Map<String, String> parameters) {
        // The proxy reads the map on every call, so parameters added after the proxy is built
        // still show. The remote address is always the loopback address, and every other method
        // gives null.
        return (HttpServletRequest) Proxy.newProxyInstance(PubLinkAuthJobTest.class.getClassLoader(), new Class[]{HttpServletRequest.class},
                (proxy, method, args) -> "getParameter".equals(method.getName()) ? parameters.get(args[0])
                        : "getRemoteAddr".equals(method.getName()) ? "127.0.0.1" : null);
    }

    /**
     * Subclassing is how the test reaches InterceptorRegistry's protected getInterceptors.
     */
    private static class Registry extends InterceptorRegistry {
        List<Object> interceptors() {
            return getInterceptors();
        }
    }
}
