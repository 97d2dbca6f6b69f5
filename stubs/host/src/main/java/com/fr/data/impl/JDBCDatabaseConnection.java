// Stand-in for the host platform: a database connection setting made of a JDBC driver, URL, user and password
// (plus the charsets names are read in and the default schema).
package com.fr.data.impl;

import java.sql.DriverManager;

public class JDBCDatabaseConnection implements Connection {

    private String driver;
    private String URL;
    private String user;
    private String password;
    private String originalCharsetName;
    private String newCharsetName;
    private String schema;

    public JDBCDatabaseConnection() {
    }

    public JDBCDatabaseConnection(String driver, String url, String user, String password) {
        this.driver = driver;
        this.URL = url;
        this.user = user;
        this.password = password;
    }

    @Override
    public java.sql.Connection createConnection() throws Exception {
        if (driver != null && !driver.isEmpty()) {
            Class.forName(driver);
        }
        return DriverManager.getConnection(URL, user, password);
    }

    @Override
    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String url) {
        this.URL = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOriginalCharsetName() {
        return originalCharsetName;
    }

    public void setOriginalCharsetName(String originalCharsetName) {
        this.originalCharsetName = originalCharsetName;
    }

    public String getNewCharsetName() {
        return newCharsetName;
    }

    public void setNewCharsetName(String newCharsetName) {
        this.newCharsetName = newCharsetName;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
