/*
 * Turns an export failure into an HTTP response: support chooses the failures it takes, and handle
 * answers them.
 */
package com.solberix.dashboard.impl.service.export.exception;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 处理导出失败: answers the request for the failures it supports.
 */
public interface ExportExceptionHandler {

    boolean support(Exception e);

    void handle(HttpServletRequest req, HttpServletResponse res, Exception e);
}
