/*
 * Stores a custom numeric grouping: overall min and max as doubles, a useOther string and an
 * ordered list of node settings, each with its own bounds and group name. toBean copies the scalar
 * values and converts the node list one by one through NumberCustomGroupValueNodeBeanConf.toBean,
 * keeping list order.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class NumberCustomGroupValueBeanConf extends CustomGroupValueBeanConf {
    @Identifier("min")
    private Conf<Double> min = Holders.simple(0.0);
    @Identifier("max")
    private Conf<Double> max = Holders.simple(0.0);
    /**
     * useOther is held as a string, not a boolean, and starts empty.
     */
    @Identifier("useOther")
    private Conf<String> useOther = Holders.simple("");
    @Identifier("nodes")
    private ObjectColConf<Collection<NumberCustomGroupValueNodeBeanConf>> nodes = Holders.objCollection(new ArrayList<>(), NumberCustomGroupValueNodeBeanConf.class, true);

    public void setMin(double min) {
        this.min.set(min);
    }

    public double getMin() {
        return min.get();
    }

    public void setMax(double max) {
        this.max.set(max);
    }

    public double getMax() {
        return max.get();
    }

    public void setUseOther(String useOther) {
        this.useOther.set(useOther);
    }

    public String getUseOther() {
        return useOther.get();
    }

    public void setNodes(List<NumberCustomGroupValueNodeBeanConf> nodes) {
        this.nodes.set(nodes);
    }

    /**
     * Casts the held Collection to List; a stored collection that is not a List would throw
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public List<NumberCustomGroupValueNodeBeanConf> getNodes() {
        return (List<NumberCustomGroupValueNodeBeanConf>) nodes.get();
    }

    @Override
    public CustomGroupValueBean toBean() {
        NumberCustomGroupValueBean bean = new NumberCustomGroupValueBean();
        bean.setMax(getMax());
        bean.setMin(getMin());
        bean.setUseOther(getUseOther());
        // A node list of three entries yields three node beans in the same order; an empty list
        // yields an empty list rather than null.
        bean.setNodes(getNodes().stream().map(NumberCustomGroupValueNodeBeanConf::toBean).collect(Collectors.toList()));
        return bean;
    }
}
