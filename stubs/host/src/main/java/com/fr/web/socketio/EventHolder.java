// Stand-in for the host platform: a socket event listener a module adds under EventKey.KEY; the socket server
// stand-in attaches it with attachTo.
package com.fr.web.socketio;

import com.fr.third.socketio.SocketIOServer;
import com.fr.third.socketio.listener.DataListener;

public class EventHolder<T> {

    private final String event;
    private final Class<T> dataClass;
    private final DataListener<T> listener;

    private EventHolder(String event, Class<T> dataClass, DataListener<T> listener) {
        this.event = event;
        this.dataClass = dataClass;
        this.listener = listener;
    }

    public static <T> EventHolder<T> build(String event, Class<T> dataClass, DataListener<T> listener) {
        return new EventHolder<T>(event, dataClass, listener);
    }

    public String getEvent() {
        return event;
    }

    public Class<T> getDataClass() {
        return dataClass;
    }

    public DataListener<T> getListener() {
        return listener;
    }

    public void attachTo(SocketIOServer server) {
        server.addEventListener(event, dataClass, listener);
    }
}
