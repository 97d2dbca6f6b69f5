/*
 * Group operator with type code 6, which must match case 6 in the type id resolver for round-trip
 * deserialization. It adds a GroupValueBean and an Integer limit, which may be null, on top of the
 * base operator fields, and it folds both into equals, hashCode and clone.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.GroupValueBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class GroupBean extends AbstractOperatorBean {
    private GroupValueBean value;
    private Integer limit;

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @Override
    public int getType() {
        // Returned as the JSON type id, and OperatorBeanTypeIdResolver maps 6 back to GroupBean.
        return 6;
    }

    public GroupValueBean getValue() {
        return value;
    }

    public void setValue(GroupValueBean value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroupBean &&
                super.equals(obj) &&
                AssistUtils.equals(limit, ((GroupBean) obj).limit) &&
                AssistUtils.equals(value, ((GroupBean) obj).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), value,limit);
    }

    @Override
    public GroupBean clone() {
        GroupBean groupBean = new GroupBean();
        // Copies the base fields first, then the limit by reference (Integer cannot change), and
        // then the nested value through cloneBean.
        cloneValueTo(groupBean);
        groupBean.setLimit(limit);
        groupBean.setValue(BeanCloneUtils.cloneBean(value));
        return groupBean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
