/*
 * Persists a not-belongs-to string filter, using the same nested StringBelongFilterValueBeanConf
 * as the belongs-to filter. toFilterBean converts that conf with its toBean, sets the result on a
 * StringNoBelongFilterBean, and then initBean finishes the bean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBelongFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNoBelongFilterBeanConf extends AbstractFilterBeanConf<StringBelongFilterValueBeanConf> {
    public StringNoBelongFilterBeanConf() {
        // A fresh value conf is the default, so getFilterValue yields an object whose toBean can
        // be called.
        super(Holders.obj(new StringBelongFilterValueBeanConf(), StringBelongFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNoBelongFilterBean bean = new StringNoBelongFilterBean();
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
