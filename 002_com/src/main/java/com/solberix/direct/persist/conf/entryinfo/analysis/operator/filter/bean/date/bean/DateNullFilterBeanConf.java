/*
 * Converts a date null filter into its filter bean. It keeps no filter value of its own, so
 * conversion only creates the bean and hands it to the base class initBean step.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.utils.ObjectConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNullFilterBeanConf extends AbstractFilterBeanConf {
    public DateNullFilterBeanConf() {
        // The base holder starts as null with ObjectConf as its declared type, and toFilterBean
        // never reads it.
        super(Holders.obj(null, ObjectConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNullFilterBean bean = new DateNullFilterBean();
        return initBean(bean);
    }
}
