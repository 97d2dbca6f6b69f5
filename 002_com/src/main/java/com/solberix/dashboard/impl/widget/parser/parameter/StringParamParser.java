/*
 * Converts a string parameter's selection into a downstream ParamValue. The chosen list of strings
 * comes from the selection type. That list then becomes an empty value, a single value or a multi
 * value, depending on how many entries it has. Any non-string parameter value is rejected.
 */
package com.solberix.dashboard.impl.widget.parser.parameter;

import com.solberix.dashboard.impl.widget.filter.value.string.FineStringSelectedValue;
import com.solberix.dashboard.impl.widget.parameter.FineParameter;
import com.solberix.dashboard.impl.widget.parameter.FineParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineStringParameterValue;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.value.ParamMultiValue;
import com.solberix.spider.common.api.structure.value.ParamSingleValue;
import com.solberix.spider.common.api.structure.value.ParamValue;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StringParamParser implements ParamParser {
    @Override
    public ParamValue parse(FineParameter fineParameter) {
        final FineParameterValue parameterValue = fineParameter.getValue();
        // Only FineStringParameterValue is accepted. Any other value type throws, and the widget
        // type is included in the message.
        if (parameterValue instanceof FineStringParameterValue) {
            List<String> value = parseStringValueBean((FineStringParameterValue) parameterValue);
            return getDirectParamByType(fineParameter.getName(), value);
        } else {
            throw new UnsupportedEngineException(" Unsupported WidgetParameterValueBean type is " + parameterValue.getWidgetType() + " ! ");
        }
    }

    /**
     * An empty list gives the empty value, and one entry gives a single value. Two or more entries
     * give a multi value over a fresh copy of the list, so later changes to the source list do not
     * reach the result. For example, the list ["a","b"] becomes a multi value and ["a"] becomes a
     * single "a".
     */
    private ParamValue getDirectParamByType(String key, List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            return new ParamSingleValue(key, ParamParserManager.PARAMETER_EMPTY_VALUE);
        } else if (isSingleMemberList(values)) {
            return new ParamSingleValue(key, CollectionUtils.getFirstElement(values));
        } else {
            return new ParamMultiValue(key, new ArrayList<String>(values));
        }
    }

    private boolean isSingleMemberList(List<String> values) {
        return values.size() == 1;
    }


    /**
     * With no selection, the list holds the empty value as its only entry. getDirectParamByType
     * then turns that into a single empty value.
     */
    private List<String> parseStringValueBean(FineStringParameterValue parameterValue) {
        FineStringSelectedValue selectedValue = parameterValue.getSelectedValue();
        List<String> valueList = new ArrayList<String>();
        if (Objects.isNull(selectedValue)) {
            //设置为默认值
            CollectionUtils.putIfNotNull(valueList, ParamParserManager.PARAMETER_EMPTY_VALUE);
        } else {
            CollectionUtils.putAllIfNotNull(valueList, getFinalValue(selectedValue));
        }
        return valueList;
    }

    private List<String> getFinalValue(FineStringSelectedValue selectValue) {
        // Selection types 0 and 1 both use the selected values, and type 2 uses the assist list.
        // Any other type yields a list holding only the empty value.
        switch (selectValue.getSelectionType()) {
            case 0:
            case 1:
                return selectValue.getValues();
            case 2:
                return selectValue.getAssist();
            default:
                return new ListBuilder().add(ParamParserManager.PARAMETER_EMPTY_VALUE).build();
        }
    }


}
