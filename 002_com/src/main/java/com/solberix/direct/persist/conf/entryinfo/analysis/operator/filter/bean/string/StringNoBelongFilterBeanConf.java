/*
 * Persists a StringBelongFilterValueBeanConf for a StringNoBelongFilterBean. toFilterBean converts
 * the stored object with toBean, sets the result as the filter value, and returns the bean via
 * initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBelongFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNoBelongFilterBeanConf extends AbstractFilterBeanConf<StringBelongFilterValueBeanConf> {
    public StringNoBelongFilterBeanConf() {
        // Stores a new value object at construction, so toFilterBean can call toBean on it before
        // anything is set.
        super(Holders.obj(new StringBelongFilterValueBeanConf(), StringBelongFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNoBelongFilterBean bean = new StringNoBelongFilterBean();
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
