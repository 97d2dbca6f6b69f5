/*
 * Catches exceptions thrown by handlers of this controller and its subclasses, builds an error
 * FineRespond, and writes it through the JSONP processor so failures reach callers in the same
 * form as successes.
 */
package com.solberix.web.action.v5.api;

import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.web.action.v5.BaseAction;
import com.fr.startup.web.JSONPMethodProcessor;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.ExceptionHandler;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
@RequestMapping("v5/api")
public class BaseApiAction extends BaseAction {
    @ExceptionHandler
    public void exceptionProcess(HttpServletRequest request, HttpServletResponse response, Exception ex) {
        FineRespond respond = getExceptionRespond(ex);
        JSONPMethodProcessor jsonpMethodProcessor = new JSONPMethodProcessor();
        // The processor writes the body itself, which is why this handler returns void.
        jsonpMethodProcessor.handleJsonpRequest(respond, request, response);
    }
}
