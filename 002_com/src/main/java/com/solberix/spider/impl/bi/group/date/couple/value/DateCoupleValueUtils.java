/*
 * Builds the ordinal-to-position index that DateCoupleValue uses to find a group's value in its
 * values array.
 */
package com.solberix.spider.impl.bi.group.date.couple.value;

import com.solberix.constant.Constants;
import com.solberix.constant.SummaryDateGroupType;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.utils.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class DateCoupleValueUtils {
    /**
     * Each group's list position is stored at its type's ordinal, so groups of types MONTH then
     * YEAR store 0 for MONTH and 1 for YEAR. A repeated type keeps its last position, and an empty
     * list leaves every slot at Constants.Null.INT.
     */
    public static int[] createDateSummaryIndex(List<SummaryDateGroup> dateGroupList) {
        int[] index = getEmptyDateSummaryIndex();
        if (CollectionUtils.isNotEmpty(dateGroupList)) {
            for (int i = 0; i < dateGroupList.size(); i++) {
                SummaryDateGroup dateGroup = dateGroupList.get(i);
                index[dateGroup.getType().ordinal()] = i;
            }
        }
        return index;
    }

    private static int[] getEmptyDateSummaryIndex() {
        int[] index = new int[SummaryDateGroupType.values().length];
        // -2147483641 marks a group type that is not present
        Arrays.fill(index, Constants.Null.INT);
        return index;
    }
}
