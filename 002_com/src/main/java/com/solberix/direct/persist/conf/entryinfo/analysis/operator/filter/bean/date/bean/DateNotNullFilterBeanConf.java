/*
 * Configures a date not-null filter. Its value holder, of type ObjectConf and null by default, is
 * never read by toFilterBean. toFilterBean only creates a DateNotNullFilterBean and fills in the
 * shared ids through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.utils.ObjectConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNotNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNotNullFilterBeanConf extends AbstractFilterBeanConf<ObjectConf> {

    public DateNotNullFilterBeanConf() {
        super(Holders.obj(null, ObjectConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNotNullFilterBean dateNotNullFilterBean = new DateNotNullFilterBean();
        return super.initBean(dateNotNullFilterBean);
    }
}
