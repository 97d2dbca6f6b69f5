/*
 * Turns a parameter value into a new Param that keeps its name but takes the strategy's type and a
 * single string that the strategy builds from the values; single and multi values both reach the
 * strategy as a list.
 */
package com.solberix.spider.common.api.structure.value;

import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParamImpl;
import com.solberix.spider.common.api.structure.variable.parameter.strategy.ParamValueTranslateStrategy;
import com.solberix.utils.ListBuilder;

import java.util.List;

public class ParamValueTranslateVisitor implements ParamValueVisitor<Param> {
    private ParamValueTranslateStrategy strategy;
    public ParamValueTranslateVisitor(ParamValueTranslateStrategy strategy){
        this.strategy =strategy;
    }
    @Override
    public Param visit(ParamSingleValue param) {
        // One value is wrapped in a one-element list so the strategy gets the same input shape as
        // in the multi-value case.
        String value = strategy.translate(new ListBuilder().add(param.getValue()).build());
        return ParamImpl.create(param.getName(), strategy.getType(),StringParameterValue.create(value));
    }

    @Override
    public Param visit(ParamMultiValue param) {
        String value = strategy.translate((List) param.getValue());
        return ParamImpl.create(param.getName(), strategy.getType(),StringParameterValue.create(value));
    }

}
