/*
 * Describes custom range groups of a number dimension: an overall min and max, a useOther setting
 * and a list of range nodes. Its type code is fixed at 2 for CustomGroupValueBeanTypeResolver.
 * Equality, hashing and cloning cover the bounds, the setting and the list of nodes.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Custom range groups of a number dimension. Type 2 of CustomGroupValueBean.
 */
public class NumberCustomGroupValueBean extends CustomGroupValueBean {
    private double min;
    private double max;
    /**
     * Kept as a String and only stored, compared and copied here; nothing in this class reads its
     * value.
     */
    private String useOther;
    /**
     * The range groups in the order they are held; each node carries its own bounds as text.
     */
    private List<NumberCustomGroupValueNodeBean> nodes;

    @Override
    public int getType() {
        // Must match case 2 in CustomGroupValueBeanTypeResolver.getClassByType.
        return 2;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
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
        // Two groupings are equal only if the bounds, useOther and the node list all match.
        return o instanceof NumberCustomGroupValueBean
                && AssistUtils.equals(min, ((NumberCustomGroupValueBean) o).min)
                && AssistUtils.equals(max, ((NumberCustomGroupValueBean) o).max)
                && AssistUtils.equals(useOther, ((NumberCustomGroupValueBean) o).useOther)
                && AssistUtils.equals(nodes, ((NumberCustomGroupValueBean) o).nodes);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(min, max, useOther, nodes);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberCustomGroupValueBean clone() {
        NumberCustomGroupValueBean bean = new NumberCustomGroupValueBean();
        bean.setMin(min);
        bean.setMax(max);
        bean.setUseOther(useOther);
        // Nodes go through BeanCloneUtils.cloneBeans; the doubles and useOther are assigned
        // directly.
        bean.setNodes(BeanCloneUtils.cloneBeans(nodes));
        return bean;
    }
}
