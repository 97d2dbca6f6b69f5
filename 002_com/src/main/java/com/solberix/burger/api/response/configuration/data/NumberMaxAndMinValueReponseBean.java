/*
 * Wraps a single NumberMaxAndMinValueBean so that it serializes under the JSON key "value".
 * Equality and hashing defer entirely to that nested bean, and clone passes it through
 * BeanCloneUtils.cloneBean instead of sharing the reference.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class NumberMaxAndMinValueReponseBean implements Bean {

    @JsonProperty("value")
    private NumberMaxAndMinValueBean value;

    /**
     * Stores the given bean by reference, so later changes the caller makes to it show through
     * this wrapper.
     */
    public static NumberMaxAndMinValueReponseBean create(NumberMaxAndMinValueBean value) {
        NumberMaxAndMinValueReponseBean bean = new NumberMaxAndMinValueReponseBean();
        bean.setValue(value);
        return bean;
    }

    public NumberMaxAndMinValueBean getValue() {
        return value;
    }

    public void setValue(NumberMaxAndMinValueBean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberMaxAndMinValueReponseBean
                && AssistUtils.equals(value, ((NumberMaxAndMinValueReponseBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberMaxAndMinValueReponseBean clone() {
        NumberMaxAndMinValueReponseBean clone = new NumberMaxAndMinValueReponseBean();
        clone.setValue(BeanCloneUtils.cloneBean(value));
        return clone;
    }

}
