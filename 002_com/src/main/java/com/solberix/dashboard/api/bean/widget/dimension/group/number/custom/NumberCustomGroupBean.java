/*
 * Custom grouping choice. It carries a NumberCustomGroupValueBean that holds the list of group
 * nodes and reports type 3, and accept routes to the visitor's NumberCustomGroupBean overload.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.number.custom;

import com.solberix.dashboard.api.bean.widget.dimension.group.number.AbstractNumberIntervalCustomGroupValueBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalCustomGroupBeanVisitor;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class NumberCustomGroupBean implements AbstractNumberIntervalCustomGroupValueBean {
    /**
     * Serialized and read under the JSON key "value" rather than "groupValue", through the getter
     * and setter as well.
     */
    @JsonProperty(value = "value")
    private NumberCustomGroupValueBean groupValue;

    public void setGroupValue(NumberCustomGroupValueBean groupValue) {
        this.groupValue = groupValue;
    }

    public NumberCustomGroupValueBean getGroupValue() {
        return groupValue;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public <T> T accept(NumberIntervalCustomGroupBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
