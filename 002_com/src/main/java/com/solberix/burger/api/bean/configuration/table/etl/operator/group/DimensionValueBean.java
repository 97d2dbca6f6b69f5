/*
 * Describes one dimension in a group operation: its field type, name, transfer name, id, a used
 * flag, a list of DimensionGroupValueBean entries and its source field. The source is written to
 * JSON as _src instead of src. Equality and hashing cover all seven fields. clone sets the simple
 * fields directly and passes the source and the entry list through BeanCloneUtils.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DimensionValueBean implements Bean {
    private int fieldType;
    private String name;
    private String transferName;
    private String id;
    private List<DimensionGroupValueBean> value;

    /**
     * Exposed through both isUsed and getUsed, which return the same field.
     */
    private boolean used;
    /**
     * Renames the property in JSON, so input must use the key _src for this value to be bound.
     */
    @JsonProperty("_src")
    private DimensionSrcValue src;

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean getUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DimensionSrcValue getSrc() {
        return src;
    }

    public void setSrc(DimensionSrcValue src) {
        this.src = src;
    }

    public List<DimensionGroupValueBean> getValue() {
        return value;
    }

    public void setValue(List<DimensionGroupValueBean> value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the primitive fields first, then the strings, the source and the entry list.
        // The list comparison relies on each DimensionGroupValueBean's own equals.
        return o instanceof DimensionValueBean && AssistUtils.equals(fieldType, ((DimensionValueBean) o).fieldType)
                && AssistUtils.equals(used, ((DimensionValueBean) o).used)
                && AssistUtils.equals(name, ((DimensionValueBean) o).name)
                && AssistUtils.equals(transferName, ((DimensionValueBean) o).transferName)
                && AssistUtils.equals(id, ((DimensionValueBean) o).id)
                && AssistUtils.equals(src, ((DimensionValueBean) o).src)
                && AssistUtils.equals(value, ((DimensionValueBean) o).value);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal beans get equal hashes.
        return AssistUtils.hashCode(fieldType, used, name, transferName, id, src, value);
    }

    @Override
    public DimensionValueBean clone() {
        DimensionValueBean bean = new DimensionValueBean();
        // Primitives and immutable Strings are set directly. Only src and value are routed through
        // BeanCloneUtils.
        bean.setFieldType(fieldType);
        bean.setUsed(used);
        bean.setName(name);
        bean.setTransferName(transferName);
        bean.setId(id);
        bean.setSrc(BeanCloneUtils.cloneBean(src));
        bean.setValue(BeanCloneUtils.cloneBeans(value));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
