/*
 * Number filter conf whose value is a NumberValueConf, defaulted to a fresh instance through the
 * superclass holder. toFilterBean converts that value into a NumberBelongFilterBean and returns
 * the result of the inherited initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberValueConf;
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
        // The filter value goes through toBumberValue only when it is non-null; otherwise the bean
        // reaches initBean with no filter value set.
        if (filterValue != null) {
            bean.setFilterValue(filterValue.toBumberValue());
        }
        return initBean(bean);
    }
}
