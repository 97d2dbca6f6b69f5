/*
 * Carries one table's name, transfer name, editable and onlyMatchTable flags, and its field list.
 * equals and hashCode cover all five values, and clone rebuilds a new instance with the field list
 * passed through BeanCloneUtils.cloneBeans.
 */
package com.solberix.common.api.vo.search;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.VO;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SimpleTableVO implements VO {
    /*表名*/
    private String name;
    /*表重命名*/
    private String transferName;
    // 是否可编辑
    private boolean editable;
    //true表示没有本地表，只是数据连接中的表
    private boolean onlyMatchTable;
    /*字段*/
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

    /**
     * fields has no initial value, so this returns null until setFields has been called.
     */
    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test rejects null and other types. The boolean flags are compared through
        // AssistUtils.equals just like the object fields.
        return o instanceof SimpleTableVO &&
                AssistUtils.equals(isEditable(), ((SimpleTableVO) o).isEditable()) &&
                AssistUtils.equals(isOnlyMatchTable(), ((SimpleTableVO) o).isOnlyMatchTable()) &&
                AssistUtils.equals(getName(), ((SimpleTableVO) o).getName()) &&
                AssistUtils.equals(getTransferName(), ((SimpleTableVO) o).getTransferName()) &&
                AssistUtils.equals(getFields(), ((SimpleTableVO) o).getFields());
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so the two stay consistent.
        return AssistUtils.hashCode(
                getName(),
                getTransferName(),
                isEditable(),
                isOnlyMatchTable(),
                getFields()
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleTableVO clone() {
        // Strings and flags are assigned directly. Only the field list is passed through
        // BeanCloneUtils.cloneBeans instead of being shared by reference.
        SimpleTableVO clone = new SimpleTableVO();
        clone.setEditable(editable);
        clone.setName(name);
        clone.setTransferName(transferName);
        clone.setOnlyMatchTable(onlyMatchTable);
        clone.setFields(BeanCloneUtils.cloneBeans(fields));
        return clone;
    }
}
