/*
 * Base type for stored date filter values; each subclass turns itself into a DateValueWrapperBean
 * through toBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value;

import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.config.utils.UniqueKey;

public abstract class DateFilterBeanConf extends UniqueKey {
    public abstract DateValueWrapperBean toBean();
}
