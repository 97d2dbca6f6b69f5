/*
 * Describes one table from a database connection: its name (serialized as value), a selected flag,
 * a schema, and optional transferName and position strings. There are two create overloads. The
 * three-argument one leaves transferName and position null, and the five-argument one sets them as
 * well. clone, equals and hashCode each cover all five fields, so a bean made by the shorter
 * factory equals another only if that one also has null transferName and position.
 */
package com.solberix.burger.api.bean.configuration.table.connection;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class DataBaseConnectionTableBean implements Bean {

    @JsonProperty("value")
    private String tableName;
    private boolean selected;
    private String schema;
    private String transferName;
    private String position;

    /**
     * transferName and position are not set here and keep their default of null.
     */
    public static DataBaseConnectionTableBean create(String tableName, boolean selected, String schema) {
        DataBaseConnectionTableBean bean = new DataBaseConnectionTableBean();
        bean.setTableName(tableName);
        bean.setSchema(schema);
        bean.setSelected(selected);
        return bean;
    }

    /**
     * Same as the three-argument factory, plus the two optional strings stored as given.
     */
    public static DataBaseConnectionTableBean create(String tableName, boolean selected, String schema, String transferName, String position) {
        DataBaseConnectionTableBean bean = new DataBaseConnectionTableBean();
        bean.setTableName(tableName);
        bean.setSchema(schema);
        bean.setSelected(selected);
        bean.setTransferName(transferName);
        bean.setPosition(position);
        return bean;
    }

    @Override
    public DataBaseConnectionTableBean clone() {
        // Every field is a String or a boolean, so copying by reference or by value gives a fully
        // independent bean.
        DataBaseConnectionTableBean bean = new DataBaseConnectionTableBean();
        bean.setTableName(this.tableName);
        bean.setSchema(this.schema);
        bean.setSelected(this.selected);
        bean.setTransferName(transferName);
        bean.setPosition(position);
        return bean;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        // The selected flag is compared first. It is boxed for AssistUtils.equals, and the four
        // strings follow, each allowed to be null.
        return obj instanceof DataBaseConnectionTableBean &&
                AssistUtils.equals(selected, ((DataBaseConnectionTableBean) obj).selected) &&
                AssistUtils.equals(tableName, ((DataBaseConnectionTableBean) obj).tableName) &&
                AssistUtils.equals(schema, ((DataBaseConnectionTableBean) obj).schema) &&
                AssistUtils.equals(transferName, ((DataBaseConnectionTableBean) obj).transferName) &&
                AssistUtils.equals(position, ((DataBaseConnectionTableBean) obj).position);
    }

    @Override
    public int hashCode() {
        // The hash covers the same five fields as equals, so changing either method means changing
        // both.
        return AssistUtils.hashCode(tableName, selected, schema,transferName,position);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
