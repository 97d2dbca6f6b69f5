/*
 * Answers position and membership questions about a BI criteria: where a target or dimension sits
 * in its lists, whether a dimension index has a custom grouping in the underlying base criteria,
 * and whether any condition filters on given dimensions. Every method only reads the criteria.
 */
package com.solberix.utils;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.group.CustomGroupInfo;

import java.util.List;

/**
 * Helpers for BI criteria.
 */
public final class BICriteriaUtils {

    private BICriteriaUtils() {
    }

    /**
     * @return the position of the target among the targets of the criteria, or -1
     */
    public static int index(BITarget target, BICriteria criteria) {
        return indexOf(criteria.getBITargets(), target);
    }

    /**
     * @return the position of the dimension among the dimensions of the criteria, or -1
     */
    public static int index(BIDimension dimension, BICriteria criteria) {
        return indexOf(criteria.getBIDimensions(), dimension);
    }

    /**
     * Returns the first position that CompareUtils.isEqual matches; a null list gives -1 rather
     * than throwing.
     */
    private static int indexOf(List<?> list, Object element) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (CompareUtils.isEqual(list.get(i), element)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return whether the dimension at the position is grouped by a custom grouping
     */
    public static boolean isCustomGroup(BICriteria criteria, int dimensionIndex) {
        // A criteria without a base criteria, or a base without custom-group info, counts as not
        // grouped.
        CustomGroupInfo info = criteria.getBaseCriteria() == null ? null : criteria.getBaseCriteria().getCustomGroupInfo();
        return info != null && info.hasCustomGroup(dimensionIndex);
    }

    /**
     * @return whether a condition of the criteria is on one of the dimensions
     */
    public static boolean hasFilterOnTableHeader(BICriteria criteria, List<BIDimension> dimensions) {
        // Returns false at once when there are no dimensions or no conditions.
        if (CollectionUtils.isEmpty(dimensions) || CollectionUtils.isEmpty(criteria.getBIConditions())) {
            return false;
        }
        for (BICondition condition : criteria.getBIConditions()) {
            // Null conditions are skipped; the header match uses the list's equals-based contains,
            // and the first condition on any given dimension ends the search.
            if (condition != null && dimensions.contains(condition.getHeader())) {
                return true;
            }
        }
        return false;
    }
}
