/*
 * New-column kind computed by a formula: value holds the formula text and fieldType the type of
 * its result, on top of the shared name, field id and text from the base class. equals checks the
 * class first, then the base fields and kind, then both extra fields. hashCode takes in the base
 * hash the same way.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.fr.stable.AssistUtils;

/**
 * New column computed by a formula (value) whose result has the given field type.
 * Type id 1 in AddNewColumnValueTypeIdResolver.
 */
public class AddExpressionValueBean extends AbstractAddNewColumnValueBean {
    /**
     * Formula as a string; it is stored and compared as text, not parsed here.
     */
    private String value;
    /**
     * Primitive int, so it is 0 until set.
     */
    private int fieldType;

    @Override
    public int getType() {
        return 1;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddExpressionValueBean
                && super.equals(o)
                && AssistUtils.equals(value, ((AddExpressionValueBean) o).value)
                && AssistUtils.equals(fieldType, ((AddExpressionValueBean) o).fieldType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), value, fieldType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AddExpressionValueBean clone() {
        AddExpressionValueBean bean = new AddExpressionValueBean();
        // Base fields come first through cloneValueTo, then the two own fields are copied as is.
        cloneValueTo(bean);
        bean.setValue(value);
        bean.setFieldType(fieldType);
        return bean;
    }
}
