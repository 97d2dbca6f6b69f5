/*
 * Delegates to GroupUtils.needGroup, so both always agree, and both throw NullPointerException for
 * a null criteria.
 */
package com.solberix.api.datamodel.operation.group;

import com.solberix.api.criterion.BaseCriteria;

/**
 * Tells whether a query groups its rows.
 */
public class GroupJudgeUtils {

    private GroupJudgeUtils() {
    }

    public static boolean isGroup(BaseCriteria criteria) {
        return GroupUtils.needGroup(criteria);
    }
}
