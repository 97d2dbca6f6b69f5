/*
 * Holds the fields that every single-dimension filter shares: the filterType id, the dimension's
 * name, id and type, and its field type. Subclasses add a filterValue and implement the
 * WarningSingleFilterBeanVisitor accept. Equality and hashing here cover all five shared fields,
 * so subclasses can chain to them.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.fr.stable.AssistUtils;

//公共属性 filterType dimensionName
public abstract class AbstractWarningSingleFilterBean implements WarningSingleFilterBean {
    /**
     * This type id is written to and read from JSON, and subclasses such as
     * WarningNumberCompareFilterBean branch on it.
     */
    private int filterType;
    private String dimensionName;
    private String dimensionId;
    private int dimensionType;
    /**
     * Compared against the live dimension's field type by WarningFilterValidVisitor.
     */
    private int fieldType;

    @Override
    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    @Override
    public String getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    @Override
    public int getDimensionType() {
        return dimensionType;
    }

    public void setDimensionType(int dimensionType) {
        this.dimensionType = dimensionType;
    }

    @Override
    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public boolean equals(Object o) {
        // Matches any AbstractWarningSingleFilterBean on the shared fields only; subclasses add
        // their own type and value checks on top of it.
        return o instanceof AbstractWarningSingleFilterBean &&
                AssistUtils.equals(this.filterType, ((AbstractWarningSingleFilterBean) o).filterType) &&
                AssistUtils.equals(this.dimensionType, ((AbstractWarningSingleFilterBean) o).dimensionType) &&
                AssistUtils.equals(this.fieldType, ((AbstractWarningSingleFilterBean) o).fieldType) &&
                AssistUtils.equals(this.dimensionName, ((AbstractWarningSingleFilterBean) o).dimensionName) &&
                AssistUtils.equals(this.dimensionId, ((AbstractWarningSingleFilterBean) o).dimensionId);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares.
        return AssistUtils.hashCode(filterType, dimensionName, dimensionId, dimensionType, fieldType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
