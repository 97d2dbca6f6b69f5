/*
 * Persists a belongs-to string filter whose operand is a nested StringBelongFilterValueBeanConf.
 * toFilterBean converts that conf with its toBean, sets the result on a StringBelongFilterBean,
 * and then initBean finishes the bean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBelongFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringBelongFilterBeanConf extends AbstractFilterBeanConf<StringBelongFilterValueBeanConf> {
    public StringBelongFilterBeanConf() {
        // A fresh value conf is the default, which gives toFilterBean an object to call toBean on
        // before any other value is stored.
        super(Holders.obj(new StringBelongFilterValueBeanConf(), StringBelongFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        StringBelongFilterBean bean = new StringBelongFilterBean();
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
