// Stand-in for the host platform: a socket connect listener a module adds under ConnectKey.KEY.
package com.fr.web.socketio;

import com.fr.third.socketio.SocketIOServer;
import com.fr.third.socketio.listener.ConnectListener;

public class ConnectHolder {

    private final ConnectListener listener;

    private ConnectHolder(ConnectListener listener) {
        this.listener = listener;
    }

    public static ConnectHolder build(ConnectListener listener) {
        return new ConnectHolder(listener);
    }

    public ConnectListener getListener() {
        return listener;
    }

    public void attachTo(SocketIOServer server) {
        server.addConnectListener(listener);
    }
}
