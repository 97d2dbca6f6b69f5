/*
 * Binary-searches one column's sorted group values for a single value, choosing the comparison by
 * the column's type through the TypeVisitor callbacks. Each visit converts the searched value once
 * with CastUtils. search then calls a comparator for each probed group; it converts that group's
 * value the same way and compares the two. All numeric types share one double comparison, and all
 * time types share one comparison in milliseconds.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.TypeVisitor;
import com.solberix.utils.CastUtils;
import com.solberix.utils.MatchAndIndex;

import java.util.Date;

/**
 * Looks a value up among the sorted group values of a column, by the column's type. A hit gives
 * the group's index; a miss gives the index of the last group below the value, -1 when every
 * group is above it. A null value sorts before every other value.
 */
public class MatchAndIndexVisitor implements TypeVisitor<MatchAndIndex> {
    private final ColReadService service;
    private final Object value;

    public MatchAndIndexVisitor(ColReadService service, Object value) {
        this.service = service;
        this.value = value;
    }

    /**
     * The comparator returns a negative number when the group value sorts before the searched
     * value, and a positive one when it sorts after, which steers search.
     */
    private interface GroupComparator {
        /**
         * @return the group value at the index compared with the searched value
         */
        int compare(int groupIndex);
    }

    /**
     * Searches indexes 0 to groupSize minus 1. The result is only meaningful if the groups are
     * sorted in the same order the comparator uses.
     */
    private MatchAndIndex search(GroupComparator comparator) {
        int low = 0;
        int high = service.groupSize() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint non-negative even when low plus high exceeds
            // Integer.MAX_VALUE.
            int mid = (low + high) >>> 1;
            int result = comparator.compare(mid);
            if (result < 0) {
                low = mid + 1;
            } else if (result > 0) {
                high = mid - 1;
            } else {
                return new MatchAndIndex(true, mid);
            }
        }
        // On a miss, low is the insertion point, so low minus 1 is the last group below the value.
        // With groups 10, 20 and 30, value 25 ends with low 2 and gives index 1. Value 5 gives -1,
        // value 35 gives 2, and an empty column gives -1.
        return new MatchAndIndex(false, low - 1);
    }

    /**
     * Called only when at least one side is null. Two nulls compare equal, a null group sorts
     * below any value, and a non-null group sorts above a null target. The final 0 applies only
     * when neither side is null, which the callers never pass.
     */
    private static int compareNullable(Object groupValue, Object target) {
        if (groupValue == null) {
            return target == null ? 0 : -1;
        }
        return target == null ? 1 : 0;
    }

    @Override
    public MatchAndIndex visitBool() {
        // Converted once, before the search. A null value stays null, so it matches a null group
        // instead of being cast.
        final Boolean target = value == null ? null : CastUtils.toBoolean(value);
        return search(i -> {
            Object groupValue = service.getGroupValue(i);
            if (groupValue == null || target == null) {
                return compareNullable(groupValue, target);
            }
            // Boolean.compare places false before true, which matches the group order the search
            // assumes.
            return Boolean.compare(CastUtils.toBoolean(groupValue), target);
        });
    }

    @Override
    public MatchAndIndex visitInt() {
        return searchNumber();
    }

    @Override
    public MatchAndIndex visitFloat() {
        return searchNumber();
    }

    @Override
    public MatchAndIndex visitLong() {
        return searchNumber();
    }

    @Override
    public MatchAndIndex visitDouble() {
        return searchNumber();
    }

    private MatchAndIndex searchNumber() {
        // Int, float, long and double columns all compare through Double.compare on the converted
        // values, so 3 and 3.0 count as the same group value.
        final Double target = value == null ? null : CastUtils.toDouble(value);
        return search(i -> {
            Object groupValue = service.getGroupValue(i);
            if (groupValue == null || target == null) {
                return compareNullable(groupValue, target);
            }
            return Double.compare(CastUtils.toDouble(groupValue), target);
        });
    }

    @Override
    public MatchAndIndex visitString() {
        final String target = value == null ? null : CastUtils.toString(value);
        return search(i -> {
            Object groupValue = service.getGroupValue(i);
            if (groupValue == null || target == null) {
                return compareNullable(groupValue, target);
            }
            // String.compareTo orders by UTF-16 code unit and is case sensitive, so "B" sorts
            // before "a".
            return CastUtils.toString(groupValue).compareTo(target);
        });
    }

    @Override
    public MatchAndIndex visitDate() {
        return searchTime();
    }

    @Override
    public MatchAndIndex visitTime() {
        return searchTime();
    }

    @Override
    public MatchAndIndex visitTimestamp() {
        return searchTime();
    }

    private MatchAndIndex searchTime() {
        final Date target = value == null ? null : CastUtils.toDate(value);
        return search(i -> {
            Object groupValue = service.getGroupValue(i);
            if (groupValue == null || target == null) {
                return compareNullable(groupValue, target);
            }
            // Compares getTime milliseconds, so date, time and timestamp values match only at the
            // same millisecond. The nanoseconds a Timestamp holds below the millisecond play no
            // part.
            return Long.compare(CastUtils.toDate(groupValue).getTime(), target.getTime());
        });
    }
}
