/*
 * Turns date filter beans into FineDateValue objects. The general parse method checks the
 * wrapper's concrete class and delegates to that class's overload. The wrapper overloads unwrap
 * the inner bean, and the bean overloads build the dynamic or static value. A null at any stage
 * yields a new FineDateEmptyValue instead of null, while a wrapper of an unknown class raises
 * UnsupportedEngineException. Two private switches map the integer codes for position and period
 * to enums, and unknown codes fall back to NONE.
 */
package com.solberix.dashboard.impl.widget.from.filter;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateDynamicValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateDynamicValueWrapperBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateEmptyValueWrapperBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateStaticValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateStaticValueWrapperBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateDynamicValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateEmptyValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateStaticValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValuePeriod;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValuePosition;
import com.solberix.exception.UnsupportedEngineException;

public class DateValueBeanParser {
    public FineDateValue parse(DateValueWrapperBean<?> wrapperBean) {
        if (wrapperBean == null) {
            return new FineDateEmptyValue();
        }
        if (wrapperBean instanceof DateDynamicValueWrapperBean) {
            // The cast makes the compiler pick the specific overload; without it the call would
            // resolve back to this method and recurse without end.
            return parse((DateDynamicValueWrapperBean) wrapperBean);
        }
        if (wrapperBean instanceof DateStaticValueWrapperBean) {
            return parse((DateStaticValueWrapperBean) wrapperBean);
        }
        if (wrapperBean instanceof DateEmptyValueWrapperBean) {
            return parse((DateEmptyValueWrapperBean) wrapperBean);
        }
        // Reached only for a non-null wrapper of a class other than the three handled above.
        throw new UnsupportedEngineException();
    }

    public FineDateValue parse(DateDynamicValueWrapperBean wrapperBean) {
        if (wrapperBean == null) {
            return new FineDateEmptyValue();
        }
        return parse(wrapperBean.getValue());
    }

    public FineDateValue parse(DateStaticValueWrapperBean wrapperBean) {
        if (wrapperBean == null) {
            return new FineDateEmptyValue();
        }
        return parse(wrapperBean.getValue());
    }

    public FineDateValue parse(DateEmptyValueWrapperBean wrapperBean) {
        return new FineDateEmptyValue();
    }

    public FineDateValue parse(DateDynamicValueBean bean) {
        if (bean == null) {
            return new FineDateEmptyValue();
        }
        return new FineDateDynamicValue(bean.getYear(),
                bean.getMonth(),
                bean.getQuarter(),
                bean.getWeek(),
                bean.getDay(),
                bean.getWorkDay(),
                translatePosition(bean.getPosition()),
                translatePeriod(bean.getPeriod()));
    }

    public FineDateValue parse(DateStaticValueBean bean) {
        if (bean == null) {
            return new FineDateEmptyValue();
        }
        // No period is taken from the bean; static values always get FineDateValuePeriod.NONE.
        return new FineDateStaticValue(bean.getYear(),
                bean.getMonth(),
                bean.getQuarter(),
                bean.getDay(),
                bean.getHour(),
                bean.getMinute(),
                bean.getSecond(),
                FineDateValuePeriod.NONE);
    }

    private FineDateValuePeriod translatePeriod(int period) {
        // Example: a bean period of 27 gives SAME_PERIOD, 28 gives LAST_SAME_PERIOD, and any other
        // number, such as 0, gives NONE.
        switch (period) {
            case 27:
                return FineDateValuePeriod.SAME_PERIOD;
            case 28:
                return FineDateValuePeriod.LAST_SAME_PERIOD;
            default:
                return FineDateValuePeriod.NONE;
        }
    }

    private FineDateValuePosition translatePosition(int position) {
        // The codes do not follow the enum's declaration order: 1 maps to CURRENT although BEGIN
        // is declared first, so ordinal() cannot replace this switch. A code of 0, or any code
        // above 3, gives NONE.
        switch (position) {
            case 1:
                return FineDateValuePosition.CURRENT;
            case 2:
                return FineDateValuePosition.BEGIN;
            case 3:
                return FineDateValuePosition.END;
            default:
                return FineDateValuePosition.NONE;
        }
    }
}
