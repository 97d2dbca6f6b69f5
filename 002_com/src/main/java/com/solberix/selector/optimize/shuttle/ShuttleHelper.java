/*
 * Static entry points that tolerate null when applying the projection, condition and
 * window-function shuttles, plus an alias lookup.
 */
package com.solberix.selector.optimize.shuttle;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class ShuttleHelper {

    /**
     * A list that CollectionUtils.isEmpty accepts is returned itself, not as a new list; otherwise
     * each element is mapped into a new list.
     */
    public static List<Projection> shuttleProjections(List<Projection> projections, ProjectionShuttle shuttle) {
        if (CollectionUtils.isEmpty(projections)) {
            return projections;
        }
        return projections.stream().map(projection -> shuttleProjection(projection, shuttle))
                .collect(Collectors.toList());
    }

    public static List<Condition> shuttleConditions(List<Condition> conditions, ConditionShuttle shuttle) {
        if (CollectionUtils.isEmpty(conditions)) {
            return conditions;
        }
        return conditions.stream().map(condition -> shuttleCondition(condition, shuttle))
                .collect(Collectors.toList());
    }

    /**
     * Null in gives null out without calling the shuttle, so callers can pass optional parts such
     * as an absent filter condition.
     */
    public static Projection shuttleProjection(Projection projection, ProjectionShuttle shuttle) {
        if (projection == null) {
            return null;
        }
        return projection.accept(shuttle);
    }

    public static WindowFunction shuttleWindowFunction(WindowFunction windowFunction, WindowFunctionShuttle shuttle) {
        if (windowFunction == null) {
            return null;
        }
        return windowFunction.accept(shuttle);
    }

    public static Condition shuttleCondition(Condition condition, ConditionShuttle shuttle) {
        if (condition == null) {
            return null;
        }
        return condition.accept(shuttle);
    }

    /**
     * Falls back to getName when no alias is set; for example, a projection named qty with a null
     * alias yields qty. The projection itself must not be null.
     */
    public static String getAlias(Projection projection) {
        String alias = projection.getAlias();
        if (alias == null) {
            return projection.getName();
        }
        return alias;
    }
}
