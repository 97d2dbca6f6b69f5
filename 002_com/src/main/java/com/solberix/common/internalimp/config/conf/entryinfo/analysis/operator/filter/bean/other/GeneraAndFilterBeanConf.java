/*
 * Persists an AND combination of child filter confs and builds a CombineAndFilterBean whose value
 * is the list of the children's own beans. Because each child is itself a FilterBeanConf, nested
 * combinations convert recursively.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.FilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.basic.CombineAndFilterBean;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class GeneraAndFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    @Identifier("filters")
    private ObjectColConf<Collection<FilterBeanConf>> filters = Holders.objCollection(new ArrayList<FilterBeanConf>(), FilterBeanConf.class, true);

    public GeneraAndFilterBeanConf() {
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        CombineAndFilterBean bean = new CombineAndFilterBean();
        // Maps every stored child through toFilterBean in list order, so children A and B give a
        // value list of two beans, A then B. An empty list gives an AND bean with an empty value
        // list.
        bean.setFilterValue(getFilters().stream().map(FilterBeanConf::toFilterBean).collect(Collectors.toList()));
        return initBean(bean);
    }

    public void setFilters(List<FilterBeanConf> filters) {
        this.filters.set(filters);
    }

    public List<FilterBeanConf> getFilters() {
        return (List<FilterBeanConf>) filters.get();
    }
}
