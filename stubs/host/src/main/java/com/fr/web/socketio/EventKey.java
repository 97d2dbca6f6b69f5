// Stand-in for the host platform: the mutable key modules add socket event listeners under.
package com.fr.web.socketio;

import com.fr.module.MutableKey;

public class EventKey {

    public static final MutableKey<EventHolder> KEY = new MutableKey<EventHolder>("socketio.event");
}
