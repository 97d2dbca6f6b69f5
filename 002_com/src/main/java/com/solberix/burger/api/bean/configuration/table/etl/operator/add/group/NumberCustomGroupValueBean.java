/*
 * Holds the settings for splitting a number field into user-defined ranges: the overall bounds,
 * the name of the catch-all group and the list of range nodes. Equality and hashing take the node
 * list into account along with the four strings. Cloning shares the immutable strings and passes
 * the nodes through BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueNodeBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Custom range groups of a number field; useOther names the group of the remaining values (empty: none).
 */
public class NumberCustomGroupValueBean implements Bean {
    private String field;
    private String min;
    private String max;
    /**
     * Text name of the other group. A null or empty value is stored as given, with no check here.
     */
    private String useOther;
    /**
     * setNodes stores the caller's list reference, so later changes to that list show through this
     * bean. Nothing here checks the list for null.
     */
    private List<NumberCustomGroupValueNodeBean> nodes;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getUseOther() {
        return useOther;
    }

    public void setUseOther(String useOther) {
        this.useOther = useOther;
    }

    public List<NumberCustomGroupValueNodeBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<NumberCustomGroupValueNodeBean> nodes) {
        this.nodes = nodes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberCustomGroupValueBean
                && AssistUtils.equals(field, ((NumberCustomGroupValueBean) o).field)
                && AssistUtils.equals(min, ((NumberCustomGroupValueBean) o).min)
                && AssistUtils.equals(max, ((NumberCustomGroupValueBean) o).max)
                && AssistUtils.equals(useOther, ((NumberCustomGroupValueBean) o).useOther)
                && AssistUtils.equals(nodes, ((NumberCustomGroupValueBean) o).nodes);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(field, min, max, useOther, nodes);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberCustomGroupValueBean clone() {
        NumberCustomGroupValueBean bean = new NumberCustomGroupValueBean();
        bean.setField(field);
        bean.setMin(min);
        bean.setMax(max);
        bean.setUseOther(useOther);
        // Nodes go through BeanCloneUtils.cloneBeans instead of being assigned directly, unlike
        // the String fields, which are shared as they are.
        bean.setNodes(BeanCloneUtils.cloneBeans(nodes));
        return bean;
    }
}
