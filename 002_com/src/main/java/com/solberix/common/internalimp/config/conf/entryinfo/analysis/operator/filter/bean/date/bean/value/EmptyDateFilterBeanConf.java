/*
 * Stands for a date filter value with nothing set: toBean ignores all state and returns a new
 * empty wrapper bean each time, never null.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value;

import com.solberix.foundation.api.bean.value.date.DateEmptyValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;

public class EmptyDateFilterBeanConf extends DateFilterBeanConf {
    @Override
    public DateValueWrapperBean toBean() {
        return new DateEmptyValueWrapperBean();
    }
}
