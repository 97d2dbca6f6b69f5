// Stand-in for the host platform: the mutable key modules add socket connect listeners under.
package com.fr.web.socketio;

import com.fr.module.MutableKey;

public class ConnectKey {

    public static final MutableKey<ConnectHolder> KEY = new MutableKey<ConnectHolder>("socketio.connect");
}
