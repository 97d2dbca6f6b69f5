/*
 * Lets the permission-filter adapters translate date values by passing straight through to
 * DateFilterTranslator, so permission dates and other filter dates are read by one routine.
 */
package com.solberix.common.api.authority.filter.adapter;

import com.solberix.direct.common.impl.helper.filter.DateFilterTranslator;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;

/**
 * Date values of permission filters, read the same way as the date values of other filters.
 */
public final class DateFilterBeanParseUtils {

    /**
     * Private constructor, so the class is used only through its static method.
     */
    private DateFilterBeanParseUtils() {
    }

    /**
     * The date a static or dynamic date value stands for; see DateFilterTranslator.
     */
    public static SingleDateSlotValue translateDateFilterBean(DateValueWrapperBean filterValue) {
        return DateFilterTranslator.translateDateFilterBean(filterValue);
    }
}
