/*
 * Converts a stored date "not null" filter configuration into its runtime filter bean, which
 * carries no filter value of its own and only goes through the base class's initBean step.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.utils.ObjectConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNotNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNotNullFilterBeanConf extends AbstractFilterBeanConf {

    /**
     * The base holder starts with a null ObjectConf value, and toFilterBean never reads it.
     */
    public DateNotNullFilterBeanConf() {
        super(Holders.obj(null, ObjectConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNotNullFilterBean bean = new DateNotNullFilterBean();
        return initBean(bean);
    }
}
