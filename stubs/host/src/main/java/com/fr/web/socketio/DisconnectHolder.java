// Stand-in for the host platform: a socket disconnect listener a module adds under DisconnectKey.KEY.
package com.fr.web.socketio;

import com.fr.third.socketio.SocketIOServer;
import com.fr.third.socketio.listener.DisconnectListener;

public class DisconnectHolder {

    private final DisconnectListener listener;

    private DisconnectHolder(DisconnectListener listener) {
        this.listener = listener;
    }

    public static DisconnectHolder build(DisconnectListener listener) {
        return new DisconnectHolder(listener);
    }

    public DisconnectListener getListener() {
        return listener;
    }

    public void attachTo(SocketIOServer server) {
        server.addDisconnectListener(listener);
    }
}
