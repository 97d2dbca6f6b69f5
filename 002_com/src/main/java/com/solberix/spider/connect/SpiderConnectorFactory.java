/*
 * Replaceable holder of the query connector; volatile makes a newly registered connector visible
 * to all threads.
 */
package com.solberix.spider.connect;

/**
 * Holds the connector queries use: the default one, which picks by entity kind, unless another
 * is registered.
 */
public enum SpiderConnectorFactory {
    INSTANCE;

    private volatile SpiderConnector connector = new DefaultPickSpiderConnector();

    public SpiderConnector get() {
        return connector;
    }

    public void register(SpiderConnector newConnector) {
        // A null argument is ignored, so get never returns null.
        if (newConnector != null) {
            this.connector = newConnector;
        }
    }
}
