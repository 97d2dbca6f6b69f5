// Stand-in for the host platform: the platform's own SocketIO front-end library.
package com.fr.web.struct.impl;

import com.fr.web.struct.Component;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class SocketIO extends Component {

    public static final SocketIO KEY = new SocketIO();

    private SocketIO() {
    }

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/fr/web/socketio/socket.io.min.js");
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }
}
