/*
 * Wraps one NumberCustomGroupInfoResponseItemBean under the JSON key "value"; a factory sets it,
 * equality and hashing are based on it, and clone copies it.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class NumberCustomGroupInfoResponseBean implements Bean {
    @JsonProperty("value")
    private NumberCustomGroupInfoResponseItemBean value;

    /**
     * Stores the item bean as given, so it stays shared with the caller.
     */
    public static NumberCustomGroupInfoResponseBean create(NumberCustomGroupInfoResponseItemBean value) {
        NumberCustomGroupInfoResponseBean bean = new NumberCustomGroupInfoResponseBean();
        bean.setValue(value);
        return bean;
    }

    public NumberCustomGroupInfoResponseItemBean getValue() {
        return value;
    }

    public void setValue(NumberCustomGroupInfoResponseItemBean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {

        return o instanceof NumberCustomGroupInfoResponseBean
                && AssistUtils.equals(this.value, ((NumberCustomGroupInfoResponseBean) o).value);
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
    public NumberCustomGroupInfoResponseBean clone() {
        NumberCustomGroupInfoResponseBean clone = new NumberCustomGroupInfoResponseBean();
        // The item goes through BeanCloneUtils.cloneBean and the result is stored, in place of the
        // direct reference that create keeps.
        clone.setValue(BeanCloneUtils.cloneBean(value));
        return clone;
    }
}
