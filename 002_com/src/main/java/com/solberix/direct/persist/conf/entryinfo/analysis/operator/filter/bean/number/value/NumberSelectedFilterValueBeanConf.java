/*
 * Keeps an int type and a Double value as config entries keyed "type" and "value". toBean copies
 * both into a new NumberSelectedFilterValueBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value;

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
        // The stored Integer is unboxed to int here.
        return type.get();
    }

    public void setValue(Double value) {
        this.value.set(value);
    }

    public Double getValue() {
        // May return null, since the value holder starts at null and setValue accepts a null
        // Double.
        return value.get();
    }

    public NumberSelectedFilterValueBean toBean() {
        NumberSelectedFilterValueBean bean = new NumberSelectedFilterValueBean();
        bean.setType(getType());
        bean.setValue(getValue());
        return bean;
    }

}
