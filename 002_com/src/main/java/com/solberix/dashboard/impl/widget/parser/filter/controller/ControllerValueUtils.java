/*
 * Static entry points that read a widget's current controller value and convert it to a string, a
 * string list, a number or a date range. getControllerValue runs ControllerWidgetValueVisitor over
 * the widget. Each getter then applies the visitor for the wanted type to that value. A null
 * widget gives an EmptyControllerValue, and a null value gives an empty result, so neither fails.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerResult;
import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueNumberVisitor;
import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueStringArrayVisitor;
import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueStringVisitor;
import com.solberix.exception.EngineException;

import java.util.List;

public class ControllerValueUtils {

    public static ControllerValue getControllerValue(FineWidget fineWidget) {
        if (fineWidget == null) {
            return new EmptyControllerValue();
        }
        try {
            // Any exception raised while visiting is rethrown wrapped in EngineException, so
            // callers see a single exception type.
            return fineWidget.accept(new ControllerWidgetValueVisitor());
        } catch (Exception e) {
            throw new EngineException(e);
        }
    }

    public static ControllerResult<String> getStringValue(ControllerValue value) {
        if (value == null) {
            return ControllerResult.empty();
        }
        ControllerResult<String> result = value.accept(new ControllerValueStringVisitor());
        // A null string becomes "" while the original result type is kept. A failed or empty
        // result still reports its type, but the result returned here never holds null.
        String noNullString = result.getResult() == null ? "" : result.getResult();
        return new ControllerResult<>(result.getResultType(), noNullString);
    }

    public static ControllerResult<List<String>> getStringListValue(ControllerValue value) {
        if (value == null) {
            return ControllerResult.empty();
        }
        return value.accept(new ControllerValueStringArrayVisitor());
    }

    public static ControllerResult<Number> getNumberValue(ControllerValue value) {
        if (value == null) {
            return ControllerResult.empty();
        }
        return value.accept(new ControllerValueNumberVisitor());
    }

    public static ControllerResult<DateRangeValue> getDateRange(ControllerValue value) {
        if (value == null) {
            return ControllerResult.empty();
        }
        return value.accept(new ControllerValueDateRangeVisitor());
    }
}
