// Stand-in for the host platform: the kind of browser a request comes from (by its User-Agent).
package com.fr.web;

import org.jetbrains.annotations.NotNull;

import javax.servlet.http.HttpServletRequest;

public enum Browser {
    IE, EDGE, CHROME, FIREFOX, SAFARI, OTHER;

    public static Browser resolve(@NotNull HttpServletRequest req) {
        String agent = req.getHeader("User-Agent");
        if (agent == null) {
            return OTHER;
        }
        if (agent.contains("MSIE") || agent.contains("Trident")) {
            return IE;
        }
        if (agent.contains("Edg")) {
            return EDGE;
        }
        if (agent.contains("Chrome")) {
            return CHROME;
        }
        if (agent.contains("Firefox")) {
            return FIREFOX;
        }
        if (agent.contains("Safari")) {
            return SAFARI;
        }
        return OTHER;
    }
}
