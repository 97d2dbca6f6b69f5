/*
 * Config for a number no-belong filter whose value is a NumberValueConf, created as a new instance
 * in the base holder; toFilterBean converts it with toBumberValue.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberValueConf;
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
        // Unlike NumberBelongFilterBeanConf, this converts the value without a null check, so it
        // must not be null.
        bean.setFilterValue(getFilterValue().toBumberValue());
        return initBean(bean);
    }
}
