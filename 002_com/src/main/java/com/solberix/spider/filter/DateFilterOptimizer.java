/*
 * Rewrites filter conditions so that ordering and range tests on date-typed fields, whose bound
 * falls exactly on a day, month or year boundary, become tests on date, year and month projections
 * built through BaseRestrictions and BaseProjections. apply sends each top-level condition through
 * optimize. optimize walks the tree with a visitor that recurses into combined conditions and
 * dispatches single conditions first by field-condition kind and then by compare operator. The
 * private Calendar helpers decide which boundary a value sits on and pull out its year and month.
 * Conditions that match no rule come back as the same instance, and the class keeps no state
 * between calls.
 */
package com.solberix.spider.filter;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.CompareVisitor;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.AbstractProjectionVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.guava.annotations.VisibleForTesting;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Rewrites comparisons of date fields against day, month or year boundaries
 * into dateOf, yearOf and monthOf conditions.
 */
public class DateFilterOptimizer implements Function<List<Condition>, List<Condition>> {
    @Override
    public List<Condition> apply(List<Condition> conditions) {
        // A list that CollectionUtils reports as empty is handed back itself rather than copied.
        if (CollectionUtils.isEmpty(conditions)) {
            return conditions;
        }
        // Each top-level condition is rewritten on its own, and the results go into a new
        // ArrayList in the input order, so the caller's list is never modified.
        return conditions.stream().map(this::optimize).collect(Collectors.toCollection(ArrayList::new));
    }

    @VisibleForTesting
    Condition optimize(Condition condition) {
        // The visitor is an anonymous class so that visit(CombinedCondition) can pass the same
        // instance to its children through this.
        return condition.accept(new ConditionVisitor<Condition>() {
            @Override
            public Condition visit(CombinedCondition combinedCondition) {
                // Children are rewritten by this same visitor, so AND/OR trees of any depth are
                // handled; a new CombinedCondition with the original operator is built even when
                // no child changed.
                List<Condition> map = combinedCondition.getConditions().stream().map(inner -> inner.accept(this)).collect(Collectors.toList());
                return new CombinedCondition(map, combinedCondition.getOperator());
            }

            @Override
            public Condition visit(SingleCondition singleCondition) {
                // Null, not-null, in, not-in, average-compare, true, false and top/bottom-N
                // conditions pass through unchanged; only compare, between and not-between
                // conditions can be rewritten.
                return singleCondition.accept((SingleConditionVisitor<Condition>) c -> c.accept(new FieldConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(NullCondition condition) {
                        return condition;
                    }

                    @Override
                    public Condition visit(NotNullCondition condition) {
                        return condition;
                    }

                    @Override
                    public Condition visit(InCondition condition) {
                        return condition;
                    }

                    @Override
                    public Condition visit(NotInCondition condition) {
                        return condition;
                    }

                    @Override
                    public Condition visit(CompareCondition condition) {
                        // Only the four ordering operators can produce a new condition; equality
                        // and the text-matching operators return the original.
                        Condition optimize = condition.acceptCompare(new CompareVisitor<Condition>() {
                            @Override
                            public Condition visitEquals() {
                                return condition;
                            }

                            @Override
                            public Condition visitNotEquals() {
                                return condition;
                            }

                            @Override
                            public Condition visitGreater() {
                                // Strict greater-than is rewritten only for day-start values on
                                // Date fields, which carry no time of day; year and month starts
                                // do not get year or month forms here.
                                Projection left = condition.getProjection();
                                Object value = condition.getValue();
                                // Time and Timestamp fields are excluded because a value at 10:00
                                // on the bound's day passes x > bound but would fail date(x) >
                                // bound.
                                if (isDateType(left) && left.getType() == Type.Date
                                        && isDayStart(value)) {
                                    return BaseRestrictions.gt(BaseProjections.date((DisaggregateProjection) left), value);
                                }
                                return condition;
                            }

                            @Override
                            public Condition visitGreaterOrEqual() {
                                Projection left = condition.getProjection();
                                Object value = condition.getValue();
                                // Unlike gt and le, this runs for Date, Time and Timestamp fields:
                                // any value at or after a boundary midnight lies in or after that
                                // boundary's day, month or year, whatever its time of day.
                                if (!isDateType(left)) {
                                    return condition;
                                }
                                // The checks go from coarsest to finest because a year start is
                                // also a month start and a day start; for example 2024-01-01 00:00
                                // becomes year >= 2024.
                                if (isYearStart(value)) {
                                    return BaseRestrictions.ge(BaseProjections.year((DisaggregateProjection) left), getYear(value));
                                }
                                if (isMonthStart(value)) {
                                    // For example 2024-03-01 00:00 becomes year > 2024 OR (year =
                                    // 2024 AND month >= 3); getMonth adds one to Calendar's
                                    // zero-based month to give 3.
                                    return BaseRestrictions.or(
                                            BaseRestrictions.gt(BaseProjections.year((DisaggregateProjection) left), getYear(value)),
                                            BaseRestrictions.and(
                                                    BaseRestrictions.eq(BaseProjections.year((DisaggregateProjection) left), getYear(value)),
                                                    BaseRestrictions.ge(BaseProjections.month((DisaggregateProjection) left), getMonth(value))
                                            )
                                    );
                                }
                                if (isDayStart(value)) {
                                    // For example 2024-03-05 00:00 becomes date >= that value; the
                                    // original value object is passed on as the bound, not a
                                    // truncated copy.
                                    return BaseRestrictions.ge(BaseProjections.date((DisaggregateProjection) left), value);
                                }
                                // Values with a time of day, and values CastUtils cannot turn into
                                // a Date, keep the original condition.
                                return condition;
                            }

                            @Override
                            public Condition visitLess() {
                                Projection left = condition.getProjection();
                                Object value = condition.getValue();
                                // Mirrors visitGreaterOrEqual, and it also covers every date type,
                                // because a value before a boundary midnight lies in an earlier
                                // day, month or year.
                                if (!isDateType(left)) {
                                    return condition;
                                }
                                if (isYearStart(value)) {
                                    // For example 2024-01-01 00:00 becomes year < 2024.
                                    return BaseRestrictions.lt(BaseProjections.year((DisaggregateProjection) left), getYear(value));
                                }
                                if (isMonthStart(value)) {
                                    // For example 2024-03-01 00:00 becomes year < 2024 OR (year =
                                    // 2024 AND month < 3).
                                    return BaseRestrictions.or(
                                            BaseRestrictions.lt(BaseProjections.year((DisaggregateProjection) left), getYear(value)),
                                            BaseRestrictions.and(
                                                    BaseRestrictions.eq(BaseProjections.year((DisaggregateProjection) left), getYear(value)),
                                                    BaseRestrictions.lt(BaseProjections.month((DisaggregateProjection) left), getMonth(value))
                                            )
                                    );
                                }
                                if (isDayStart(value)) {
                                    // For example 2024-03-05 00:00 becomes date < that value.
                                    return BaseRestrictions.lt(BaseProjections.date((DisaggregateProjection) left), value);
                                }
                                return condition;
                            }

                            @Override
                            public Condition visitLessOrEqual() {
                                // Like strict greater-than, this is rewritten only for day-start
                                // values on Date fields.
                                Projection left = condition.getProjection();
                                Object value = condition.getValue();
                                // On a Timestamp field, a value at 10:00 on the bound's day fails
                                // x <= bound but would pass date(x) <= bound, which is why this is
                                // limited to Date fields.
                                if (isDateType(left) && left.getType() == Type.Date
                                        && isDayStart(value)) {
                                    return BaseRestrictions.le(BaseProjections.date((DisaggregateProjection) left), value);
                                }
                                return condition;
                            }

                            @Override
                            public Condition visitBeginWith() {
                                return condition;
                            }

                            @Override
                            public Condition visitEndWith() {
                                return condition;
                            }

                            @Override
                            public Condition visitContains() {
                                return condition;
                            }

                            @Override
                            public Condition visitNotBeginWith() {
                                return condition;
                            }

                            @Override
                            public Condition visitNotEndWith() {
                                return condition;
                            }

                            @Override
                            public Condition visitNotContains() {
                                return condition;
                            }
                        });
                        // The debug line is written only when the result is not equal to the
                        // original, so unchanged comparisons are not logged.
                        if (!optimize.equals(condition)) {
                            FineLoggerFactory.getLogger().debug("optimize: convert date condition to {}", optimize);
                        }
                        return optimize;
                    }

                    @Override
                    public Condition visit(CompareAvgCondition condition) {
                        return condition;
                    }

                    @Override
                    public Condition visit(BetweenCondition condition) {
                        Projection left = condition.getProjection();
                        Object minValue = condition.getMinValue();
                        Object maxValue = condition.getMaxValue();
                        // Both bounds must be day starts, and only on Date fields: on other
                        // date types the max bound would take in the rest of its day. If only
                        // one is a day start, the condition is kept unchanged.
                        if (isDateType(left) && left.getType() == Type.Date
                                && isDayStart(minValue)
                                && isDayStart(maxValue)) {
                            FineLoggerFactory.getLogger().debug("optimize: convert date filter to dateOf filter {}", condition);
                            // For example, between 2024-03-01 00:00 and 2024-03-05 00:00 becomes a
                            // dateOf between with the same two value objects as bounds.
                            return BaseRestrictions.between(BaseProjections.date((DisaggregateProjection) left), minValue, maxValue);
                        }
                        return condition;
                    }

                    @Override
                    public Condition visit(NotBetweenCondition condition) {
                        Projection left = condition.getProjection();
                        Object minValue = condition.getMinValue();
                        Object maxValue = condition.getMaxValue();
                        // Same rule as between: both bounds must be day starts, on Date fields.
                        if (isDateType(left) && left.getType() == Type.Date
                                && isDayStart(minValue)
                                && isDayStart(maxValue)) {
                            FineLoggerFactory.getLogger().debug("optimize: convert date filter to dateOf filter {}", condition);
                            // For example, not between 2024-03-01 00:00 and 2024-03-05 00:00
                            // becomes a dateOf not-between with the same two bounds.
                            return BaseRestrictions.notBetween(BaseProjections.date((DisaggregateProjection) left), minValue, maxValue);
                        }
                        return condition;
                    }

                    @Override
                    public Condition visit(TrueCondition condition) {
                        return condition;
                    }

                    @Override
                    public Condition visit(FalseCondition condition) {
                        return condition;
                    }

                    @Override
                    public Condition visit(TopBottomNCondition condition) {
                        return condition;
                    }
                }));
            }
        });
    }

    /**
     * The isField test runs first and short-circuits, so the type is read only for plain field
     * projections; every rewrite casts the projection to DisaggregateProjection only after this
     * has returned true.
     */
    private static boolean isDateType(Projection p) {
        return isField(p) && (p.getType() == Type.Date
                || p.getType() == Type.Time
                || p.getType() == Type.Timestamp);
    }

    private static boolean isField(Projection p) {
        // Only the FieldProjection case is overridden to answer true; every other projection kind
        // gets AbstractProjectionVisitor's default result, which is unboxed through the Boolean
        // cast.
        return (Boolean) p.accept(new AbstractProjectionVisitor() {
            @Override
            public Boolean visit(FieldProjection projection) {
                return true;
            }
        });
    }

    /**
     * A value that CastUtils cannot convert gives false. Calendar.getInstance uses the JVM default
     * time zone, so midnight is judged in that zone: 2024-03-05 00:00:00.000 is a day start, but
     * 00:00:00.001 is not.
     */
    private static boolean isDayStart(Object value) {
        Date v = CastUtils.toDate(value);
        if (NullUtils.isNull(v)) {
            return false;
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(v);
        return c.get(Calendar.HOUR_OF_DAY) == 0
                && c.get(Calendar.MINUTE) == 0
                && c.get(Calendar.SECOND) == 0
                && c.get(Calendar.MILLISECOND) == 0;
    }

    /**
     * Calendar.MONTH counts from 0, so 0 means January; for example 2024-01-01 00:00 is a year
     * start, while 2024-02-01 00:00 is only a month start.
     */
    private static boolean isYearStart(Object value) {
        Date v = CastUtils.toDate(value);
        if (NullUtils.isNull(v)) {
            return false;
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(v);
        return c.get(Calendar.MONTH) == 0
                && c.get(Calendar.DATE) == 1
                && c.get(Calendar.HOUR_OF_DAY) == 0
                && c.get(Calendar.MINUTE) == 0
                && c.get(Calendar.SECOND) == 0
                && c.get(Calendar.MILLISECOND) == 0;
    }

    /**
     * This is called only in branches where isYearStart or isMonthStart has already converted the
     * same value, so the null marker is not reached from optimize.
     */
    private static int getYear(Object value) {
        Date v = CastUtils.toDate(value);
        if (NullUtils.isNull(v)) {
            // null marker value
            return Constants.Null.INT;
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(v);
        return c.get(Calendar.YEAR);
    }

    /**
     * This also matches January 1 at midnight, which is why callers test isYearStart before it.
     */
    private static boolean isMonthStart(Object value) {
        Date v = CastUtils.toDate(value);
        if (NullUtils.isNull(v)) {
            return false;
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(v);
        return c.get(Calendar.DATE) == 1
                && c.get(Calendar.HOUR_OF_DAY) == 0
                && c.get(Calendar.MINUTE) == 0
                && c.get(Calendar.SECOND) == 0
                && c.get(Calendar.MILLISECOND) == 0;
    }

    /**
     * The result runs from 1 to 12 because Calendar's zero-based month is shifted by one.
     */
    private static int getMonth(Object value) {
        Date v = CastUtils.toDate(value);
        if (NullUtils.isNull(v)) {
            // null marker value
            return Constants.Null.INT;
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(v);
        return c.get(Calendar.MONTH) + 1;
    }
}
