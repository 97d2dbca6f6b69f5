/*
 * Row-level date functions, each constant with its own body for accept that calls the matching
 * callback of DisaggregateFunctionProjectionVisitor, giving dispatch from function to handler
 * without a switch. DisaggregateFunctionProjection.acceptDisaggregate routes through this accept,
 * and its getFunctionName reads the text name kept here. The text name is stored apart from the
 * constant name, though the two are equal for every constant.
 */
package com.solberix.api.criterion.projection.disaggregate;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;

/**
 * Row-level date part functions.
 */
public enum BasicDisaggregateFunction {
    /**
     * Each constant is an anonymous subclass overriding the abstract accept, so the compiler
     * rejects a constant that has no dispatch.
     */
    YEAR("YEAR") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitYear();
        }
    },
    /**
     * Has its own callback separate from YEAR, so a visitor can treat the two differently.
     */
    YEAR_OF_DATE("YEAR_OF_DATE") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitYearOfDate();
        }
    },
    MONTH("MONTH") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitMonth();
        }
    },
    DATE("DATE") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitDate();
        }
    },
    DAY("DAY") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitDay();
        }
    },
    /**
     * Declared before MINUTE although the visitor lists visitMinute first; values() and ordinal
     * follow this enum's order, not the visitor's.
     */
    HOUR("HOUR") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitHour();
        }
    },
    MINUTE("MINUTE") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitMinute();
        }
    },
    SECOND("SECOND") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitSecond();
        }
    },
    SEASON("SEASON") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitSeason();
        }
    },
    WEEK("WEEK") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitWeek();
        }
    },
    WEEK_COUNT("WEEK_COUNT") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitWeekCount();
        }
    },
    YEAR_MONTH("YEAR_MONTH") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitYearMonth();
        }
    },
    DATE_HOUR("DATE_HOUR") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitDateHour();
        }
    },
    DATE_HOUR_MINUTE("DATE_HOUR_MINUTE") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitDateHourMinute();
        }
    },
    DATE_HOUR_MINUTE_SECOND("DATE_HOUR_MINUTE_SECOND") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitDateHourMinuteSecond();
        }
    },
    /**
     * Calls visitTimeStamp, spelled with a capital S unlike the constant, which matters when
     * searching for its handler.
     */
    TIMESTAMP("TIMESTAMP") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitTimeStamp();
        }
    },
    YEAR_SEASON("YEAR_SEASON") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitYearSeason();
        }
    },
    /**
     * Spelled without an underscore between WEEK and COUNT, unlike WEEK_COUNT, and dispatches to
     * visitYearWeekCount.
     */
    YEAR_WEEKCOUNT("YEAR_WEEKCOUNT") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitYearWeekCount();
        }
    },
    /**
     * Dispatches to visitYearDay; the constant and callback names differ, so trace day-of-year
     * handling by the callback name.
     */
    DAY_IN_YEAR("DAY_IN_YEAR") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitYearDay();
        }
    },
    MONTH_DAY("MONTH_DAY") {
        @Override
        public <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor) {
            return visitor.visitMonthDay();
        }
    };

    /**
     * Text name used by DisaggregateFunctionProjection.getFunctionName, distinct from name()
     * though equal in value for every constant here.
     */
    private final String name;

    BasicDisaggregateFunction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Abstract so every constant must supply its own dispatch; the type parameter lets one set of
     * callbacks return any result type.
     */
    public abstract <T> T accept(DisaggregateFunctionProjectionVisitor<T> visitor);
}
