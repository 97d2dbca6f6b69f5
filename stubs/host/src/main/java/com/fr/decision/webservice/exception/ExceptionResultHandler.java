// Stand-in for the host platform: writes an error page for an exception.
package com.fr.decision.webservice.exception;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionResultHandler {

    public static void exceptionResult(HttpServletRequest req, HttpServletResponse res, Exception e, ExceptionDetailInfo info) throws Exception {
        if (!res.isCommitted()) {
            res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        res.setContentType("text/html;charset=UTF-8");
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>").append(escape(info.getTitle()))
                .append("</title></head><body><h3>").append(escape(info.getTitle())).append("</h3><p>")
                .append(escape(info.getMessage())).append("</p><p>").append(escape(info.getSolution())).append("</p>");
        if (info.getHtmlType() == ExceptionHtmlType.DETAIL_HTML && e != null) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            html.append("<pre>").append(escape(trace.toString())).append("</pre>");
        }
        html.append("</body></html>");
        res.getWriter().write(html.toString());
        res.getWriter().flush();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
