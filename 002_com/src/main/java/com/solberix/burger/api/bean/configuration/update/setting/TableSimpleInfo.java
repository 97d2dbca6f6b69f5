/*
 * Describes one table by internal name, display name and an int type code. Equality covers all
 * three, so lists or sets of these compare by content.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * A table in an update status: its name, its display name and its business table type.
 */
public class TableSimpleInfo implements Bean {
    private String name;
    private String transferName;
    /**
     * The int code is stored as given, with no range check; its meaning is set by the callers.
     */
    private int type;

    public TableSimpleInfo() {
    }

    /**
     * Fills all three fields at once; the no-argument form leaves both strings null and the type
     * zero, to be filled through the setters.
     */
    public TableSimpleInfo(String name, String transferName, int type) {
        this.name = name;
        this.transferName = transferName;
        this.type = type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableSimpleInfo
                && AssistUtils.equals(name, ((TableSimpleInfo) o).name)
                && AssistUtils.equals(transferName, ((TableSimpleInfo) o).transferName)
                && AssistUtils.equals(type, ((TableSimpleInfo) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, transferName, type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableSimpleInfo clone() {
        // Strings are immutable and the type is primitive, so copying the values yields an
        // independent bean.
        TableSimpleInfo bean = new TableSimpleInfo();
        bean.setName(name);
        bean.setTransferName(transferName);
        bean.setType(type);
        return bean;
    }
}
