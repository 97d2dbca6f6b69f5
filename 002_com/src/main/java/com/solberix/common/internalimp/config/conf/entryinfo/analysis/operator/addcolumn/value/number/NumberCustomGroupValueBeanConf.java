/*
 * Holds one custom numeric grouping: the source field, the overall min and max, a useOther flag
 * kept as a string, and a list of node objects, each node being one named range. The scalar values
 * live in simple Conf holders, and the nodes live in an object collection holder seeded with an
 * empty ArrayList. toBean builds a NumberCustomGroupValueBean by copying the scalar values and
 * converting every node, in list order, with the node's own toBean. AddNumberCustomGroupBeanConf
 * calls it when building its column bean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.number;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.NumberCustomGroupValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class NumberCustomGroupValueBeanConf extends UniqueKey {
    @Identifier("field")
    private Conf<String> field = Holders.simple("");
    @Identifier("min")
    private Conf<String> min = Holders.simple("");
    @Identifier("max")
    private Conf<String> max = Holders.simple("");
    @Identifier("useOther")
    private Conf<String> useOther = Holders.simple("");
    @Identifier("nodes")
    private ObjectColConf<Collection<NumberCustomGroupValueNodeBeanConf>> nodes = Holders.objCollection(new ArrayList<NumberCustomGroupValueNodeBeanConf>(), NumberCustomGroupValueNodeBeanConf.class, true);

    public NumberCustomGroupValueBeanConf() {

    }

    public void setMin(String min) {
        this.min.set(min);
    }

    public String getMin() {
        return min.get();
    }

    public void setMax(String max) {
        this.max.set(max);
    }

    public String getMax() {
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
     * The cast to List works only while the stored collection is a List; the holder starts with an
     * ArrayList, and setNodes accepts only Lists.
     */
    public List<NumberCustomGroupValueNodeBeanConf> getNodes() {
        return (List<NumberCustomGroupValueNodeBeanConf>) nodes.get();
    }

    public void setField(String field) {
        this.field.set(field);
    }

    public String getField() {
        return field.get();
    }


    public NumberCustomGroupValueBean toBean() {
        NumberCustomGroupValueBean numberCustomGroupValueBean = new NumberCustomGroupValueBean();
        numberCustomGroupValueBean.setMax(getMax());
        numberCustomGroupValueBean.setMin(getMin());
        numberCustomGroupValueBean.setUseOther(getUseOther());
        numberCustomGroupValueBean.setField(getField());
        // Nodes keep their stored order, with one output per node, so an empty list yields an
        // empty list. The stream collects into a new list instead of handing over the stored one.
        numberCustomGroupValueBean.setNodes(getNodes().stream().map(NumberCustomGroupValueNodeBeanConf::toBean).collect(Collectors.toList()));
        return numberCustomGroupValueBean;
    }
}
