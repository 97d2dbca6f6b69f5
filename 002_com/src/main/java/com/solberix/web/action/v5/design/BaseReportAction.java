/*
 * Routes exceptions thrown by the design-report controllers that extend it. A user-not-found,
 * unavailable-login-info or JWT failure goes to the request's interceptor action, which handles
 * the invalid login. Any other exception goes to the inherited errorTip response.
 */
package com.solberix.web.action.v5.design;

import com.solberix.web.action.v5.BaseAction;
import com.fr.cert.token.JwtException;
import com.fr.decision.webservice.exception.login.LoginInfoNotAvailableException;
import com.fr.decision.webservice.exception.user.UserNotExistException;
import com.fr.decision.webservice.interceptor.handler.PreHandlerFactory;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.ExceptionHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
public class BaseReportAction extends BaseAction {

    @ExceptionHandler
    public void exceptionLogin(HttpServletRequest request, HttpServletResponse response, Exception ex) throws Exception{
        if(isNotLoginException(ex)){
            // The interceptor action is looked up from this request before it handles the invalid
            // login.
            PreHandlerFactory.getInstance().getRequestInterceptorAction(request).dealLoginInvalidStatus(request, response, ex);
        }else{
            errorTip(request, response, ex);
        }
    }

    private boolean isNotLoginException(Exception ex){
       // True for exactly these three types; subclasses of them also match through instanceof.
       return ex instanceof UserNotExistException
               || ex instanceof LoginInfoNotAvailableException
                || ex instanceof JwtException;
    }
}
