/*
 * Base for one cumulative item, storing an origin string, an integer summary and a sort
 * configuration. Subclasses implement toBean by creating a concrete CumulativeItemBean and copying
 * these values onto it.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public abstract class AccumulativeItemBeanConf extends UniqueKey {
    @Identifier("origin")
    private Conf<String> origin = Holders.simple("");
    @Identifier("summary")
    private Conf<Integer> summary = Holders.simple(0);
    @Identifier("sort")
    private Conf<CumulativeSortBeanConf> sort = Holders.obj(new CumulativeSortBeanConf(), CumulativeSortBeanConf.class);

    public void setOrigin(String origin) {
        this.origin.set(origin);
    }

    public String getOrigin() {
        return origin.get();
    }

    public void setSummary(int summary) {
        this.summary.set(summary);
    }

    public int getSummary() {
        return summary.get();
    }

    public CumulativeSortBeanConf getSort() {
        return sort.get();
    }

    public void setSort(CumulativeSortBeanConf sort) {
        this.sort.set(sort);
    }

    public abstract CumulativeItemBean toBean();
}
