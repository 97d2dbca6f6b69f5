/*
 * Persists an AND combination of child filter configs. It builds a CombineAndFilterBean whose
 * filter value is the list of the children's own beans. Conversion recurses through each child's
 * toFilterBean, so nested combinations are converted depth first.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.other;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.FilterBeanConf;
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
        // Maps children in list order. For children [a, b] the value becomes [a.toFilterBean(),
        // b.toFilterBean()], and an empty list gives an empty value.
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
