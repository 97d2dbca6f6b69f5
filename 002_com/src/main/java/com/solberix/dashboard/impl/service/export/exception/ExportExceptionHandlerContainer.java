/*
 * Binds one request and response to an ordered list of handlers, and passes each failure to the
 * first handler whose support accepts it.
 */
package com.solberix.dashboard.impl.service.export.exception;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands an export failure to the first of its handlers, in list order, that supports it.
 */
public class ExportExceptionHandlerContainer<T extends Exception> {

    private final HttpServletRequest req;
    private final HttpServletResponse res;
    private final List<ExportExceptionHandler> handlers;

    public ExportExceptionHandlerContainer(HttpServletRequest req, HttpServletResponse res, List<ExportExceptionHandler> handlers) {
        this.req = req;
        this.res = res;
        // A null list becomes empty, so handle then always returns false.
        this.handlers = handlers == null ? new ArrayList<ExportExceptionHandler>() : handlers;
    }

    /**
     * @return whether a handler took the failure
     */
    public boolean handle(T e) {
        for (ExportExceptionHandler handler : handlers) {
            // Only the first match answers, so specific handlers must come before a catch-all such
            // as DefaultExportExceptionHandler.
            if (handler.support(e)) {
                handler.handle(req, res, e);
                return true;
            }
        }
        return false;
    }
}
