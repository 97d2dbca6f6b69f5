/*
 * Converts a date parameter into a formatted day string for the downstream parameter. A visitor
 * handles a single date or an interval, and rejects string values. The chosen date is translated
 * into a slot value, whose Calendar is formatted as a year-month-day string. Empty or null dates
 * yield ParamParserManager.PARAMETER_EMPTY_VALUE.
 */
package com.solberix.dashboard.impl.widget.parser.parameter;

import com.solberix.dashboard.impl.widget.filter.value.date.FineDateEmptyValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValue;
import com.solberix.dashboard.impl.widget.parameter.FineDateIntervalParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineDateParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineParameter;
import com.solberix.dashboard.impl.widget.parameter.FineParameterValueVisitor;
import com.solberix.dashboard.impl.widget.parameter.FineStringParameterValue;
import com.solberix.dashboard.impl.widget.parser.filter.FineDateValueTranslator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.value.ParamSingleValue;
import com.solberix.spider.common.api.structure.value.ParamValue;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateParamParser implements ParamParser {
    @Override
    public ParamValue parse(FineParameter fineParameter) {
        final String name = fineParameter.getName();
        return fineParameter.getValue().accept(new FineParameterValueVisitor<ParamValue>() {
            @Override
            public ParamValue visit(FineStringParameterValue value) {
                // String values are not dates, so this parser rejects them with
                // UnsupportedEngineException.
                throw new UnsupportedEngineException("DateParamParser Unsupported WidgetStringParameterValueBean ! ");
            }

            @Override
            public ParamValue visit(FineDateParameterValue value) {
                // A null value or a FineDateEmptyValue is answered with the empty value before
                // translation is tried.
                if (isEmptyDate(value.getDateValue())) {
                    return new ParamSingleValue(name, ParamParserManager.PARAMETER_EMPTY_VALUE);
                }
                return getDirectParamByType(name, parseTimeValueBean(value.getDateValue()));
            }

            @Override
            public ParamValue visit(FineDateIntervalParameterValue value) {
                // The interval yields one date. The start is used when it is present; the end is
                // used only when the start is empty. If both ends are empty, the result is the
                // empty value.
                if (!isEmptyDate(value.getStart()) || !isEmptyDate(value.getEnd())) {
                    FineDateValue dateValue = isEmptyDate(value.getStart()) ? value.getEnd() : value.getStart();
                    return getDirectParamByType(name, parseTimeValueBean(dateValue));
                } else {
                    return new ParamSingleValue(name, ParamParserManager.PARAMETER_EMPTY_VALUE);
                }
            }
        });
    }


    private boolean isEmptyDate(FineDateValue fineDateValue) {

        return fineDateValue == null || fineDateValue instanceof FineDateEmptyValue;
    }

    /**
     * Takes the Calendar from the translated slot value. The callers only pass dates that
     * isEmptyDate rejects as empty.
     */
    private Calendar parseTimeValueBean(FineDateValue dateValue) {
        SingleDateSlotValue slotValue = FineDateValueTranslator.translateDateFilterBean(dateValue);
        return slotValue.getTime();
    }

    /**
     * A null Calendar maps to the empty value, matching how empty dates are handled above.
     */
    private ParamValue getDirectParamByType(String key, Calendar value) {
        if (value == null) {
            return new ParamSingleValue(key, ParamParserManager.PARAMETER_EMPTY_VALUE);
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls. The output is a four-digit year, two-digit month
        // and two-digit day joined by hyphens.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strValue = dateFormat.format(value.getTime());
        return new ParamSingleValue(key, strValue);
    }
}
