/*
 * Persists an OR combination of child filter configs and builds a CombineOrFilterBean from the
 * children's beans. Conversion recurses through each child's toFilterBean and skips any entry that
 * NullUtils.isNull flags.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.other;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.FilterBeanConf;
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
        // When NullUtils.isNull flags the list itself, setFilterValue is skipped and the bean
        // reaches initBean with no filter value.
        if (!NullUtils.isNull(confs)) {
            List<FilterBean> beans = new ArrayList<>();
            for (FilterBeanConf conf : confs) {
                // Flagged entries are dropped and the rest keep their order: [a, null, b] becomes
                // [a.toFilterBean(), b.toFilterBean()].
                if (!NullUtils.isNull(conf)) {
                    beans.add(conf.toFilterBean());
                }
            }
            bean.setFilterValue(beans);
        }
        return initBean(bean);
    }

    public void setFilters(List<FilterBeanConf> filters) {
        this.filters.set(filters);
    }

    public List<FilterBeanConf> getFilters() {
        return (List<FilterBeanConf>) filters.get();
    }
}
