/*
 * Static, stateless helpers that read facts about the client from a servlet request or from a
 * socket.io handshake: the language, the query parameters of the referer, cookies, headers, a
 * browser name taken from the user agent, and the client address. Most methods return null,
 * unknown or an empty table when given a null request. getIpAddr instead requires a request that
 * is not null.
 */
package com.solberix.foundation.api.utils;

import com.fr.third.socketio.SocketIOClient;
import com.solberix.utils.StringUtils;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpUtils;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Facts of the browser a request or a socket comes from.
 */
public final class BrowserUtils {

    private static final String UNKNOWN = "unknown";

    /**
     * Checked in this order, and the first header with a usable value wins over the later headers
     * and over the remote address.
     */
    private static final String[] IP_HEADERS = {"X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP"};

    private BrowserUtils() {
    }

    public static String getAcceptLanguage(HttpServletRequest req) {
        return req == null ? null : req.getHeader("Accept-Language");
    }

    /**
     * @return the parameters of the query of the request's referer; empty without one
     */
    public static Hashtable<String, String[]> getHttpRequestRefererParameter(HttpServletRequest req) throws Exception {
        Hashtable<String, String[]> result = new Hashtable<>();
        String referer = req == null ? null : req.getHeader("Referer");
        // An empty referer and the literal text undefined are both treated as having no referer;
        // without this check, new URL would throw MalformedURLException on undefined, because it
        // has no protocol.
        if (StringUtils.isEmpty(referer) || "undefined".equals(referer)) {
            return result;
        }
        // A referer that is not an absolute URL makes new URL throw MalformedURLException, and
        // that exception reaches the caller.
        String query = new URL(referer).getQuery();
        if (StringUtils.isEmpty(query)) {
            return result;
        }
        // parseQueryString decodes each %XX to one ISO-8859-1 character, while the browser encodes
        // the referer's query in UTF-8; its names and values are read back as UTF-8.
        HttpUtils.parseQueryString(query).forEach((name, values) -> {
            // The values arrays are rewritten in place; a repeated name keeps all of its values,
            // so a=1&a=2 yields a mapped to [1, 2].
            for (int i = 0; i < values.length; i++) {
                values[i] = utf8(values[i]);
            }
            result.put(utf8(name), values);
        });
        return result;
    }

    /**
     * Every character parseQueryString produces is below 256, so getBytes with ISO-8859-1 recovers
     * the original bytes one for one, and those bytes are then decoded as UTF-8; for example, the
     * two characters decoded from %C3%A9 become é.
     */
    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /**
     * @return the value of the cookie, or null
     */
    public static String getCookie(HttpServletRequest req, String cookieName) {
        // getCookies returns null when the request carries no cookies, so no request and no
        // cookies both give null.
        if (req == null || req.getCookies() == null) {
            return null;
        }
        // Names are compared case-sensitively, and when a name repeats the first cookie with it
        // wins; a null cookieName never matches, so the method returns null.
        for (Cookie cookie : req.getCookies()) {
            if (cookie.getName().equals(cookieName)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    public static String getHeader(String headerName, HttpServletRequest req) {
        return req == null ? null : req.getHeader(headerName);
    }

    public static String getClientExplorerType(HttpServletRequest req) {
        return getExplorerType(req == null ? null : req.getHeader("User-Agent"));
    }

    /**
     * A null client, or one without handshake data, gives a null user agent, which getExplorerType
     * turns into unknown.
     */
    public static String getClientExplorerTypeBySocket(SocketIOClient client) {
        String userAgent = client == null || client.getHandshakeData() == null ? null
                : client.getHandshakeData().getHttpHeaders().get("User-Agent");
        return getExplorerType(userAgent);
    }

    /**
     * @return the browser named by the user agent: IE, IE11, Edge, Chrome, Firefox, Safari or unknown
     */
    public static String getExplorerType(String userAgent) {
        if (StringUtils.isEmpty(userAgent)) {
            return UNKNOWN;
        }
        // Lower-casing with Locale.ENGLISH makes the contains tests independent of the server's
        // default locale, such as the Turkish dotless i.
        String ua = userAgent.toLowerCase(Locale.ENGLISH);
        if (ua.contains("msie")) {
            return "IE";
        }
        // IE11 user agents drop the msie token, so IE11 is recognised by trident together with rv
        // 11.
        if (ua.contains("trident") && (ua.contains("rv:11") || ua.contains("rv 11"))) {
            return "IE11";
        }
        // Tested before chrome because Edge user agents also contain Chrome; the edg test also
        // matches the longer token edge.
        if (ua.contains("edg")) {
            return "Edge";
        }
        if (ua.contains("chrome")) {
            return "Chrome";
        }
        if (ua.contains("firefox")) {
            return "Firefox";
        }
        // Tested last because Chrome and Edge user agents also contain safari, so for example a
        // user agent with both Chrome and Safari tokens returns Chrome.
        if (ua.contains("safari")) {
            return "Safari";
        }
        return UNKNOWN;
    }

    /**
     * @return the address of the client, as proxies forward it, else the remote address
     */
    public static String getIpAddr(HttpServletRequest req) {
        // A header may list several addresses separated by commas, and only the first one is
        // returned; a value of the form "a, b" gives a.
        for (String header : IP_HEADERS) {
            String ip = req.getHeader(header);
            if (StringUtils.isNotEmpty(ip) && !UNKNOWN.equalsIgnoreCase(ip)) {
                int comma = ip.indexOf(',');
                // Because the test is comma > 0, a value that starts with a comma is returned
                // whole, only trimmed.
                return comma > 0 ? ip.substring(0, comma).trim() : ip.trim();
            }
        }
        // Reached only when every header is missing, empty or unknown, compared without regard to
        // case.
        return req.getRemoteAddr();
    }
}
