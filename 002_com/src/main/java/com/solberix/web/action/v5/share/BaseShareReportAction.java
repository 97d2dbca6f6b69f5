/*
 * Turns exceptions from the share-report controllers that extend it into a response suited to the
 * client. Mobile requests get the exception as a JSON MobileExceptionMsgResponseBean written
 * straight to the response writer. Other requests get the inherited errorTip output.
 */
package com.solberix.web.action.v5.share;

import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.web.action.v5.BaseAction;
import com.solberix.web.action.v5.utils.MobileExceptionMsgResponseBean;
import com.solberix.web.action.v5.utils.MobileExceptionMsgResponseBeanUtils;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.ExceptionHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
public class BaseShareReportAction extends BaseAction {

    @ExceptionHandler
    public void exceptionLogin(HttpServletRequest request, HttpServletResponse response, Exception e) throws Exception {
        if (FineDashBoardUtils.isMobile(request)) {
            // Serialized with the inherited mapper before the writer is touched, so a
            // serialization failure occurs before anything is written.
            final String errorInfo = mapper().writeValueAsString(createMobileExceptionMsg(e));
            response.getWriter().write(errorInfo);
        } else {
            errorTip(request, response, e);
        }
    }

    private MobileExceptionMsgResponseBean createMobileExceptionMsg(Exception e) {
        return MobileExceptionMsgResponseBeanUtils.create(e);
    }
}
