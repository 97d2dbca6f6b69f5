/*
 * Runs before the handler: every response gets CORS headers that mirror the request, and an
 * OPTIONS preflight ends here with status 200, because preHandle then returns false and no
 * controller is called.
 */
package com.solberix.foundation.api.web.interceptor;

import com.fr.third.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import com.solberix.utils.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lets pages of other sites call the open API (/v5/api/**): answers with the cross-origin headers
 * for the request's origin, and answers a preflight (OPTIONS) request itself.
 */
public class CrossHeaderInterceptor extends HandlerInterceptorAdapter {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String origin = request.getHeader("Origin");
        // Echoing the caller's Origin admits any origin; the * wildcard is sent only when the
        // request has no Origin header.
        response.setHeader("Access-Control-Allow-Origin", StringUtils.isEmpty(origin) ? "*" : origin);
        // Credentials are not allowed, so browsers will not expose a response to a request that
        // was sent with credentials.
        response.setHeader("Access-Control-Allow-Credentials", "false");
        response.setHeader("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS");
        String requestHeaders = request.getHeader("Access-Control-Request-Headers");
        // Echoes exactly the headers the preflight asked for, or * when it named none.
        response.setHeader("Access-Control-Allow-Headers", StringUtils.isEmpty(requestHeaders) ? "*" : requestHeaders);
        // Browsers may cache a preflight answer for 3600 seconds, that is, one hour.
        response.setHeader("Access-Control-Max-Age", "3600");
        // Every other method continues to its handler, with the headers already set on the
        // response.
        if ("OPTIONS".equalsIgnoreCase(request.getMethod())) {
            response.setStatus(HttpServletResponse.SC_OK);
            return false;
        }
        return true;
    }
}
