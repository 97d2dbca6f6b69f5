/*
 * Number filter conf with a NumberValueConf value, defaulting to a new instance, converted through
 * toBumberValue into a NumberNoBelongFilterBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberValueConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberNoBelongFilterBeanConf extends AbstractFilterBeanConf<NumberValueConf> {
    public NumberNoBelongFilterBeanConf() {
        super(Holders.obj(new NumberValueConf(), NumberValueConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberNoBelongFilterBean bean = new NumberNoBelongFilterBean();
        // The value is converted without a null check, so a null from getFilterValue would throw
        // NullPointerException here instead of leaving the bean's value unset.
        bean.setFilterValue(getFilterValue().toBumberValue());
        return initBean(bean);
    }
}
