/*
 * Persists a numeric custom grouping made of min and max bounds, a useOther setting and an ordered
 * list of node configs, and converts it into a NumberCustomGroupValueBean. The nodes are
 * NumberCustomGroupValueNodeBeanConf objects, and toBean delegates to each node's own toBean, so
 * the bean receives one node bean per stored node.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom;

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
    private Conf<Double> min = Holders.simple(0D);
    @Identifier("max")
    private Conf<Double> max = Holders.simple(0D);
    @Identifier("useOther")
    private Conf<String> useOther = Holders.simple("");
    /**
     * Ordered node configs, defaulting to an empty ArrayList; setNodes replaces the whole list.
     */
    @Identifier("nodes")
    private ObjectColConf<Collection<NumberCustomGroupValueNodeBeanConf>> nodes = Holders.<Collection<NumberCustomGroupValueNodeBeanConf>, NumberCustomGroupValueNodeBeanConf>objCollection(new ArrayList<NumberCustomGroupValueNodeBeanConf>(), NumberCustomGroupValueNodeBeanConf.class, true);

    public void setMin(double min) {
        this.min.set(min);
    }

    public double getMin() {
        return this.min.get();
    }

    public void setMax(double max) {
        this.max.set(max);
    }

    public double getMax() {
        return this.max.get();
    }

    public void setUseOther(String useOther) {
        this.useOther.set(useOther);
    }

    public String getUseOther() {
        return this.useOther.get();
    }

    public void setNodes(List<NumberCustomGroupValueNodeBeanConf> nodes) {
        this.nodes.set(nodes);
    }

    /**
     * Returned as a List because the default collection is an ArrayList and setNodes only accepts
     * Lists.
     */
    public List<NumberCustomGroupValueNodeBeanConf> getNodes() {
        return (List<NumberCustomGroupValueNodeBeanConf>) this.nodes.get();
    }

    @Override
    public CustomGroupValueBean toBean() {
        NumberCustomGroupValueBean bean = new NumberCustomGroupValueBean();
        bean.setMax(getMax());
        bean.setMin(getMin());
        bean.setUseOther(getUseOther());
        // Maps every stored node through its toBean in list order, so three stored nodes give
        // three node beans, and an empty node list gives an empty list on the bean.
        bean.setNodes(getNodes().stream().map(NumberCustomGroupValueNodeBeanConf::toBean).collect(Collectors.toList()));
        return bean;
    }
}
