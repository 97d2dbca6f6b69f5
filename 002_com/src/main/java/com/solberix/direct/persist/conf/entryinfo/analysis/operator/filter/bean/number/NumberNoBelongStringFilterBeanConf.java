/*
 * Number filter conf that holds a StringBelongFilterValueBeanConf, defaulted to a fresh instance,
 * and turns it into a NumberNoBelongStringFilterBean. Its code matches the belong-string conf
 * apart from the bean class it produces.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongStringFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberNoBelongStringFilterBeanConf extends AbstractFilterBeanConf<StringBelongFilterValueBeanConf> {
    public NumberNoBelongStringFilterBeanConf() {
        super(Holders.obj(new StringBelongFilterValueBeanConf(), StringBelongFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberNoBelongStringFilterBean bean = new NumberNoBelongStringFilterBean();
        // Without a null guard, a null from getFilterValue would throw NullPointerException at
        // this call.
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
