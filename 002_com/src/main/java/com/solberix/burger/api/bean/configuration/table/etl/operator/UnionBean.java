/*
 * Union operator with type code 3. It adds a UnionBeanValue and a boolean serialized under the
 * JSON key isValid on top of the base operator fields. equals, hashCode and clone each include
 * both additions after the base fields.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class UnionBean extends AbstractOperatorBean {
    private UnionBeanValue value;
    /**
     * Jackson reads and writes this field as isValid, while the Java accessors are isValid() and
     * setValid().
     */
    @JsonProperty("isValid")
    private boolean valid;

    @Override
    public int getType() {
        // Must stay equal to case 3 in OperatorBeanTypeIdResolver, or deserialized unions would
        // resolve to another class.
        return 3;
    }

    public UnionBeanValue getValue() {
        return value;
    }

    public void setValue(UnionBeanValue value) {
        this.value = value;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UnionBean &&
                super.equals(obj) &&
                AssistUtils.equals(valid, ((UnionBean) obj).valid) &&
                AssistUtils.equals(value, ((UnionBean) obj).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), value, valid);
    }

    @Override
    public UnionBean clone() {
        UnionBean bean = new UnionBean();
        // Base fields are copied first. The flag is then copied by value, and the nested value
        // goes through cloneBean.
        cloneValueTo(bean);
        bean.setValid(this.valid);
        bean.setValue(BeanCloneUtils.cloneBean(this.value));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
