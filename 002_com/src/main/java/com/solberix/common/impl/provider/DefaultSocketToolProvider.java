/*
 * Pushes a named event with its arguments to a socket target and drops calls whose target or event
 * is empty.
 */
package com.solberix.common.impl.provider;

import com.fr.log.FineLoggerFactory;
import com.fr.web.socketio.SocketIOEmitter;
import com.solberix.common.api.provider.SocketToolProvider;
import com.solberix.utils.StringUtils;

/**
 * Sends events through the socket server of the platform.
 */
public class DefaultSocketToolProvider implements SocketToolProvider {

    @Override
    public void sendEvent(String target, String event, Object... args) {
        if (StringUtils.isEmpty(target) || StringUtils.isEmpty(event)) {
            return;
        }
        try {
            // A failed send is only logged, so callers never see an exception from this method.
            SocketIOEmitter.sendEvent(target, event, args);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "send socket event {} to {} failed", event, target);
        }
    }
}
