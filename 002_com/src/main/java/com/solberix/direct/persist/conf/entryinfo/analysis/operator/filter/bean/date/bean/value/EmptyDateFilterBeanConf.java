/*
 * A date filter value with no content: it stores nothing, and each toBean call returns a new empty
 * date value wrapper.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value;

import com.solberix.foundation.api.bean.value.date.DateEmptyValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;

public class EmptyDateFilterBeanConf extends DateFilterBeanConf {

    @Override
    public DateValueWrapperBean toBean() {
        return new DateEmptyValueWrapperBean();
    }
}
