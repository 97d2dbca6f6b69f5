/*
 * Groups date values by a granularity chosen from Type. It is built with the no-arg constructor
 * followed by setType, and type stays null until then. Equality, hashing and cloning all rest on
 * that one value.
 */
package com.solberix.base.api.widget.group;

import com.fr.stable.AssistUtils;

public class DateWidgetGroup implements WidgetGroup {
    /**
     * Mixes single date parts, from YEAR to SECOND, with combined ones such as YEAR_MONTH or
     * MONTH_DAY.
     */
    public enum Type {
        YEAR, MONTH, WEEK_COUNT, WEEKDAY, SEASON, DATE, DAY, HOUR, MINUTE, SECOND,
        YEAR_SEASON, YEAR_MONTH, YEAR_WEEK_COUNT, YEAR_MONTH_DAY_HOUR,
        YEAR_MONTH_DAY_HOUR_MINUTE, YEAR_MONTH_DAY_HOUR_MINUTE_SECOND, MONTH_DAY
    }

    private Type type;

    public Type getType() {
        return type;
    }

    public DateWidgetGroup setType(Type type) {
        this.type = type;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateWidgetGroup && AssistUtils.equals(type, ((DateWidgetGroup) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Enum constants are singletons, so copying the reference gives a complete copy.
     */
    @Override
    public DateWidgetGroup clone() {
        return new DateWidgetGroup().setType(type);
    }

    @Override
    public <T> T accept(WidgetGroupVisitor<T> visitor) {
        return visitor.visit(this);
    }


}
