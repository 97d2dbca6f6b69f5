/*
 * Map key pairing a date couple value with the values of the other grouping dimensions, so rows
 * sharing both land in one summary entry.
 */
package com.solberix.spider.impl.bi.group.date.result;

import com.solberix.spider.impl.bi.group.date.couple.value.DateCoupleValue;
import com.solberix.utils.CompareUtils;
import com.fr.stable.AssistUtils;

import java.util.Arrays;

public class DateCoupleSummaryKey {
    private DateCoupleValue dateCoupleValue;
    private Object[] otherDimensionValues;

    public DateCoupleSummaryKey(DateCoupleValue dateCoupleValue, Object[] otherDimensionValues) {
        this.dateCoupleValue = dateCoupleValue;
        // The array is stored as given, not copied, so it must not change once the key is in a map
        // or its hash shifts.
        this.otherDimensionValues = otherDimensionValues;
    }

    public DateCoupleValue getDateCoupleValue() {
        return dateCoupleValue;
    }

    public Object[] getOtherDimensionValues() {
        return otherDimensionValues;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateCoupleSummaryKey &&
                AssistUtils.equals(dateCoupleValue, ((DateCoupleSummaryKey) obj).dateCoupleValue) &&
                CompareUtils.isEqual(otherDimensionValues, ((DateCoupleSummaryKey) obj).otherDimensionValues);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public int hashCode() {
        int result = dateCoupleValue != null ? dateCoupleValue.hashCode() : 0;
        // Arrays.hashCode hashes element contents, so keys holding separate arrays with equal
        // elements get the same hash.
        result = 31 * result + Arrays.hashCode(otherDimensionValues);
        return result;
    }
}
