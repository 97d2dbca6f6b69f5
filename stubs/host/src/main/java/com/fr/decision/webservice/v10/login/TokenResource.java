// Stand-in for the host platform: where a request carries its login token.
package com.fr.decision.webservice.v10.login;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public enum TokenResource {
    /** "Authorization: Bearer token" header */
    HEADER {
        @Override
        public String getToken(HttpServletRequest req) {
            String header = req.getHeader("Authorization");
            if (header != null && header.startsWith(BEARER)) {
                return header.substring(BEARER.length()).trim();
            }
            return null;
        }
    },
    /** the token cookie */
    COOKIE {
        @Override
        public String getToken(HttpServletRequest req) {
            Cookie[] cookies = req.getCookies();
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if (TOKEN_NAME.equals(cookie.getName())) {
                        return cookie.getValue();
                    }
                }
            }
            return null;
        }
    },
    /** the token request parameter */
    PARAMETER {
        @Override
        public String getToken(HttpServletRequest req) {
            return req.getParameter(TOKEN_NAME);
        }
    };

    public static final String TOKEN_NAME = "fine_auth_token";
    private static final String BEARER = "Bearer ";

    /**
     * The token this source carries, or null.
     */
    public abstract String getToken(HttpServletRequest req);

    /**
     * The first token found in the given sources, or null.
     */
    public static String findToken(HttpServletRequest req, TokenResource... resources) {
        for (TokenResource resource : resources) {
            String token = resource.getToken(req);
            if (token != null && !token.isEmpty()) {
                return token;
            }
        }
        return null;
    }
}
