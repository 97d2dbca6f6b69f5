/*
 * Passes a calendar set to the current moment to FunctionValues.toDate, which turns that moment
 * into the returned date value.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;

/**
 * TODAY(): the current date.
 */
public class TODAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        return FunctionValues.toDate(Calendar.getInstance());
    }

    @Override
    public String getName() {
        return "TODAY";
    }
}
