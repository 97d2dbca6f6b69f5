/*
 * Converts a stored date "null" filter configuration into its runtime filter bean; like the
 * not-null variant it sets no filter value and relies on initBean from the base class.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.utils.ObjectConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNullFilterBeanConf extends AbstractFilterBeanConf {

    /**
     * The holder's null ObjectConf default is never read by toFilterBean.
     */
    public DateNullFilterBeanConf() {
        super(Holders.obj(null, ObjectConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNullFilterBean bean = new DateNullFilterBean();
        return initBean(bean);
    }
}
