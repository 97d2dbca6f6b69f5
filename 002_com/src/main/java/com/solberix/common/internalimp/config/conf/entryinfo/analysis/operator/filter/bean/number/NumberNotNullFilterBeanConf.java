/*
 * Config for a number not-null filter whose Integer holder starts at 0; toFilterBean creates a
 * NumberNotNullFilterBean and hands it to the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNotNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberNotNullFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    public NumberNotNullFilterBeanConf() {
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberNotNullFilterBean bean = new NumberNotNullFilterBean();
        // No filter value is set on this bean before initBean is called.
        return initBean(bean);
    }
}
