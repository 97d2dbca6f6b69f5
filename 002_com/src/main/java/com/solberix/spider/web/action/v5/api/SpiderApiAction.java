/*
 * Maps the v5/api path onto the inherited configuration handlers and replaces their exception
 * handling: on failure it builds the error respond, writes it to the current servlet response in
 * JSONP form, and returns nothing for the framework to render.
 */
package com.solberix.spider.web.action.v5.api;

import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.spider.web.action.v5.conf.SpiderConfAction;
import com.fr.startup.web.JSONPMethodProcessor;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.context.request.RequestContextHolder;
import com.fr.third.springframework.web.context.request.ServletRequestAttributes;

@Controller
@RequestMapping(value = "v5/api")
public class SpiderApiAction extends SpiderConfAction {

    /**
     * Takes the place of the inherited handler, so that one handler answers the errors, as JSONP.
     */
    @Override
    public FineRespond exceptionRespond(Exception ex) {
        // Request and response come from the thread-bound request context, because the handler
        // signature only receives the exception.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        FineRespond respond = getExceptionRespond(ex);
        JSONPMethodProcessor jsonpMethodProcessor = new JSONPMethodProcessor();
        jsonpMethodProcessor.handleJsonpRequest(respond, attributes.getRequest(), attributes.getResponse());
        // Null is returned because the respond has already been written to the servlet response by
        // the JSONP processor.
        return null;
    }


}
