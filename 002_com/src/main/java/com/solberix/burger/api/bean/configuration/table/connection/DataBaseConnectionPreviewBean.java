/*
 * Carries eight string properties that describe one database connection: URL, user, driver,
 * connection name, id, two charset names and schema. The create factory and clone set the same
 * eight setters in the same order. equals and hashCode cover all eight fields, and toString
 * delegates to AssistUtils. Because each field is a String, a copy made by reference copying does
 * not share any changeable state with its source. Adding a field means updating create, clone,
 * equals and hashCode together, or copies and comparisons will silently leave it out.
 */
package com.solberix.burger.api.bean.configuration.table.connection;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class DataBaseConnectionPreviewBean implements Bean {
    private String url;
    private String user;
    private String driver;
    private String connectionName;
    private String id;
    private String originalCharsetName;
    private String newCharsetName;
    private String schema;

    /**
     * Takes eight String parameters in a row, so swapped arguments still compile. For example,
     * passing the user before the url stores each value in the other's field. The order here is
     * url, user, driver, connectionName, id, originalCharsetName, newCharsetName, schema.
     */
    public static DataBaseConnectionPreviewBean create(String url, String user, String driver, String connectionName, String id, String originalCharsetName, String newCharsetName, String schema) {
        DataBaseConnectionPreviewBean dataBaseConnectionPreviewBean = new DataBaseConnectionPreviewBean();
        dataBaseConnectionPreviewBean.setUrl(url);
        dataBaseConnectionPreviewBean.setUser(user);
        dataBaseConnectionPreviewBean.setDriver(driver);
        dataBaseConnectionPreviewBean.setConnectionName(connectionName);
        dataBaseConnectionPreviewBean.setId(id);
        dataBaseConnectionPreviewBean.setOriginalCharsetName(originalCharsetName);
        dataBaseConnectionPreviewBean.setNewCharsetName(newCharsetName);
        dataBaseConnectionPreviewBean.setSchema(schema);
        return dataBaseConnectionPreviewBean;
    }

    @Override
    public DataBaseConnectionPreviewBean clone() {
        DataBaseConnectionPreviewBean dataBaseConnectionPreviewBean = new DataBaseConnectionPreviewBean();
        dataBaseConnectionPreviewBean.setUrl(url);
        dataBaseConnectionPreviewBean.setUser(user);
        dataBaseConnectionPreviewBean.setDriver(driver);
        dataBaseConnectionPreviewBean.setConnectionName(connectionName);
        dataBaseConnectionPreviewBean.setId(id);
        dataBaseConnectionPreviewBean.setOriginalCharsetName(originalCharsetName);
        dataBaseConnectionPreviewBean.setNewCharsetName(newCharsetName);
        dataBaseConnectionPreviewBean.setSchema(schema);
        return dataBaseConnectionPreviewBean;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    @Override
    public boolean equals(Object obj) {
        // Any field may be null. AssistUtils.equals is used for every comparison, so that two null
        // values of the same field count as a match.
        return obj instanceof DataBaseConnectionPreviewBean &&
                AssistUtils.equals(url, ((DataBaseConnectionPreviewBean) obj).url) &&
                AssistUtils.equals(user, ((DataBaseConnectionPreviewBean) obj).user) &&
                AssistUtils.equals(driver, ((DataBaseConnectionPreviewBean) obj).driver) &&
                AssistUtils.equals(connectionName, ((DataBaseConnectionPreviewBean) obj).connectionName) &&
                AssistUtils.equals(id, ((DataBaseConnectionPreviewBean) obj).id) &&
                AssistUtils.equals(originalCharsetName, ((DataBaseConnectionPreviewBean) obj).originalCharsetName) &&
                AssistUtils.equals(newCharsetName, ((DataBaseConnectionPreviewBean) obj).newCharsetName) &&
                AssistUtils.equals(schema, ((DataBaseConnectionPreviewBean) obj).schema);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, in declaration order, so equal beans
        // give equal hashes.
        return AssistUtils.hashCode(url, user, driver, connectionName, id, originalCharsetName, newCharsetName, schema);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
