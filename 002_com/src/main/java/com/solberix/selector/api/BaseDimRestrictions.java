/*
 * Static factory methods that build conditions, groups, orders and limits over Dimensions, so
 * callers compose queries without naming the implementation classes. Comparison helpers create
 * CompareCondition with a fixed Comparator; the Avg helpers create CompareAvgCondition; the top
 * and bottom helpers create TopBottomNCondition. and and or come in varargs and list forms that
 * differ in null handling.
 */
package com.solberix.selector.api;

import com.solberix.constant.Type;
import com.solberix.selector.api.condition.Comparator;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.group.Group;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.order.OrderType;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.condition.BetweenCondition;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.CompareAvgCondition;
import com.solberix.selector.impl.condition.CompareCondition;
import com.solberix.selector.impl.condition.FalseCondition;
import com.solberix.selector.impl.condition.InCondition;
import com.solberix.selector.impl.condition.NotBetweenCondition;
import com.solberix.selector.impl.condition.NotInCondition;
import com.solberix.selector.impl.condition.NotNullCondition;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.condition.StringNotNullCondition;
import com.solberix.selector.impl.condition.StringNullCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.condition.TrueCondition;
import com.solberix.selector.impl.group.GroupImpl;
import com.solberix.selector.impl.limit.LimitImpl;
import com.solberix.selector.impl.order.OrderImpl;
import com.solberix.selector.impl.projection.FieldDimension;

import java.util.ArrayList;
import java.util.List;

public class BaseDimRestrictions {

    /**
     * Null entries are dropped: and(a, null, b) gives CombinedCondition.and([a, b]); and() gives
     * an and over an empty list.
     */
    public static CombinedCondition and(Condition... restrictions) {
        List<Condition> list = new ArrayList<Condition>();
        for (Condition restriction : restrictions) {
            if (restriction != null) {
                list.add(restriction);
            }
        }
        return CombinedCondition.and(list);
    }

    /**
     * The list goes to CombinedCondition.and without removing nulls, unlike the varargs form.
     */
    public static CombinedCondition and(List<Condition> restrictions) {
        return CombinedCondition.and(restrictions);
    }

    /**
     * Drops nulls the same way as the varargs and.
     */
    public static CombinedCondition or(Condition... restrictions) {
        List<Condition> list = new ArrayList<Condition>();
        for (Condition restriction : restrictions) {
            if (restriction != null) {
                list.add(restriction);
            }
        }
        return CombinedCondition.or(list);
    }

    /**
     * Like the list form of and, passes the list without removing nulls.
     */
    public static CombinedCondition or(List<Condition> restrictions) {
        return CombinedCondition.or(restrictions);
    }

    /**
     * General form; the named helpers below each fix one Comparator.
     */
    public static CompareCondition compare(Dimension dimension, Comparator comparator, Object value) {
        return new CompareCondition(dimension, comparator, value);
    }

    /**
     * Tests the dimension for equality with the Double 1.0: formulaCompare(d) is eq(d, 1.0).
     */
    public static CompareCondition formulaCompare(Dimension leftDimension) {
        return eq(leftDimension, 1.0);
    }

    /**
     * Same condition as eq(leftDimension, o).
     */
    public static CompareCondition formulaCompare(Dimension leftDimension, Object o) {
        return eq(leftDimension, o);
    }

    public static CompareCondition ne(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.NOT_EQUALS, value);
    }

    public static CompareCondition eq(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.EQUALS, value);
    }

    public static CompareCondition lt(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.LESS, value);
    }

    public static CompareCondition le(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.LESS_OR_EQUALS, value);
    }

    public static CompareCondition gt(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.GREATER, value);
    }

    public static CompareCondition ge(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.GREATER_OR_EQUALS, value);
    }

    public static NotNullCondition isNotNull(Dimension dimension) {
        return new NotNullCondition(dimension);
    }

    public static StringNotNullCondition isStringNotNull(Dimension dimension) {
        return new StringNotNullCondition(dimension);
    }

    public static NullCondition isNull(Dimension dimension) {
        return new NullCondition(dimension);
    }

    public static StringNullCondition isStringNull(Dimension dimension) {
        return new StringNullCondition(dimension);
    }

    /**
     * Passes CONTAINS and the value through; matching is decided by CompareCondition.
     */
    public static CompareCondition notContains(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.NOT_CONTAINS, value);
    }

    public static CompareCondition contains(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.CONTAINS, value);
    }

    /**
     * A single Object[] argument is used as the values array itself; calling with no values gives
     * an empty array.
     */
    public static NotInCondition notIn(Dimension dimension, Object... values) {
        return new NotInCondition(dimension, values);
    }

    public static InCondition in(Dimension dimension, Object... values) {
        return new InCondition(dimension, values);
    }

    public static CompareCondition endWith(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.END_WITH, value);
    }

    public static CompareCondition beginWith(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.BEGIN_WITH, value);
    }

    public static CompareCondition notEndWith(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.NOT_END_WITH, value);
    }

    public static CompareCondition notBeginWith(Dimension dimension, Object value) {
        return new CompareCondition(dimension, Comparator.NOT_BEGIN_WITH, value);
    }


    public static Group groupBy(Dimension dimension) {
        return new GroupImpl(dimension);
    }

    /**
     * Direction defaults to ascending.
     */
    public static Order orderBy(Dimension dimension) {
        return new OrderImpl(dimension, OrderType.ASC);
    }

    public static Order orderBy(Dimension dimension, OrderType orderType) {
        return new OrderImpl(dimension, orderType);
    }


    /**
     * Offset defaults to 0, so limit(10) equals limit(10, 0).
     */
    public static Limit limit(int limit) {
        return new LimitImpl(limit, 0);
    }

    /**
     * Arguments are limit then offset: limit(10, 20) gives LimitImpl(10, 20), the order
     * QueryHandler also uses.
     */
    public static Limit limit(int limit, int offset) {
        return new LimitImpl(limit, offset);
    }

    public static NotBetweenCondition notBetween(Dimension dimension, Object begin, Object end) {
        return new NotBetweenCondition(dimension, begin, end);
    }

    public static BetweenCondition between(Dimension dimension, Object begin, Object end) {
        return new BetweenCondition(dimension, begin, end);
    }

    public static TrueCondition isTrue(Dimension dimension) {
        return new TrueCondition(dimension);
    }

    public static FalseCondition isFalse(Dimension dimension) {
        return new FalseCondition(dimension);
    }

    /**
     * Takes any comparator; the six helpers below each fix one.
     */
    public static CompareAvgCondition compareAvg(Dimension dimension, Comparator comparator) {
        return new CompareAvgCondition(dimension, comparator);
    }

    public static CompareAvgCondition neAvg(Dimension dimension) {
        return new CompareAvgCondition(dimension, Comparator.NOT_EQUALS);
    }

    public static CompareAvgCondition eqAvg(Dimension dimension) {
        return new CompareAvgCondition(dimension, Comparator.EQUALS);
    }

    public static CompareAvgCondition ltAvg(Dimension dimension) {
        return new CompareAvgCondition(dimension, Comparator.LESS);
    }

    public static CompareAvgCondition leAvg(Dimension dimension) {
        return new CompareAvgCondition(dimension, Comparator.LESS_OR_EQUALS);
    }

    public static CompareAvgCondition gtAvg(Dimension dimension) {
        return new CompareAvgCondition(dimension, Comparator.GREATER);
    }

    public static CompareAvgCondition geAvg(Dimension dimension) {
        return new CompareAvgCondition(dimension, Comparator.GREATER_OR_EQUALS);
    }

    /**
     * top and global are passed through unchanged; topN and bottomN below fix top to true and
     * false, so topN(d, 5, false) equals topOrBottomN(d, 5, true, false).
     */
    public static TopBottomNCondition topOrBottomN(Dimension dimension, long n, boolean top, boolean global) {
        return new TopBottomNCondition(dimension, n, top, global);
    }


    public static TopBottomNCondition topN(Dimension dimension, long n, boolean global) {
        return new TopBottomNCondition(dimension, n, true, global);
    }


    public static TopBottomNCondition bottomN(Dimension dimension, long n, boolean global) {
        return new TopBottomNCondition(dimension, n, false, global);
    }

    /**
     * Builds a String field dimension named name and passes it to groupBy and orderBy; the
     * returned objects are not kept and nothing is printed.
     */
    public static void main(String[] args) {
        FieldDimension name = BaseDimensions.field("name", Type.String);
        groupBy(name);
        orderBy(name);
    }

}
