/*
 * Holds the two persisted parts of a selected number filter value, an integer type and a Double
 * value, and copies them into a new NumberSelectedFilterValueBean on each toBean call. The filter
 * confs that wrap it call toBean while building their own beans.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.value;

import com.solberix.foundation.api.bean.value.number.NumberSelectedFilterValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class NumberSelectedFilterValueBeanConf extends UniqueKey {
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);
    @Identifier("value")
    private Conf<Double> value = Holders.simple(null);

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return type.get();
    }

    public void setValue(Double value) {
        this.value.set(value);
    }

    public Double getValue() {
        return this.value.get();
    }

    public NumberSelectedFilterValueBean toBean() {
        NumberSelectedFilterValueBean bean = new NumberSelectedFilterValueBean();
        bean.setType(getType());
        bean.setValue(getValue());
        return bean;
    }
}
