package com.solberix.spider.web.action.v5.api;

import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.spider.web.action.v5.conf.SpiderConfAction;
import com.fr.startup.web.JSONPMethodProcessor;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.ExceptionHandler;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.context.request.RequestContextHolder;
import com.fr.third.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
@RequestMapping(value = "v5/api")
public class SpiderApiAction extends SpiderConfAction {

    /**
     * Takes the place of BaseConfAction's handler (two handlers of one exception type are ambiguous to Spring):
     * failures of the open API are answered as JSONP too.
     */
    @Override
    @ExceptionHandler
    public FineRespond exceptionRespond(Exception ex) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        exceptionProcess(attributes.getRequest(), attributes.getResponse(), ex);
        return null;
    }

    public void exceptionProcess(HttpServletRequest request, HttpServletResponse response, Exception ex) {
        FineRespond respond = getExceptionRespond(ex);
        JSONPMethodProcessor jsonpMethodProcessor = new JSONPMethodProcessor();
        jsonpMethodProcessor.handleJsonpRequest(respond, request, response);
    }


}
