/*
 * Looks up this machine's host name through the JDK's local host lookup, and returns a fixed name
 * when the name cannot be resolved.
 */
package com.solberix.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The name of this machine.
 */
public final class HostUtils {

    private HostUtils() {
    }

    /**
     * @return the host name, or "localhost" when it can not be found
     */
    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            // Only UnknownHostException is caught here; any other exception from the lookup
            // reaches the caller.
            return "localhost";
        }
    }
}
