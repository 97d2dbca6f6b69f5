/*
 * Config for a number belong filter whose value is a NumberValueConf, created as a new instance
 * and handed to the AbstractFilterBeanConf constructor. toFilterBean builds a
 * NumberBelongFilterBean, sets its value from toBumberValue when a value is present, and returns
 * the result of the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberValueConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberBelongFilterBeanConf extends AbstractFilterBeanConf<NumberValueConf> {
    public NumberBelongFilterBeanConf() {
        super(Holders.obj(new NumberValueConf(), NumberValueConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberBelongFilterBean bean = new NumberBelongFilterBean();
        NumberValueConf filterValue = getFilterValue();
        // A null value leaves the bean's filter value unset instead of causing a failure.
        if (filterValue != null) {
            bean.setFilterValue(filterValue.toBumberValue());
        }
        return initBean(bean);
    }
}
