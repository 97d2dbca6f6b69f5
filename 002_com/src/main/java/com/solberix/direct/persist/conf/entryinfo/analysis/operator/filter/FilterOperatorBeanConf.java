/*
 * Holds a stored collection of filter configurations and turns it into a filter operator bean.
 * getOperatorBean creates a FilterOperatorBean and fills the shared operator properties through
 * setCommonProperties. It then calls toFilterBean on each stored filter in order and sets the
 * resulting list as the bean's value.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class FilterOperatorBeanConf extends AbstractOperatorBeanConf {
    /**
     * Begins as an empty ArrayList, so an operator with no filters produces an empty list.
     * getFilters casts the stored value back to List.
     */
    @Identifier("filters")
    private ObjectColConf<Collection<FilterBeanConf>> filters = Holders.objCollection(new ArrayList<>(), FilterBeanConf.class, true);

    public void setFilters(List<FilterBeanConf> filters) {
        this.filters.set(filters);
    }

    public List<FilterBeanConf> getFilters() {
        return (List) this.filters.get();
    }

    @Override
    public OperatorBean getOperatorBean() {
        FilterOperatorBean filterOperatorBean = new FilterOperatorBean();
        setCommonProperties(filterOperatorBean);
        filterOperatorBean.setValue(getFilters().stream().map(FilterBeanConf::toFilterBean).collect(Collectors.toList()));
        return filterOperatorBean;
    }
}
