/*
 * Config for a number null filter whose Integer holder starts at 0; toFilterBean creates a
 * NumberNullFilterBean and hands it to the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberNullFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    public NumberNullFilterBeanConf() {
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberNullFilterBean bean = new NumberNullFilterBean();
        // No filter value is set on this bean before initBean is called.
        return initBean(bean);
    }
}
