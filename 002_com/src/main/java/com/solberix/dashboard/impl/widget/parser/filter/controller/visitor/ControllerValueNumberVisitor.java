/*
 * Turns a controller value into a single Number wrapped in a ControllerResult. Only
 * NumberArrayControllerValue can yield a number, and only when its list holds exactly one string
 * that ControllerWidgetBeanExecuteUtils accepts as numeric. EmptyControllerValue yields an empty
 * result, and every other type fails at once. Callers reach this class through a value's accept
 * method, which calls the overload that matches the value's class.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller.visitor;

import com.solberix.dashboard.impl.widget.parser.filter.controller.ControllerWidgetBeanExecuteUtils;
import com.solberix.dashboard.impl.widget.parser.filter.controller.DateControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.DateIntervalControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.DatePaneControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.DateYearControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.DateYearMonthControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.DateYearSeasonControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.EmptyControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.NumberArrayControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.StringArrayControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.YearMonthIntervalControllerValue;
import com.solberix.utils.CollectionUtils;

import java.util.List;

import static com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerResult.fail;

public class ControllerValueNumberVisitor implements ControllerValueVisitor<ControllerResult<Number>> {
    @Override
    public ControllerResult<Number> visit(DateControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<Number> visit(DatePaneControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<Number> visit(DateIntervalControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<Number> visit(DateYearControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<Number> visit(DateYearMonthControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<Number> visit(DateYearSeasonControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<Number> visit(YearMonthIntervalControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<Number> visit(StringArrayControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<Number> visit(NumberArrayControllerValue value) {
        // The list is read once into a local; a null stored list stays null here.
        List<String> list = value.getList();
        // Anything other than a length of exactly one fails. For example, ["1", "2"] has length 2
        // and is rejected before any parsing.
        if (CollectionUtils.length(list) != 1) {
            return fail();
        }

        String numStr = CollectionUtils.getFirstElement(list);

        // The text is checked before conversion, so string2Number is reached only with input that
        // isStringNumber accepted; a rejected text returns fail.
        if (!ControllerWidgetBeanExecuteUtils.isStringNumber(numStr)) {
            return fail();
        }

        return ControllerResult.right(ControllerWidgetBeanExecuteUtils.string2Number(numStr));
    }

    @Override
    public ControllerResult<Number> visit(EmptyControllerValue value) {
        return ControllerResult.empty();
    }
}
