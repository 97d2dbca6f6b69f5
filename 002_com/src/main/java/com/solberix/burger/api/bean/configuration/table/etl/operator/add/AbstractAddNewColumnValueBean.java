/*
 * Gives every new-column kind the same name, field id and text, plus equality and hashing that
 * include getType(). Each subclass creates the target instance itself and calls cloneValueTo to
 * fill these fields before setting its own.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Base of the new-column value beans: the column's name, its field id and the text shown for it.
 * Subclasses give getType, accept and clone, and fold these fields in through cloneValueTo and
 * super.equals/hashCode.
 */
public abstract class AbstractAddNewColumnValueBean implements AddNewColumnValueBean {
    private String name;
    private String fieldId;
    private String text;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getFieldId() {
        return fieldId;
    }

    @Override
    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Copies the shared fields onto a target the subclass has just created and returns it.
     */
    protected AbstractAddNewColumnValueBean cloneValueTo(AbstractAddNewColumnValueBean bean) {
        bean.setName(name);
        bean.setFieldId(fieldId);
        bean.setText(text);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        // getType() takes part, so beans of two kinds with equal name, field id and text still
        // differ. For example, an empty column (-1) and a formula column (1) with the same name
        // compare unequal.
        return o instanceof AbstractAddNewColumnValueBean
                && AssistUtils.equals(getType(), ((AbstractAddNewColumnValueBean) o).getType())
                && AssistUtils.equals(name, ((AbstractAddNewColumnValueBean) o).name)
                && AssistUtils.equals(fieldId, ((AbstractAddNewColumnValueBean) o).fieldId)
                && AssistUtils.equals(text, ((AbstractAddNewColumnValueBean) o).text);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, the kind included, so equal beans hash alike.
        return AssistUtils.hashCode(getType(), name, fieldId, text);
    }

    @Override
    public abstract Bean clone();
}
