// Stand-in for the host platform: checks the login and management module annotations of the handler methods
// before they run (registered by DecisionWebConfiguration).
package com.fr.decision.webservice.interceptor;

import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.VisitRefer;
import com.fr.decision.webservice.exception.login.LoginInfoNotAvailableException;
import com.fr.decision.webservice.interceptor.handler.PreHandlerFactory;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.third.springframework.web.servlet.HandlerInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DecisionHandlerInterceptor implements HandlerInterceptor {

    /** request attribute holding the logged in user once checked */
    public static final String CURRENT_USER = "fine_current_user";

    @Override
    public boolean preHandle(HttpServletRequest req, HttpServletResponse res, Object handler) throws Exception {
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod method = (HandlerMethod) handler;
        LoginStatusChecker checker = method.getMethodAnnotation(LoginStatusChecker.class);
        if (checker == null) {
            checker = method.getBeanType().getAnnotation(LoginStatusChecker.class);
        }
        VisitRefer visitRefer = method.getMethodAnnotation(VisitRefer.class);
        boolean required = checker == null || checker.required() || visitRefer != null;
        TokenResource[] resources = checker == null ? TokenResource.values() : checker.tokenResource();
        User user;
        try {
            user = UserService.getInstance().getUserByToken(TokenResource.findToken(req, resources));
        } catch (Exception e) {
            if (!required) {
                return true;
            }
            PreHandlerFactory.getInstance().getRequestInterceptorAction(req).dealLoginInvalidStatus(req, res, e);
            return false;
        }
        req.setAttribute(CURRENT_USER, user);
        if (visitRefer != null && !UserService.getInstance().isAdmin(user.getId())) {
            PreHandlerFactory.getInstance().getRequestInterceptorAction(req).dealLoginInvalidStatus(req, res,
                    new LoginInfoNotAvailableException("no access to " + visitRefer.refer()));
            return false;
        }
        return true;
    }
}
