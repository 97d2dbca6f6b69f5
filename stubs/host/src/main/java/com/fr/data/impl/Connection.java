// Stand-in for the host platform: a database connection setting that opens JDBC connections.
package com.fr.data.impl;

public interface Connection {

    /**
     * A new JDBC connection; the caller closes it.
     */
    java.sql.Connection createConnection() throws Exception;

    /**
     * The JDBC driver class name.
     */
    String getDriver();
}
