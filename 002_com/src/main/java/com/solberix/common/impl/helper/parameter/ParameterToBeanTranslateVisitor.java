/*
 * Maps each kind of stored parameter value to the matching parameter bean, with one visit method
 * per kind. Date values are nested three deep: the date parts go into a value bean, that bean into
 * a wrapper bean, and the wrapper into a DateParameterBean. Text and number values are copied
 * straight into their beans. Each call builds new beans, and the visitor keeps no state between
 * calls.
 */
package com.solberix.common.impl.helper.parameter;

import com.solberix.burger.api.bean.configuration.table.parameter.AbstractParameterBean;
import com.solberix.burger.api.bean.configuration.table.parameter.DateParameterBean;
import com.solberix.burger.api.bean.configuration.table.parameter.NumberParameterBean;
import com.solberix.burger.api.bean.configuration.table.parameter.StringParameterBean;
import com.solberix.foundation.api.bean.value.date.DateDynamicValueBean;
import com.solberix.foundation.api.bean.value.date.DateDynamicValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateStaticValueBean;
import com.solberix.foundation.api.bean.value.date.DateStaticValueWrapperBean;
import com.solberix.spider.common.api.structure.value.DynamicDateParameterValue;
import com.solberix.spider.common.api.structure.value.EmptyDateParameterValue;
import com.solberix.spider.common.api.structure.value.NumberParameterValue;
import com.solberix.spider.common.api.structure.value.ParameterValueVisitor;
import com.solberix.spider.common.api.structure.value.StaticDateParameterValue;
import com.solberix.spider.common.api.structure.value.StringParameterValue;

/**
 * The reverse of BeanToParameterTranslateVisitor: builds the parameter bean for a stored value.
 * The caller sets the name. An empty date gives a date bean without a value.
 */
public class ParameterToBeanTranslateVisitor implements ParameterValueVisitor<AbstractParameterBean> {

    @Override
    public AbstractParameterBean visit(DynamicDateParameterValue value) {
        // All seven parts of a dynamic date are copied one to one, including position.
        DateDynamicValueBean dynamic = new DateDynamicValueBean();
        dynamic.setYear(value.getYear());
        dynamic.setMonth(value.getMonth());
        dynamic.setDay(value.getDay());
        dynamic.setQuarter(value.getQuarter());
        dynamic.setWeek(value.getWeek());
        dynamic.setWorkDay(value.getWorkDay());
        dynamic.setPosition(value.getPosition());
        DateDynamicValueWrapperBean wrapper = new DateDynamicValueWrapperBean();
        wrapper.setValue(dynamic);
        DateParameterBean bean = new DateParameterBean();
        bean.setValue(wrapper);
        return bean;
    }

    @Override
    public AbstractParameterBean visit(StaticDateParameterValue value) {
        // A static date carries only year, month and day, and no other part is copied.
        DateStaticValueBean staticValue = new DateStaticValueBean();
        staticValue.setYear(value.getYear());
        staticValue.setMonth(value.getMonth());
        staticValue.setDay(value.getDay());
        DateStaticValueWrapperBean wrapper = new DateStaticValueWrapperBean();
        wrapper.setValue(staticValue);
        DateParameterBean bean = new DateParameterBean();
        bean.setValue(wrapper);
        return bean;
    }

    @Override
    public AbstractParameterBean visit(EmptyDateParameterValue value) {
        // Returns a new date bean on which setValue is never called.
        return new DateParameterBean();
    }

    @Override
    public AbstractParameterBean visit(StringParameterValue value) {
        StringParameterBean bean = new StringParameterBean();
        // The value is copied without conversion; NumberParameterValue is handled the same way
        // below.
        bean.setValue(value.getValue());
        return bean;
    }

    @Override
    public AbstractParameterBean visit(NumberParameterValue value) {
        NumberParameterBean bean = new NumberParameterBean();
        bean.setValue(value.getValue());
        return bean;
    }
}
