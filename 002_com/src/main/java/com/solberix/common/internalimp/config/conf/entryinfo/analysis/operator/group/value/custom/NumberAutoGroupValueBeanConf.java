/*
 * Stores the three numbers of an automatic numeric grouping, an interval plus max and min, each
 * starting at 0.0. toBean copies them into a new NumberAutoGroupValueBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberAutoGroupValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class NumberAutoGroupValueBeanConf extends CustomGroupValueBeanConf {
    @Identifier("groupInterval")
    private Conf<Double> groupInterval = Holders.simple(0.0);
    @Identifier("max")
    private Conf<Double> max = Holders.simple(0.0);
    @Identifier("min")
    private Conf<Double> min = Holders.simple(0.0);

    /**
     * The setters take primitive doubles, so no null reaches these holders through them, and the
     * getters unbox the held Double.
     */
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
        return max.get();
    }

    public void setMin(double min) {
        this.min.set(min);
    }

    public double getMin() {
        return min.get();
    }

    /**
     * Each call builds a new bean with copied primitives, so later setter calls do not change a
     * bean already returned.
     */
    @Override
    public CustomGroupValueBean toBean() {
        NumberAutoGroupValueBean bean = new NumberAutoGroupValueBean();
        bean.setGroupInterval(getGroupInterval());
        bean.setMax(getMax());
        bean.setMin(getMin());
        return bean;
    }
}
