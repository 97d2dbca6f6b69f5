/*
 * Base for the stored settings of a cumulative item. It holds an origin string (empty by default),
 * an integer summary (0 by default) and a sort config. Each subclass turns these into its own
 * CumulativeItemBean in toBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public abstract class AccumulativeItemBeanConf extends UniqueKey {
    @Identifier("origin")
    private Conf<String> origin = Holders.simple("");
    @Identifier("summary")
    private Conf<Integer> summary = Holders.simple((Integer) 0);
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

    /**
     * This unboxes the stored Integer into an int, so the holder needs a non-null value. It starts
     * at 0.
     */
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
