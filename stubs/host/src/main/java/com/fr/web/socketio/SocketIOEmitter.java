// Stand-in for the host platform: sends socket events from the server; the socket server is set by whoever
// starts it.
package com.fr.web.socketio;

import com.fr.third.socketio.SocketIOClient;
import com.fr.third.socketio.SocketIOServer;

import java.util.UUID;

public class SocketIOEmitter {

    private static volatile SocketIOServer server;

    public static void setServer(SocketIOServer socketServer) {
        server = socketServer;
    }

    /**
     * Sends the event to the client of that session id, or else to the room of that name.
     */
    public static void sendEvent(String target, String event, Object... args) {
        SocketIOServer current = server;
        if (current == null) {
            throw new IllegalStateException("no socket server started");
        }
        SocketIOClient client = null;
        try {
            client = current.getClient(UUID.fromString(target));
        } catch (IllegalArgumentException notAnId) {
            // not a session id: a room name
        }
        if (client != null) {
            client.sendEvent(event, args);
        } else {
            current.getRoomOperations(target).sendEvent(event, args);
        }
    }
}
