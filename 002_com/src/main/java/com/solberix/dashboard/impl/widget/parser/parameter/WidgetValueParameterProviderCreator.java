/*
 * Builds a ParameterProvider from a parameter container, keyed by parameter name. For each
 * non-null parameter, the widget type of its value selects a parser from ParamParserManager, and
 * the parsed ParamValue is stored under the parameter's name.
 */
package com.solberix.dashboard.impl.widget.parser.parameter;

import com.solberix.dashboard.api.widget.FineWidgetType;
import com.solberix.dashboard.impl.widget.parameter.FineParameter;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.spider.common.api.structure.value.ParamValue;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterProvider;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

public class WidgetValueParameterProviderCreator {
    public static ParameterProvider create(FineParameterContainer parameterContainer) {
        Map<String, ParamValue> paramMap = new HashMap<String, ParamValue>();
        for (FineParameter fineParameter : parameterContainer.getParameterList()) {
            // Null entries in the parameter list are skipped, so they add no key to the map.
            if (!NullUtils.isNull(fineParameter)) {
                FineWidgetType widgetType = fineParameter.getValue().getWidgetType();
                // The parser comes from the value's widget type, not from a type on the parameter
                // itself.
                ParamValue directParam = ParamParserManager.INSTANCE.getParamParser(widgetType).parse(fineParameter);
                // HashMap.put replaces an earlier entry, so when two parameters share a name, the
                // later one in the list wins.
                paramMap.put(fineParameter.getName(), directParam);
            }
        }
        return new ParameterProvider(paramMap);

    }
}
