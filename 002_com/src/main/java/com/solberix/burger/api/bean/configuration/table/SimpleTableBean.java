/*
 * Holds a table's name, transfer name, two flags and a field list as a standalone bean outside the
 * business-table hierarchy. Equality and hashing are built from all five properties, and clone
 * sets each of them on a new instance. A property added later therefore has to appear in equals,
 * hashCode and clone alike.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * 表的基本信息
 */
public class SimpleTableBean implements Bean {

    private String name;
    private String transferName;
    private boolean editable;
    private boolean onlyMatchTable;
    private List<FineBusinessField> fields;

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

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isOnlyMatchTable() {
        return onlyMatchTable;
    }

    public void setOnlyMatchTable(boolean onlyMatchTable) {
        this.onlyMatchTable = onlyMatchTable;
    }

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    /**
     * Because && short-circuits, the boolean comparisons run first, and a mismatch there skips
     * comparing the strings and the list.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleTableBean
               && AssistUtils.equals(editable, ((SimpleTableBean) o).editable)
               && AssistUtils.equals(onlyMatchTable, ((SimpleTableBean) o).onlyMatchTable)
               && AssistUtils.equals(name, ((SimpleTableBean) o).name)
               && AssistUtils.equals(transferName, ((SimpleTableBean) o).transferName)
               && AssistUtils.equals(fields, ((SimpleTableBean) o).fields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, transferName, editable, onlyMatchTable, fields);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * With no base class state to carry over, each property is set directly. Strings are shared
     * because they are immutable, while the field list goes through BeanCloneUtils.cloneBeans.
     */
    @Override
    public SimpleTableBean clone() {
        SimpleTableBean clone = new SimpleTableBean();
        clone.setEditable(editable);
        clone.setName(name);
        clone.setTransferName(transferName);
        clone.setOnlyMatchTable(onlyMatchTable);
        clone.setFields(BeanCloneUtils.cloneBeans(fields));
        return clone;
    }

}
