/*
 * Builds query restriction objects as static factory calls: conditions on projections, their
 * and/or combinations, grouping, ordering and row limits. Shorthand methods funnel into general
 * ones: eq through notContains into compare with a fixed comparator, gtAvg through leAvg into
 * compareAvg, topN and bottomN into the top flag, orderBy without a type into ascending, and limit
 * without an offset into offset zero. The string-null checks are composed from the null checks,
 * comparisons against the empty text, and and/or. The class holds no state, so calls can be made
 * in any order.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.ExistsSubQueryCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.impl.criterion.order.OrderImpl;

import java.util.Arrays;
import java.util.List;

/**
 * Factory of conditions, groups, orders and limits.
 * <p>
 * The "string null" conditions treat the empty text like null: a text is string-null when it is
 * null or empty.
 */
public class BaseRestrictions {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private BaseRestrictions() {
    }

    public static NullCondition isNull(Projection projection) {
        return new NullCondition(projection);
    }

    public static NotNullCondition isNotNull(Projection projection) {
        return new NotNullCondition(projection);
    }

    public static Condition isStringNull(Projection projection) {
        // Either branch suffices: a null value passes isNull, an empty text passes eq, and any
        // other text fails both.
        return or(isNull(projection), eq(projection, ""));
    }

    public static Condition isStringNotNull(Projection projection) {
        // Both parts must hold, so this is the exact negation of isStringNull: a null value fails
        // isNotNull and an empty text fails ne.
        return and(isNotNull(projection), ne(projection, ""));
    }

    public static TrueCondition isTrue(Projection projection) {
        return new TrueCondition(projection);
    }

    public static FalseCondition isFalse(Projection projection) {
        return new FalseCondition(projection);
    }

    /**
     * Only the array form exists for in, so a single value must be wrapped by the caller; notIn
     * has a single-value overload below.
     */
    public static InCondition in(Projection projection, Object[] values) {
        return new InCondition(projection, values);
    }

    public static NotInCondition notIn(Projection projection, Object[] values) {
        return new NotInCondition(projection, values);
    }

    public static NotInCondition notIn(Projection projection, Object value) {
        // Wraps the value in a one-element array so it takes the same path as the array overload;
        // for example, notIn(p, 5) becomes notIn over {5}, and a null value becomes {null} rather
        // than a null array.
        return new NotInCondition(projection, new Object[]{value});
    }

    /**
     * General form behind every comparison method below; each of those only fixes the comparator.
     */
    public static CompareCondition compare(Projection projection, Comparator comparator, Object value) {
        return new CompareCondition(projection, comparator, value);
    }

    public static CompareCondition eq(Projection projection, Object value) {
        return compare(projection, Comparator.EQUALS, value);
    }

    public static CompareCondition ne(Projection projection, Object value) {
        return compare(projection, Comparator.NOT_EQUALS, value);
    }

    public static CompareCondition gt(Projection projection, Object value) {
        return compare(projection, Comparator.GREATER, value);
    }

    public static CompareCondition ge(Projection projection, Object value) {
        return compare(projection, Comparator.GREATER_OR_EQUALS, value);
    }

    public static CompareCondition lt(Projection projection, Object value) {
        return compare(projection, Comparator.LESS, value);
    }

    public static CompareCondition le(Projection projection, Object value) {
        return compare(projection, Comparator.LESS_OR_EQUALS, value);
    }

    /**
     * These text-match overloads take a String, but the value still reaches the same
     * CompareCondition through the Object parameter of compare.
     */
    public static CompareCondition beginWith(Projection projection, String value) {
        return compare(projection, Comparator.BEGIN_WITH, value);
    }

    public static CompareCondition endWith(Projection projection, String value) {
        return compare(projection, Comparator.END_WITH, value);
    }

    public static CompareCondition contains(Projection projection, String value) {
        return compare(projection, Comparator.CONTAINS, value);
    }

    public static CompareCondition notBeginWith(Projection projection, String value) {
        return compare(projection, Comparator.NOT_BEGIN_WITH, value);
    }

    public static CompareCondition notEndWith(Projection projection, String value) {
        return compare(projection, Comparator.NOT_END_WITH, value);
    }

    public static CompareCondition notContains(Projection projection, String value) {
        return compare(projection, Comparator.NOT_CONTAINS, value);
    }

    /**
     * True where the formula's value equals the given value (a formula used as a filter gives 1 or
     * true where a row passes).
     */
    public static CompareCondition formulaCompare(Projection formula, Object value) {
        // Just an equality condition on the formula projection, so it behaves exactly like
        // eq(formula, value).
        return eq(formula, value);
    }

    /**
     * Takes no value to compare with: the comparator is applied against the projection's average.
     */
    public static CompareAvgCondition compareAvg(Projection projection, Comparator comparator) {
        return new CompareAvgCondition(projection, comparator);
    }

    public static CompareAvgCondition gtAvg(Projection projection) {
        return compareAvg(projection, Comparator.GREATER);
    }

    public static CompareAvgCondition geAvg(Projection projection) {
        return compareAvg(projection, Comparator.GREATER_OR_EQUALS);
    }

    public static CompareAvgCondition ltAvg(Projection projection) {
        return compareAvg(projection, Comparator.LESS);
    }

    public static CompareAvgCondition leAvg(Projection projection) {
        return compareAvg(projection, Comparator.LESS_OR_EQUALS);
    }

    /**
     * Bounds are passed in the order min, max; nothing here checks that min is not above max.
     */
    public static BetweenCondition between(Projection projection, Object minValue, Object maxValue) {
        return new BetweenCondition(projection, minValue, maxValue);
    }

    public static NotBetweenCondition notBetween(Projection projection, Object minValue, Object maxValue) {
        return new NotBetweenCondition(projection, minValue, maxValue);
    }

    /**
     * The boolean selects the end of the ranking: true for top, false for bottom. The value of n
     * is passed on unchecked, so zero or negative counts reach the condition as given.
     */
    public static TopBottomNCondition topN(Projection projection, long n) {
        return new TopBottomNCondition(projection, n, true);
    }

    public static TopBottomNCondition bottomN(Projection projection, long n) {
        return new TopBottomNCondition(projection, n, false);
    }

    public static TopBottomNCondition topOrBottomN(Projection projection, long n, boolean top) {
        return new TopBottomNCondition(projection, n, top);
    }

    public static ExistsSubQueryCondition existsSubQuery(List<Projection> projections, Table table) {
        return new ExistsSubQueryCondition(projections, table);
    }

    /**
     * The list is forwarded as it is; the varargs overloads below convert their arrays to lists
     * and reach the same CombinedCondition factory.
     */
    public static CombinedCondition and(List<? extends Condition> conditions) {
        return CombinedCondition.and(conditions);
    }

    public static CombinedCondition and(Condition... conditions) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, and a call with no
        // arguments gives an empty list. An explicit null array makes Arrays.asList throw a
        // NullPointerException.
        return CombinedCondition.and(Arrays.asList(conditions));
    }

    public static CombinedCondition or(List<? extends Condition> conditions) {
        return CombinedCondition.or(conditions);
    }

    public static CombinedCondition or(Condition... conditions) {
        return CombinedCondition.or(Arrays.asList(conditions));
    }

    public static Group groupBy(Projection projection) {
        return new GroupImpl(projection);
    }

    public static Order orderBy(Projection projection) {
        // With no order type given, the order defaults to ascending.
        return orderBy(projection, OrderType.ASC);
    }

    public static Order orderBy(Projection projection, OrderType orderType) {
        return new OrderImpl(projection, orderType);
    }

    public static Limit limit(int limit) {
        // The offset is zero, so limit(10) returns the same as limit(10, 0), the first ten rows.
        return new LimitImpl(limit, 0);
    }

    public static Limit limit(int limit, int offset) {
        // Neither limit nor offset is checked here; negative values are passed to LimitImpl
        // unchanged.
        return new LimitImpl(limit, offset);
    }
}
