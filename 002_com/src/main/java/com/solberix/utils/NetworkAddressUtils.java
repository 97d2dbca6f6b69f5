/*
 * Finds this machine's IPv4 address and host name. Each lookup runs on its own daemon thread, and
 * the caller waits at most the timeout, so a slow network or name service cannot hold the caller
 * longer than that. findIpAddress walks the network interfaces, and withTimeout wraps either
 * lookup, returning a fixed fallback text on timeout or on any failure. No state is shared between
 * calls.
 */
package com.solberix.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Address and name of this machine. Lookups that take longer than the given milliseconds give the
 * loopback address or "localhost".
 */
public final class NetworkAddressUtils {

    /**
     * Milliseconds used by the no-argument address lookup.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    private NetworkAddressUtils() {
    }

    public static String getLocalIpAddress() {
        return getLocalIpAddress(DEFAULT_TIMEOUT);
    }

    /**
     * @return the first IPv4 address of an interface that is up and not a loopback, else 127.0.0.1
     */
    public static String getLocalIpAddress(int timeoutMs) {
        return withTimeout(NetworkAddressUtils::findIpAddress, timeoutMs, "127.0.0.1");
    }

    public static String getLocalHostName(int timeoutMs) {
        return withTimeout(() -> InetAddress.getLocalHost().getHostName(), timeoutMs, "localhost");
    }

    private static String findIpAddress() throws SocketException, UnknownHostException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            // Down and loopback interfaces are skipped, so the first IPv4 address of a live
            // interface wins, in the order the JDK enumerates them.
            if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                continue;
            }
            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    return address.getHostAddress();
                }
            }
        }
        // When no interface has a suitable address, the loopback address comes from the search
        // itself rather than from the timeout fallback.
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    private static String withTimeout(Callable<String> lookup, int timeoutMs, String fallback) {
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "network-address-lookup");
            // Daemon, so a lookup still stuck past the timeout does not keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        });
        try {
            Future<String> future = executor.submit(lookup);
            return future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return fallback;
        } finally {
            // shutdownNow interrupts a lookup that is still running after a timeout, and the
            // executor is made per call and discarded here.
            executor.shutdownNow();
        }
    }
}
