/*
 * Enum singleton that resolves the local host address on first use and caches it. An empty string
 * marks the address as unresolved, so after a failed lookup returns empty, the next call tries
 * again.
 */
package com.solberix.foundation.api.utils;

import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.net.InetAddress;

public enum IPFactory {
    INSTANCE;
    private String ip = "";

    public String getServerIP() {
        if (StringUtils.isEmpty(ip)) {
            ip = getIpAddr();
        }
        return ip;
    }

    private String getIpAddr() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "error get ip address");
        }
        return "";
    }
}
