/*
 * Persists the settings for automatic numeric grouping, a group interval plus min and max bounds,
 * and converts them into a NumberAutoGroupValueBean. All three values are held as doubles
 * defaulting to 0, and toBean copies them one by one into a fresh bean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberAutoGroupValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class NumberAutoGroupValueBeanConf extends CustomGroupValueBeanConf {
    @Identifier("groupInterval")
    private Conf<Double> groupInterval = Holders.simple(0D);
    @Identifier("max")
    private Conf<Double> max = Holders.simple(0D);
    @Identifier("min")
    private Conf<Double> min = Holders.simple(0D);

    public void setGroupInterval(double groupInterval) {
        this.groupInterval.set(groupInterval);
    }

    public double getGroupInterval() {
        return groupInterval.get();
    }

    public void setMax(double max) {
        this.max.set(max);
    }

    public double getMax() {
        return this.max.get();
    }

    public void setMin(double min) {
        this.min.set(min);
    }

    public double getMin() {
        return min.get();
    }

    @Override
    public CustomGroupValueBean toBean() {
        NumberAutoGroupValueBean bean = new NumberAutoGroupValueBean();
        bean.setGroupInterval(getGroupInterval());
        bean.setMax(getMax());
        bean.setMin(getMin());
        return bean;
    }
}
