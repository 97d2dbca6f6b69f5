// Stand-in for the host platform: the mutable key modules add socket disconnect listeners under.
package com.fr.web.socketio;

import com.fr.module.MutableKey;

public class DisconnectKey {

    public static final MutableKey<DisconnectHolder> KEY = new MutableKey<DisconnectHolder>("socketio.disconnect");
}
