/*
 * Gives the number parameter kind its fixed type 32 and keeps the value as a String, leaving any
 * parsing to the code that reads it.
 */
package com.solberix.burger.api.bean.configuration.table.parameter;

import com.fr.stable.AssistUtils;

/**
 * A number SQL parameter, its value as text. Type 32 in ParameterBeanTypeIdResolver.
 */
public class NumberParameterBean extends AbstractParameterBean {
    private String value;

    @Override
    public int getType() {
        return 32;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public <T> T accept(ParameterBeanVisitor<T> visitor) {
        // The call binds at compile time to the visit overload for NumberParameterBean, which is
        // how a visitor tells the kinds apart without casts.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberParameterBean
                && super.equals(o)
                && AssistUtils.equals(value, ((NumberParameterBean) o).value);
    }

    @Override
    public int hashCode() {
        // The base hash covers type and name, and value is mixed in after it, matching the fields
        // that equals compares.
        return AssistUtils.hashCode(super.hashCode(), value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberParameterBean clone() {
        NumberParameterBean bean = new NumberParameterBean();
        // cloneValueTo copies the name onto the new instance; the type needs no copy because it
        // comes from getType.
        cloneValueTo(bean);
        bean.setValue(value);
        return bean;
    }
}
