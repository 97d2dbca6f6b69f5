/*
 * Stores a filter operator as a list of filter configurations. getOperatorBean builds a
 * FilterOperatorBean by first setting the shared operator properties, then converting each stored
 * filter with toFilterBean in list order.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class FilterOperatorBeanConf extends AbstractOperatorBeanConf {
    /**
     * Holds entries of any FilterBeanConf implementation and starts as an empty list.
     */
    @Identifier("filters")
    private ObjectColConf<Collection<FilterBeanConf>> filters = Holders.objCollection(new ArrayList<>(), FilterBeanConf.class, true);

    public void setFilters(List<FilterBeanConf> filters) {
        this.filters.set(filters);
    }

    /**
     * The cast relies on the held collection being a List, as the initial ArrayList and setFilters
     * supply.
     */
    public List<FilterBeanConf> getFilters() {
        return (List<FilterBeanConf>) this.filters.get();
    }

    @Override
    public OperatorBean getOperatorBean() {
        FilterOperatorBean filterOperatorBean = new FilterOperatorBean();
        setCommonProperties(filterOperatorBean);
        // Every entry must be non-null, because toFilterBean is called on each one.
        filterOperatorBean.setValue(getFilters().stream().map(FilterBeanConf::toFilterBean).collect(Collectors.toList()));
        return filterOperatorBean;
    }
}
