/*
 * Gives configuration controllers one exception handler that turns any thrown exception into an
 * error FineRespond, written as a plain response body rather than through JSONP.
 */
package com.solberix.web.action.v5.conf;

import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.web.action.v5.BaseAction;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.ExceptionHandler;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

@Controller
public class BaseConfAction extends BaseAction {
    @ExceptionHandler
    @ResponseBody
    public FineRespond exceptionRespond(Exception ex) {
        return getExceptionRespond(ex);
    }
}
