/*
 * Converts a controller value into a list of strings inside a ControllerResult. Only
 * StringArrayControllerValue succeeds, and it passes its whole list through with no check on
 * length or content. EmptyControllerValue gives an empty result, and every other type fails,
 * NumberArrayControllerValue included.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller.visitor;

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

import java.util.List;

import static com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerResult.fail;

public class ControllerValueStringArrayVisitor implements ControllerValueVisitor<ControllerResult<List<String>>> {
    @Override
    public ControllerResult<List<String>> visit(DateControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<List<String>> visit(DatePaneControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<List<String>> visit(DateIntervalControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<List<String>> visit(DateYearControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<List<String>> visit(DateYearMonthControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<List<String>> visit(DateYearSeasonControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<List<String>> visit(YearMonthIntervalControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<List<String>> visit(StringArrayControllerValue value) {
        return ControllerResult.right(value.getList());
    }

    @Override
    public ControllerResult<List<String>> visit(NumberArrayControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<List<String>> visit(EmptyControllerValue value) {
        return ControllerResult.empty();
    }
}
