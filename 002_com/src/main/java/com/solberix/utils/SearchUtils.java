/*
 * Binary-searches the group values of a column read through ColReadService. Those values must be
 * sorted in the same order that compare uses, or the result means nothing. The typed overloads
 * only box the value and delegate to searchWithObject. Strings are compared with the engine-wide
 * comparator from ComparatorManager, and everything else with CompareUtils.
 */
package com.solberix.utils;

import com.solberix.api.model.ColReadService;
import com.solberix.config.ComparatorManager;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Finds a value among the sorted group values of a column (binary search). Texts are ordered by the
 * text comparator of the engine, other values by their natural order.
 */
public final class SearchUtils {

    private SearchUtils() {
    }

    public static MatchAndIndex search(ColReadService service, boolean value) {
        return searchWithObject(service, value);
    }

    public static MatchAndIndex search(ColReadService service, double value) {
        return searchWithObject(service, value);
    }

    public static MatchAndIndex search(ColReadService service, float value) {
        return searchWithObject(service, value);
    }

    public static MatchAndIndex search(ColReadService service, long value) {
        return searchWithObject(service, value);
    }

    public static MatchAndIndex search(ColReadService service, String value) {
        return searchWithObject(service, value);
    }

    public static MatchAndIndex search(ColReadService service, Date value) {
        return searchWithObject(service, value);
    }

    public static MatchAndIndex search(ColReadService service, Time value) {
        return searchWithObject(service, value);
    }

    public static MatchAndIndex search(ColReadService service, Timestamp value) {
        return searchWithObject(service, value);
    }

    /**
     * @return whether the value is a group value and its index; when it is not, the index of the
     * last group value below it (-1 when every group value is above it)
     */
    public static MatchAndIndex searchWithObject(ColReadService service, Object value) {
        int low = 0;
        // An empty column gives high -1, so the loop is skipped and the result is (false, -1).
        int high = service.groupSize() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even if low + high overflows int.
            int middle = (low + high) >>> 1;
            int compare = compare(service.getGroupValue(middle), value);
            if (compare < 0) {
                low = middle + 1;
            } else if (compare > 0) {
                high = middle - 1;
            } else {
                return new MatchAndIndex(true, middle);
            }
        }
        // At exit, low is the insertion point, so low - 1 is the last smaller value. For example,
        // values 10, 20, 30 searched for 25 end with low 2 and return (false, 1).
        return new MatchAndIndex(false, low - 1);
    }

    private static int compare(Object groupValue, Object value) {
        // Both sides must be strings for the engine comparator; a string compared with a
        // non-string goes to CompareUtils.
        if (groupValue instanceof String && value instanceof String) {
            return ComparatorManager.getComparator().compare((String) groupValue, (String) value);
        }
        return CompareUtils.compare(groupValue, value);
    }
}
