/*
 * Persists an OR combination of child filter confs and builds a CombineOrFilterBean from the beans
 * those children produce. Because each child is a FilterBeanConf, any nested combination converts
 * recursively.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.FilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.basic.CombineOrFilterBean;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GeneraOrFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    @Identifier("filters")
    private ObjectColConf<Collection<FilterBeanConf>> filters = Holders.objCollection(new ArrayList<FilterBeanConf>(), FilterBeanConf.class, true);

    public GeneraOrFilterBeanConf() {
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        CombineOrFilterBean bean = new CombineOrFilterBean();
        List<FilterBeanConf> confs = getFilters();
        // When NullUtils treats the stored list as null, the bean goes to initBean with no filter
        // value set.
        if (NullUtils.isNull(confs)) {
            return initBean(bean);
        }
        List<FilterBean> beans = new ArrayList<FilterBean>();
        for (FilterBeanConf conf : confs) {
            // Entries that NullUtils treats as null are skipped, so a list of A, null, B yields
            // two beans in the order A, B.
            if (!NullUtils.isNull(conf)) {
                beans.add(conf.toFilterBean());
            }
        }
        // The collected list becomes the bean's value even when it is empty, for example when
        // every entry was skipped.
        bean.setFilterValue(beans);
        return initBean(bean);
    }

    public void setFilters(List<FilterBeanConf> filters) {
        this.filters.set(filters);
    }

    public List<FilterBeanConf> getFilters() {
        return (List<FilterBeanConf>) filters.get();
    }
}
