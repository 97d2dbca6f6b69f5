/*
 * Request and browser helpers for the conf module. Seven methods only forward to the foundation
 * BrowserUtils method of the same name. Referer parsing, the browser-name tests and the locale and
 * IP lookups are done here. The browser tests are plain substring checks on a user-agent string
 * the caller supplies, and the locale and IP values come from server-side providers rather than
 * from the request.
 */
package com.solberix.conf.utils;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.foundation.api.utils.IPFactory;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.socketio.SocketIOClient;

import java.net.URL;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpUtils;

public class BrowserUtils {
    /**
     * A null request yields an empty string, but a request without a Referer header makes
     * getHeader return null, so callers may see either value.
     */
    public static String getReferer(HttpServletRequest req) {
        String ret = "";
        if (req != null) {
            ret = req.getHeader("Referer");
        }
        return ret;
    }

    public static String getAcceptLanguage(HttpServletRequest req) {
        return com.solberix.foundation.api.utils.BrowserUtils.getAcceptLanguage(req);
    }

    /**
     * The request is ignored; the locale is the server's, taken from the international provider.
     */
    public static Locale getHttpLocale(HttpServletRequest req) {
        return ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
    }

    /**
     * Returns an empty table for an empty reference, the literal "undefined", a URL with no query,
     * or any decode or parse error, which is logged rather than thrown. The whole reference is
     * URL-decoded first, so http%3A%2F%2Fh%2Fp%3Fa%3D1%26a%3D2 yields {a: [1, 2]}, with repeated
     * keys gathered into one array.
     */
    public static Hashtable<String, String[]> getRefererParameter(String ref) throws Exception {
        Hashtable<String, String[]> ret = new Hashtable<String, String[]>();
        if (!StringUtils.isNotEmpty(ref) || CompareUtils.isEqual(ref, "undefined")) {
            return ret;
        }
        try {
            URL url = new URL(URLDecoder.decode(ref, "UTF-8"));
            if (url == null) {
                return ret;
            }
            String query = url.getQuery();
            if (!StringUtils.isNotEmpty(query)) {
                return ret;
            }
            return HttpUtils.parseQueryString(query);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        return ret;
    }

    public static Hashtable<String, String[]> getHttpRequestRefererParameter(HttpServletRequest req) throws Exception {
        return com.solberix.foundation.api.utils.BrowserUtils.getHttpRequestRefererParameter(req);
    }

    public static String getCookie(HttpServletRequest req, String cookieName) {
        return com.solberix.foundation.api.utils.BrowserUtils.getCookie(req, cookieName);
    }

    public static String getHeader(String headerName, HttpServletRequest httpRequest) {
        return com.solberix.foundation.api.utils.BrowserUtils.getHeader(headerName, httpRequest);
    }

    public static String getClientExplorerType(HttpServletRequest req) {
        return com.solberix.foundation.api.utils.BrowserUtils.getClientExplorerType(req);
    }

    public static String getClientExplorerTypeBySocket(SocketIOClient client) {
        return com.solberix.foundation.api.utils.BrowserUtils.getClientExplorerTypeBySocket(client);
    }

    public static String getExplorerType(String userAgent) {
        return com.solberix.foundation.api.utils.BrowserUtils.getExplorerType(userAgent);
    }

    /**
     * Expects a lowercased, non-null user agent, since a null one throws. A match at index 0 is
     * not counted because the test is > 0; the other browser tests below share both rules.
     */
    public static boolean isIE(String userAgent) {
        return userAgent.indexOf("msie") > 0;
    }

    public static boolean isIE11(String userAgent) {
        return userAgent.indexOf("gecko") > 0 &&
                (userAgent.indexOf("rv:11") > 0 || userAgent.indexOf("rv 11") > 0);
    }

    /**
     * The test is case-sensitive, so a user agent with "Chrome" in capitals only matches after the
     * caller lowercases it.
     */
    public static boolean isChrome(String userAgent) {
        return userAgent.indexOf("chrome") > 0;
    }

    public static boolean isFirefox(String userAgent) {
        return userAgent.indexOf("firefox") > 0;
    }

    /**
     * Chrome user agents also contain safari, so callers that must tell the two apart need to
     * check isChrome first.
     */
    public static boolean isSafari(String userAgent) {
        return userAgent.indexOf("safari") > 0;
    }

    /**
     * Returns the server's own IP from IPFactory, not the client's.
     */
    public static String getIpAddr() {
        return IPFactory.INSTANCE.getServerIP();
    }

}
