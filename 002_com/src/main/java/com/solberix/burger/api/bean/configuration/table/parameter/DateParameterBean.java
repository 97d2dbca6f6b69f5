/*
 * Gives the date parameter kind its fixed type 48 and an untyped value, and routes visitors to the
 * date overload of visit.
 */
package com.solberix.burger.api.bean.configuration.table.parameter;

import com.fr.stable.AssistUtils;

/**
 * A date SQL parameter. Type 48 in ParameterBeanTypeIdResolver.
 */
public class DateParameterBean extends AbstractParameterBean {
    /**
     * Declared as Object, so any value type can be stored; nothing here checks that it holds a
     * date.
     */
    private Object value;

    @Override
    public int getType() {
        return 48;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public <T> T accept(ParameterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check comes first so the cast below cannot fail, and super.equals adds
        // the type and name comparison.
        return o instanceof DateParameterBean
                && super.equals(o)
                && AssistUtils.equals(value, ((DateParameterBean) o).value);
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
    public DateParameterBean clone() {
        DateParameterBean bean = new DateParameterBean();
        cloneValueTo(bean);
        // The value is assigned as is, so the clone and the original refer to the same value
        // object.
        bean.setValue(value);
        return bean;
    }
}
