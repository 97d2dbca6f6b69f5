/*
 * Describes a table as seen in a relation view: its name, transfer name, comment, an integer type
 * and an availability flag. Every field is a string or a primitive, so the factory, equals,
 * hashCode and clone simply cover all five, and a clone shares no mutable state.
 */
package com.solberix.burger.api.bean.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class SimpleRelateTableBean implements Bean {

    private String name;
    private String transferName;

    private String comment;

    /**
     * Defaults to false, so a bean made with the constructor reads as not available until
     * setAvailable is called.
     */
    private boolean available;
    private int type;

    /**
     * Parameters run name, transferName, comment, type, available, while the body sets them in a
     * different order; that order has no effect because each setter writes only its own field.
     */
    public static SimpleRelateTableBean create(String name, String transferName, String comment, int type, boolean available) {
        SimpleRelateTableBean bean = new SimpleRelateTableBean();
        bean.setAvailable(available);
        bean.setName(name);
        bean.setComment(comment);
        bean.setTransferName(transferName);
        bean.setType(type);
        return bean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Hashes the same five fields that equals compares, so equal beans always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, transferName, comment, type, available);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleRelateTableBean &&
                AssistUtils.equals(name, ((SimpleRelateTableBean) o).name) &&
                AssistUtils.equals(transferName, ((SimpleRelateTableBean) o).transferName) &&
                AssistUtils.equals(comment, ((SimpleRelateTableBean) o).comment) &&
                AssistUtils.equals(available, ((SimpleRelateTableBean) o).available) &&
                AssistUtils.equals(type, ((SimpleRelateTableBean) o).type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleRelateTableBean clone() {
        SimpleRelateTableBean clone = new SimpleRelateTableBean();
        clone.setAvailable(available);
        clone.setName(name);
        clone.setTransferName(transferName);
        clone.setComment(comment);
        clone.setType(type);
        return clone;
    }
}
