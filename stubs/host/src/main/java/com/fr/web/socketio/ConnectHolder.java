// Stand-in for the host platform: TODO.
package com.fr.web.socketio;

public class ConnectHolder {
}
