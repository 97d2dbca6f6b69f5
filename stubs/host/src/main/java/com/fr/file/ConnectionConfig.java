// Stand-in for the host platform: the database connections configured on the platform, by name.
package com.fr.file;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.data.impl.Connection;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionConfig extends DefaultConfiguration {

    private final Map<String, Connection> connections = new LinkedHashMap<String, Connection>();

    public static ConnectionConfig getInstance() {
        return ConfigContext.getConfigInstance(ConnectionConfig.class);
    }

    /**
     * The connections by name, in the order they were added.
     */
    public synchronized Map<String, Connection> getConnections() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, Connection>(connections));
    }

    /**
     * The connection of the name; null when there is none.
     */
    public synchronized Connection getConnection(String name) {
        return connections.get(name);
    }

    /**
     * Adds the connection under the name, replacing one of the same name.
     */
    public synchronized void addConnection(String name, Connection connection) {
        connections.put(name, connection);
    }

    public synchronized void removeConnection(String name) {
        connections.remove(name);
    }
}
