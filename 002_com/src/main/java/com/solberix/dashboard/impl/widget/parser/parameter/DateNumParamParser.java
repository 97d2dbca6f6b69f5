/*
 * Converts a date parameter into a numeric string, such as a year, month or quarter number, for
 * the downstream parameter. A visitor over the parameter value handles a single date and a date
 * interval, and rejects string values. Each date goes through FineDateValueTranslator to get a
 * slot value. The requested date group picks the slot part, and the result is turned into a
 * string. Missing or unreadable values become ParamParserManager.PARAMETER_EMPTY_VALUE.
 */
package com.solberix.dashboard.impl.widget.parser.parameter;

import com.solberix.dashboard.impl.widget.filter.value.date.FineDateEmptyValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValue;
import com.solberix.dashboard.impl.widget.parameter.FineDateIntervalParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineDateParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineParameter;
import com.solberix.dashboard.impl.widget.parameter.FineParameterDateGroup;
import com.solberix.dashboard.impl.widget.parameter.FineParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineParameterValueVisitor;
import com.solberix.dashboard.impl.widget.parameter.FineStringParameterValue;
import com.solberix.dashboard.impl.widget.parser.filter.FineDateValueTranslator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.value.ParamSingleValue;
import com.solberix.spider.common.api.structure.value.ParamValue;
import com.solberix.spider.common.api.structure.value.parser.DateGroup;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.utils.data.NullUtils;

import java.util.Objects;

public class DateNumParamParser implements ParamParser {
    @Override
    public ParamValue parse(final FineParameter fineParameter) {
        final String name = fineParameter.getName();
        FineParameterValue value = fineParameter.getValue();
        // The parameter's name is captured as final so the anonymous visitor can use it in every
        // branch.
        return value.accept(new FineParameterValueVisitor<ParamValue>() {


            @Override
            public ParamValue visit(FineStringParameterValue value) {
                // String values cannot be read as date numbers, so they fail at once with
                // UnsupportedEngineException.
                throw new UnsupportedEngineException("DateNumParamParser Unsupported WidgetStringParameterValueBean ! ");
            }

            @Override
            public ParamValue visit(FineDateParameterValue value) {
                // Maps the parameter's date group onto the downstream DateGroup. Anything other
                // than year, month or season becomes NONE, and parseNumValueBean then resolves
                // NONE.
                DateGroup dateGroup = getGroup(value.getDateGroup());
                return getDirectParamByType(name, parseNumValueBean(value.getDateValue(), dateGroup));
            }

            @Override
            public ParamValue visit(FineDateIntervalParameterValue value) {
                DateGroup dateGroup = getGroup(value.getDateGroup());
                // Only when both ends are null or FineDateEmptyValue does the interval produce the
                // empty value.
                if (!isNotEmptyDate(value.getStart()) && !isNotEmptyDate(value.getEnd())) {
                    return new ParamSingleValue(name, ParamParserManager.PARAMETER_EMPTY_VALUE);
                } else {
                    // Only one number is produced for an interval. The start wins when it is
                    // present, and the end is used only when the start is empty. For example, an
                    // interval with an empty start and a set end yields the end's group value.
                    FineDateValue dateFilterBean = isNotEmptyDate(value.getStart()) ? value.getStart() : value.getEnd();
                    return getDirectParamByType(name, parseNumValueBean(dateFilterBean, dateGroup));
                }
            }
        });
    }

    private boolean isNotEmptyDate(FineDateValue fineDateValue) {
        return fineDateValue != null && !(fineDateValue instanceof FineDateEmptyValue);
    }

    /**
     * Returns null when the translator gives no slot value. With DateGroup.NONE, the slot's own
     * minimum group is used instead of the requested one. An Integer is returned only if it is
     * non-null and NullUtils does not treat its int value as null; otherwise the result is null.
     */
    private Integer parseNumValueBean(FineDateValue dateValue, DateGroup dateGroup) {
        SingleDateSlotValue slotValue = FineDateValueTranslator.translateDateFilterBean(dateValue);
        if (slotValue != null && dateGroup == DateGroup.NONE) {
            dateGroup = slotValue.getMinGroup();
        }
        if (slotValue == null) {
            return null;
        }
        Integer groupValue = slotValue.getGroupValue(dateGroup);
        return !Objects.isNull(groupValue) && !NullUtils.isNull(groupValue.intValue()) ? groupValue : null;
    }

    /**
     * Season corresponds to QUARTER in the downstream enum. Every unlisted constant falls through
     * to NONE.
     */
    private DateGroup getGroup(FineParameterDateGroup dateGroup) {
        switch (dateGroup) {
            case YEAR:
                return DateGroup.YEAR;
            case MONTH:
                return DateGroup.MONTH;
            case SEASON:
                return DateGroup.QUARTER;
            default:
                return DateGroup.NONE;
        }
    }

    /**
     * A null number becomes the empty value. Any other number becomes its decimal string, so 3
     * becomes "3".
     */
    private ParamValue getDirectParamByType(String key, Integer value) {
        if (value == null) {
            return new ParamSingleValue(key, ParamParserManager.PARAMETER_EMPTY_VALUE);
        }
        String strValue = String.valueOf(value);
        return new ParamSingleValue(key, strValue);
    }

}
