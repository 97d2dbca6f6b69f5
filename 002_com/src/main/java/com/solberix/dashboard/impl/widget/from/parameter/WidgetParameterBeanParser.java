/*
 * Turns a map of parameter beans keyed by parameter name into a parameter container, converting
 * each bean through WidgetParameterBeanParseVisitor.
 */
package com.solberix.dashboard.impl.widget.from.parameter;

import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBean;
import com.solberix.dashboard.impl.widget.parameter.FineParameter;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parameter.FineParameterValue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WidgetParameterBeanParser {

    /**
     * A null map gives an empty container. Entries with null beans are dropped, and each remaining
     * key becomes a parameter name, in the map's iteration order. Any ID or URL bean makes the
     * whole call throw.
     */
    public FineParameterContainer parse(Map<String, WidgetParameterValueBean> map) {
        if (null == map) {
            return new FineParameterContainer();
        }
        List<FineParameter> fineParameters =map.entrySet().stream().filter(entry->entry.getValue()!=null)
                .map(entry -> new FineParameter(entry.getKey(), parse(entry.getValue()))).collect(Collectors.toList());
        return new FineParameterContainer(fineParameters);
    }

    /**
     * Null in gives null out; a fresh visitor is made for each bean, since the visitor holds no
     * state.
     */
    public FineParameterValue parse(WidgetParameterValueBean bean) {
        if (null == bean) {
            return null;
        }
        return bean.accept(new WidgetParameterBeanParseVisitor());
    }


}
