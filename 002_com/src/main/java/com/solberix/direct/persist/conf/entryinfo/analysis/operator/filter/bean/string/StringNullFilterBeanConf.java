/*
 * Persistable settings for a StringNullFilterBean. toFilterBean creates the bean, sets no filter
 * value on it, and returns what initBean gives back.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNullFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    public StringNullFilterBeanConf() {
        // This Integer holder, seeded with 0, is passed only to the superclass; building the bean
        // does not use it.
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNullFilterBean bean = new StringNullFilterBean();
        return initBean(bean);
    }
}
