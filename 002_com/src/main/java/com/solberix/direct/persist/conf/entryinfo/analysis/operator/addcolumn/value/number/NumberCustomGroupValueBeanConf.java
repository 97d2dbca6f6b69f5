/*
 * Stores a custom numeric grouping: the source field, overall min and max, a useOther setting, and
 * a collection of group node configurations. toBean copies the four strings directly and converts
 * each node through its own toBean. AddNumberCustomGroupBeanConf reaches this class through its
 * value holder and calls toBean during its own conversion.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.number;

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
    /**
     * useOther is kept as a string and passed on as text, without being interpreted here.
     */
    @Identifier("useOther")
    private Conf<String> useOther = Holders.simple("");
    /**
     * Nodes live in an object collection holder created with an empty ArrayList. With no nodes
     * set, toBean produces an empty node list.
     */
    @Identifier("nodes")
    private ObjectColConf<Collection<NumberCustomGroupValueNodeBeanConf>> nodes = Holders.objCollection(new ArrayList<NumberCustomGroupValueNodeBeanConf>(), NumberCustomGroupValueNodeBeanConf.class, true);

    public void setMin(String min) {
        this.min.set(min);
    }

    public String getMin() {
        return this.min.get();
    }

    public void setMax(String max) {
        this.max.set(max);
    }

    public String getMax() {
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

    public List<NumberCustomGroupValueNodeBeanConf> getNodes() {
        // The cast relies on the holder returning a List, such as the ArrayList it was created
        // with or the list given to setNodes.
        return (List<NumberCustomGroupValueNodeBeanConf>) this.nodes.get();
    }

    public void setField(String field) {
        this.field.set(field);
    }

    public String getField() {
        return this.field.get();
    }

    public NumberCustomGroupValueBean toBean() {
        NumberCustomGroupValueBean numberCustomGroupValueBean = new NumberCustomGroupValueBean();
        numberCustomGroupValueBean.setMax(getMax());
        numberCustomGroupValueBean.setMin(getMin());
        numberCustomGroupValueBean.setUseOther(getUseOther());
        numberCustomGroupValueBean.setField(getField());
        // Sequential streams keep encounter order, so stored nodes [a, b] become [a.toBean(),
        // b.toBean()] on the bean.
        numberCustomGroupValueBean.setNodes(getNodes().stream().map(NumberCustomGroupValueNodeBeanConf::toBean).collect(Collectors.toList()));
        return numberCustomGroupValueBean;
    }
}
