/*
 * Extracts a single String from a controller value as a ControllerResult. A
 * StringArrayControllerValue succeeds only when its list has exactly one element, which is
 * returned unchanged. EmptyControllerValue gives an empty result, and every other type fails. The
 * flow mirrors the number visitor with the two array types swapped.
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
import com.solberix.utils.CollectionUtils;

import java.util.List;

import static com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerResult.fail;

public class ControllerValueStringVisitor implements ControllerValueVisitor<ControllerResult<String>> {

    @Override
    public ControllerResult<String> visit(DateControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<String> visit(DatePaneControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<String> visit(DateIntervalControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<String> visit(DateYearControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<String> visit(DateYearMonthControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<String> visit(DateYearSeasonControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<String> visit(YearMonthIntervalControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<String> visit(StringArrayControllerValue value) {
        // The list is fetched once; it is null when the value was built with null.
        List<String> list = value.getList();
        // Exactly one element is required: ["a"] yields right("a"), while [] and ["a", "b"] both
        // fail, so a multi-element list never collapses to its first item.
        if (CollectionUtils.length(list) != 1) {
            return fail();
        }

        // The single element is returned unchanged, with no trimming or emptiness check.
        return ControllerResult.right(CollectionUtils.getFirstElement(list));
    }

    @Override
    public ControllerResult<String> visit(NumberArrayControllerValue value) {
        return fail();
    }

    @Override
    public ControllerResult<String> visit(EmptyControllerValue value) {
        return ControllerResult.empty();
    }
}
