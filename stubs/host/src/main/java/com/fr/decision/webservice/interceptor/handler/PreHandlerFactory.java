// Stand-in for the host platform: gives the request handling actions.
package com.fr.decision.webservice.interceptor.handler;

import javax.servlet.http.HttpServletRequest;

public class PreHandlerFactory {

    private static final PreHandlerFactory INSTANCE = new PreHandlerFactory();

    private final RequestInterceptorAction action = new RequestInterceptorAction();

    public static PreHandlerFactory getInstance() {
        return INSTANCE;
    }

    public RequestInterceptorAction getRequestInterceptorAction(HttpServletRequest req) {
        return action;
    }
}
