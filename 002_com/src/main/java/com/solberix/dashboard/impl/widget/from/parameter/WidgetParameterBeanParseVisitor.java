/*
 * Converts API parameter beans into engine parameter values by double dispatch: the parser calls
 * accept on a bean, which routes it to the matching visit overload here. String beans become
 * string values that carry a copied selection. Single-date and date-interval beans have their
 * dates parsed by DateValueBeanParser and their integer group code mapped to a date group. ID and
 * URL beans are rejected with UnsupportedEngineException, so callers must rewrite them first, for
 * example with WidgetParameterBeanTranslateVisitor, which turns URL beans into string beans.
 */
package com.solberix.dashboard.impl.widget.from.parameter;

import com.solberix.dashboard.api.bean.widget.control.string.StringSelectedValue;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetIDParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBeanVisitor;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetStringParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetTimeIntervalParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetTimeParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetUrlParameterValueBean;
import com.solberix.dashboard.api.widget.FineWidgetType;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValue;
import com.solberix.dashboard.impl.widget.filter.value.string.FineStringSelectedValue;
import com.solberix.dashboard.impl.widget.from.filter.DateValueBeanParser;
import com.solberix.dashboard.impl.widget.parameter.FineDateIntervalParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineDateParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineParameterDateGroup;
import com.solberix.dashboard.impl.widget.parameter.FineParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineStringParameterValue;
import com.solberix.dashboard.impl.widget.utils.FineWidgetTypeUtils;
import com.solberix.exception.UnsupportedEngineException;

public class WidgetParameterBeanParseVisitor implements WidgetParameterValueBeanVisitor<FineParameterValue> {
    @Override
    public FineParameterValue visit(WidgetStringParameterValueBean bean) {
        // Each supported visit translates the bean's widget type code the same way, so every
        // produced value carries an engine widget type.
        FineWidgetType widgetType = FineWidgetTypeUtils.translate(bean.getType());
        StringSelectedValue value = bean.getValue();
        // A missing selection stays null instead of being wrapped, so the string parameter value
        // can hold a null selection; otherwise type, values and assist are copied field by field.
        FineStringSelectedValue selectedValue = null == value ? null :
                new FineStringSelectedValue(value.getType(), value.getValue(), value.getAssist());
        return new FineStringParameterValue(widgetType, selectedValue);
    }

    @Override
    public FineParameterValue visit(WidgetTimeIntervalParameterValueBean bean) {
        FineWidgetType widgetType = FineWidgetTypeUtils.translate(bean.getType());
        // The interval value must be non-null; start and end are parsed separately, each with its
        // own parser instance.
        FineDateValue start = new DateValueBeanParser().parse(bean.getValue().getStart());
        FineDateValue end = new DateValueBeanParser().parse(bean.getValue().getEnd());
        return new FineDateIntervalParameterValue(widgetType, getDateGroup(bean.getParameterGroup()), start, end);
    }

    @Override
    public FineParameterValue visit(WidgetTimeParameterValueBean bean) {
        FineWidgetType widgetType = FineWidgetTypeUtils.translate(bean.getType());
        FineDateValue value = new DateValueBeanParser().parse(bean.getValue());
        return new FineDateParameterValue(widgetType, getDateGroup(bean.getParameterGroup()), value);
    }

    @Override
    public FineParameterValue visit(WidgetIDParameterValueBean widgetIDParameterValueBean) {
        throw new UnsupportedEngineException("WidgetIDParameterValueBean need translated");
    }

    @Override
    public FineParameterValue visit(WidgetUrlParameterValueBean bean) {
        throw new UnsupportedEngineException("WidgetUrlParameterValueBean need translated");
    }

    /**
     * Maps the bean's integer group code to a date group: 6 gives YEAR, 7 gives SEASON and 8 gives
     * MONTH; any other code, such as 0 or -1, falls to NONE rather than failing.
     */
    private FineParameterDateGroup getDateGroup(int dateGroup) {
        switch (dateGroup) {
            case 6:
                return FineParameterDateGroup.YEAR;
            case 7:
                return FineParameterDateGroup.SEASON;
            case 8:
                return FineParameterDateGroup.MONTH;
            default:
                return FineParameterDateGroup.NONE;
        }
    }

}
