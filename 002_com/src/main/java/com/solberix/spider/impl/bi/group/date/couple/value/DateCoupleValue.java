/*
 * Holds precomputed date group values. The index array maps each group type's ordinal to a
 * position in values, laid out as DateCoupleValueUtils.createDateSummaryIndex builds it.
 */
package com.solberix.spider.impl.bi.group.date.couple.value;

import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.utils.CompareUtils;
import com.fr.stable.AssistUtils;

import java.util.Arrays;

public class DateCoupleValue implements DateGroupSummaryData {
    private int[] index;
    private int[] values;

    public DateCoupleValue(int[] index, int[] values) {
        this.index = index;
        this.values = values;
    }

    /**
     * The type ordinal picks a slot and the slot picks a value. With an index built from groups of
     * types YEAR then MONTH and values {10, 3}, a MONTH group reads index[MONTH.ordinal()] = 1 and
     * returns 3.
     */
    @Override
    public int getDateGroupValue(SummaryDateGroup dateGroup) {
        int i = dateGroup.getType().ordinal();
        return values[index[i]];
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateCoupleValue && CompareUtils.isEqual(index, ((DateCoupleValue) obj).index) &&
                CompareUtils.isEqual(values, ((DateCoupleValue) obj).values);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The hash is built from the array contents, not from array identity.
     */
    @Override
    public int hashCode() {
        int result = Arrays.hashCode(index);
        result = 31 * result + Arrays.hashCode(values);
        return result;
    }
}
