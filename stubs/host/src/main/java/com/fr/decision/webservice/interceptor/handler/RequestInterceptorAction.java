// Stand-in for the host platform: what the platform does with a request whose login is not valid.
package com.fr.decision.webservice.interceptor.handler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestInterceptorAction {

    /**
     * Answers 401 with a JSON error.
     */
    public void dealLoginInvalidStatus(HttpServletRequest req, HttpServletResponse res, Exception e) throws Exception {
        if (!res.isCommitted()) {
            res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
        res.setContentType("application/json;charset=UTF-8");
        String message = e == null || e.getMessage() == null ? "login required" : e.getMessage();
        res.getWriter().write("{\"status\":\"error\",\"errorCode\":\"401\",\"errorMsg\":\""
                + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        res.getWriter().flush();
    }
}
