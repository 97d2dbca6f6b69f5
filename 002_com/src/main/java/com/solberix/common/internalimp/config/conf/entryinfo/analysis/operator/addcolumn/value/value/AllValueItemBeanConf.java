/*
 * Abstract base for cumulative item settings: it stores an origin string and an integer summary,
 * and each subclass implements toBean to return its own kind of CumulativeItemBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public abstract class AllValueItemBeanConf extends UniqueKey {
    @Identifier("origin")
    protected Conf<String> origin = Holders.simple(null);
    @Identifier("summary")
    protected Conf<Integer> summary = Holders.simple(0);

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

    public abstract CumulativeItemBean toBean();
}
