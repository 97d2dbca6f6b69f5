/*
 * Gives the text parameter kind its fixed type 16 and a String value, mirroring the number kind in
 * every method but the type code.
 */
package com.solberix.burger.api.bean.configuration.table.parameter;

import com.fr.stable.AssistUtils;

/**
 * A text SQL parameter. Type 16 in ParameterBeanTypeIdResolver.
 */
public class StringParameterBean extends AbstractParameterBean {
    private String value;

    @Override
    public int getType() {
        return 16;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public <T> T accept(ParameterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // A StringParameterBean never equals a NumberParameterBean with the same name and value
        // text, because super.equals compares 16 against 32 and fails.
        return o instanceof StringParameterBean
                && super.equals(o)
                && AssistUtils.equals(value, ((StringParameterBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringParameterBean clone() {
        StringParameterBean bean = new StringParameterBean();
        cloneValueTo(bean);
        // Strings are immutable, so sharing the value reference leaves the clone independent of
        // the original.
        bean.setValue(value);
        return bean;
    }
}
