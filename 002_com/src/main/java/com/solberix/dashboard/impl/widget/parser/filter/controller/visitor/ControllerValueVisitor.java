/*
 * Declares one visit overload per controller value type, each returning T. Every value's accept
 * method calls visitor.visit(this), which resolves at compile time to the overload for that
 * value's own class. Each implementation chooses T, and the number, string and string-array
 * visitors all use a ControllerResult with some payload.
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

public interface ControllerValueVisitor<T> {

    /**
     * A new value type needs a new overload here, and every class that implements this interface
     * must then provide that overload before it compiles.
     */
    T visit(DateControllerValue value);

    T visit(DatePaneControllerValue value);

    T visit(DateIntervalControllerValue value);

    T visit(DateYearControllerValue value);

    T visit(DateYearMonthControllerValue value);

    T visit(DateYearSeasonControllerValue value);

    T visit(YearMonthIntervalControllerValue value);

    T visit(StringArrayControllerValue value);

    T visit(NumberArrayControllerValue value);

    T visit(EmptyControllerValue value);
}
