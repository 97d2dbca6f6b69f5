// Stand-in for the host platform: servlet request helpers.
package com.fr.web.utils;

import javax.servlet.http.HttpServletRequest;
import java.net.InetAddress;

public class WebUtils {

    /**
     * The request parameter, else the attribute, else the default.
     */
    public static String getHTTPRequestParameter(HttpServletRequest req, String name, String defaultValue) {
        String value = req.getParameter(name);
        if (value == null) {
            Object attribute = req.getAttribute(name);
            value = attribute == null ? null : String.valueOf(attribute);
        }
        return value == null ? defaultValue : value;
    }

    /**
     * The client's address, taken from the proxy headers when there are any.
     */
    public static String getIpAddr(HttpServletRequest req) {
        String[] headers = {"X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP"};
        for (String header : headers) {
            String value = req.getHeader(header);
            if (value != null && !value.isEmpty() && !"unknown".equalsIgnoreCase(value)) {
                return value.split(",")[0].trim();
            }
        }
        return req.getRemoteAddr();
    }

    public static boolean isLocalHost(String ip) {
        if (ip == null) {
            return false;
        }
        if ("localhost".equalsIgnoreCase(ip) || "127.0.0.1".equals(ip) || "0:0:0:0:0:0:0:1".equals(ip) || "::1".equals(ip)) {
            return true;
        }
        try {
            return InetAddress.getByName(ip).isLoopbackAddress();
        } catch (Exception e) {
            return false;
        }
    }
}
