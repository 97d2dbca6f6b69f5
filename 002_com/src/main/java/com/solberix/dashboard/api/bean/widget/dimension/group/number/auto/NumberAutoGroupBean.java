/*
 * Auto interval grouping choice. It carries a NumberAutoGroupValueBean and reports type 1, and
 * accept routes to the visitor's NumberAutoGroupBean overload.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.number.auto;

import com.solberix.dashboard.api.bean.widget.dimension.group.number.AbstractNumberIntervalCustomGroupValueBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalCustomGroupBeanVisitor;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class NumberAutoGroupBean implements AbstractNumberIntervalCustomGroupValueBean {
    /**
     * Jackson binds this property under the JSON key "value", not "groupValue", for the field,
     * getter and setter alike.
     */
    @JsonProperty(value = "value")
    private NumberAutoGroupValueBean groupValue;

    public void setGroupValue(NumberAutoGroupValueBean numberAutoGroups) {
        this.groupValue = numberAutoGroups;
    }

    public NumberAutoGroupValueBean getGroupValue() {
        return groupValue;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public <T> T accept(NumberIntervalCustomGroupBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
