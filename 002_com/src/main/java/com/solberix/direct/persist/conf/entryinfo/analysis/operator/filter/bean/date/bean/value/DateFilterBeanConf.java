/*
 * Common base for stored date filter values, each of which turns its configuration into a
 * DateValueWrapperBean through toBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value;

import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.config.utils.UniqueKey;

public abstract class DateFilterBeanConf extends UniqueKey {
    public abstract DateValueWrapperBean toBean();
}
