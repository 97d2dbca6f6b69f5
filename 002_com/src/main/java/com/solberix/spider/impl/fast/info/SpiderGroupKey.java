/*
 * Fixed-size composite key whose slots are filled in order by addKeyElement. Numbers are stored as
 * double and dates as epoch milliseconds, so values of different numeric types, such as Integer 3
 * and Long 3, both become 3.0 and compare alike. Equality compares the slot arrays through
 * CompareUtils, and hashing runs AssistUtils over the same array.
 */
package com.solberix.spider.impl.fast.info;

import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

import java.util.Arrays;
import java.util.Date;

public class SpiderGroupKey implements GroupKey {
    private Object[] joinFields;
    /**
     * Index of the next free slot. Callers must add at most size elements, because one more throws
     * ArrayIndexOutOfBoundsException.
     */
    private int currentSize = 0;

    public SpiderGroupKey(int size) {
        joinFields = new Object[size];
    }

    @Override
    public void addKeyElement(Object obj) {
        if (obj instanceof Number) {
            joinFields[currentSize] = ((Number) obj).doubleValue();
        } else if (obj instanceof Date) {
            joinFields[currentSize] = ((Date) obj).getTime();
        } else {
            joinFields[currentSize] = obj;
        }
        currentSize++;
    }

    @Override
    public boolean isNull() {
        // True if any slot, filled or not yet filled, is judged null by NullUtils.isValueNull.
        return Arrays.stream(joinFields).anyMatch(NullUtils::isValueNull);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SpiderGroupKey && CompareUtils.isEqual(joinFields, ((SpiderGroupKey) obj).joinFields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(joinFields);
    }
}
