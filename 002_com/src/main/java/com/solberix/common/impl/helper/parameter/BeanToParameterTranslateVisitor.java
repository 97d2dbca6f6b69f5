/*
 * Turns configuration parameter beans into Param objects, with one visit per bean kind. Each visit
 * keeps the bean's name and wraps its value in the matching parameter value type. For dates, the
 * wrapper's type tag selects either a static year/month/day value or a dynamic value built from
 * offsets. A null wrapper or an unrecognised type gives an empty date value.
 */
package com.solberix.common.impl.helper.parameter;

import com.solberix.burger.api.bean.configuration.table.parameter.DateParameterBean;
import com.solberix.burger.api.bean.configuration.table.parameter.NumberParameterBean;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.parameter.StringParameterBean;
import com.solberix.foundation.api.bean.value.date.DateDynamicValueBean;
import com.solberix.foundation.api.bean.value.date.DateDynamicValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateStaticValueBean;
import com.solberix.foundation.api.bean.value.date.DateStaticValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.spider.common.api.structure.value.DynamicDateParameterValue;
import com.solberix.spider.common.api.structure.value.EmptyDateParameterValue;
import com.solberix.spider.common.api.structure.value.NumberParameterValue;
import com.solberix.spider.common.api.structure.value.ParameterValue;
import com.solberix.spider.common.api.structure.value.StaticDateParameterValue;
import com.solberix.spider.common.api.structure.value.StringParameterValue;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParamImpl;
import com.solberix.utils.data.NullUtils;

/**
 * Used by ParameterBeanConvertHelper through each bean's accept method, so every bean kind must
 * have a visit here.
 */
public class BeanToParameterTranslateVisitor implements ParameterBeanVisitor<Param> {
    @Override
    public Param visit(NumberParameterBean bean) {
        // The number value is handed over as the bean's string without any parsing at this point.
        String value = bean.getValue();
        NumberParameterValue paramValue = NumberParameterValue.create(value);
        return ParamImpl.create(bean.getName(), paramValue);
    }

    @Override
    public Param visit(StringParameterBean bean) {
        String value = bean.getValue();
        StringParameterValue paramValue = StringParameterValue.create(value);
        return ParamImpl.create(bean.getName(), paramValue);
    }

    @Override
    public Param visit(DateParameterBean bean) {
        // The cast assumes every date bean holds a DateValueWrapperBean; any other value type
        // would throw ClassCastException here.
        DateValueWrapperBean valueBean = (DateValueWrapperBean) bean.getValue();
        // Empty is the fallback, kept when the wrapper is null or its type matches neither case.
        ParameterValue paramValue = new EmptyDateParameterValue();
        if (!NullUtils.isNull(valueBean)) {
            // The type tag must agree with the concrete wrapper subclass, because each case casts
            // to that subclass.
            switch (valueBean.getType()) {
                // static date value
                case BICommonConstants.DATE_TYPE.STATIC:
                    DateStaticValueWrapperBean staticBean= (DateStaticValueWrapperBean) valueBean;
                    DateStaticValueBean staticValue = staticBean.getValue();
                    paramValue = StaticDateParameterValue.create(staticValue.getYear(), staticValue.getMonth(), staticValue.getDay());
                    break;
                // dynamic date value
                case BICommonConstants.DATE_TYPE.DYNAMIC:
                    DateDynamicValueWrapperBean dynamic= (DateDynamicValueWrapperBean) valueBean;
                    DateDynamicValueBean dynamicValue = dynamic.getValue();
                    // Dynamic dates carry year, month, day, quarter, week, work day and position
                    // together, all passed as stored with no defaults filled in.
                    paramValue = DynamicDateParameterValue.create(dynamicValue.getYear(), dynamicValue.getMonth(), dynamicValue.getDay(), dynamicValue.getQuarter(),
                            dynamicValue.getWeek(), dynamicValue.getWorkDay(), dynamicValue.getPosition());
                    break;
                // An unknown date type leaves the empty value in place instead of failing.
                default:
                    break;
            }
        }
        return ParamImpl.create(bean.getName(), paramValue);
    }
}
