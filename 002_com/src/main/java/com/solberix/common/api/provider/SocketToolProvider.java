package com.solberix.common.api.provider;

/**
 * Sends events to the browsers over the web socket of the platform.
 */
public interface SocketToolProvider {

    /**
     * Sends an event to a socket client (by its session id) or to all clients of a user (by the
     * user id).
     */
    void sendEvent(String target, String event, Object... args);
}
