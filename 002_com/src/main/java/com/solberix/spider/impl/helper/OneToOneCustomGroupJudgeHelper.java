/*
 * Decides whether a custom group column maps each raw value to at most one group. A null column or
 * one without groups counts as one-to-one; otherwise the first group's type picks the check.
 * String groups pass when no member appears twice across all groups. Numeric groups pass when no
 * two ranges share a point, judged through the private NumPoint helper, which pairs each bound
 * with its open or closed flag.
 */
package com.solberix.spider.impl.helper;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.impl.criterion.group.CustomStringGroup;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class OneToOneCustomGroupJudgeHelper {

    /**
     * Public entry point; the two type-specific checks below are public too and repeat the same
     * null and empty guard.
     */
    public static boolean isOneToOneCustomGroup(CustomGroupColumn customGroupColumn) {
        if (null == customGroupColumn || CollectionUtils.isEmpty(customGroupColumn.getCustomGroups())) {
            return true;
        }
        // Only the first group is inspected, so the column is treated as wholly string or wholly
        // numeric.
        return isStringCustomGroupColumn(customGroupColumn) ? isOneToOneStringCustomGroupColumn(customGroupColumn) : isOneToOneNumCustomGroupColumn(customGroupColumn);
    }

    private static boolean isStringCustomGroupColumn(CustomGroupColumn customGroupColumn) {
        return CollectionUtils.isNotEmpty(customGroupColumn.getCustomGroups()) && customGroupColumn.getCustomGroups().get(0) instanceof CustomStringGroup;
    }

    public static boolean isOneToOneStringCustomGroupColumn(CustomGroupColumn customGroupColumn) {
        if (null == customGroupColumn || CollectionUtils.isEmpty(customGroupColumn.getCustomGroups())) {
            return true;
        } else {
            // Groups of another type are dropped here, so they can never cause a false result.
            List<CustomStringGroup> customStringGroupList = customGroupColumn.getCustomGroups().stream()
                    .filter(CustomStringGroup.class::isInstance)
                    .map(CustomStringGroup.class::cast)
                    .collect(Collectors.toList());
            Set<String> set = new HashSet<>();
            // HashSet.add returns false for a value already present, so allMatch stops at the
            // first repeat; groups {a,b} and {b,c} give false, as does a value listed twice inside
            // one group.
            return customStringGroupList.stream()
                    .map(CustomStringGroup::getMembers)
                    .flatMap(Arrays::stream)
                    .allMatch(set::add);
        }
    }

    public static boolean isOneToOneNumCustomGroupColumn(CustomGroupColumn customGroupColumn) {
        if (null == customGroupColumn || CollectionUtils.isEmpty(customGroupColumn.getCustomGroups())) {
            return true;
        } else {
            List<CustomNumGroup> customNumGroupList = customGroupColumn.getCustomGroups().stream()
                    .filter(CustomNumGroup.class::isInstance)
                    .map(CustomNumGroup.class::cast)
                    .collect(Collectors.toList());
            List<CustomNumGroup> oneToOneCustomNumGroupList = new ArrayList<>();
            // Each range is checked against every range accepted before it, so all pairs get
            // compared; the loop returns false at the first overlap.
            for (CustomNumGroup customNumGroup1 : customNumGroupList) {
                if (oneToOneCustomNumGroupList.stream().anyMatch(customNumGroup2 ->
                        isCrossingCustomNumGroup(customNumGroup1, customNumGroup2))) {
                    return false;
                }
                CollectionUtils.putIfNotNull(oneToOneCustomNumGroupList, customNumGroup1);
            }
            return true;
        }
    }

    /**
     * True when each range's upper end, with its own open or closed flag, reaches the other
     * range's lower end, so the two ranges share a point.
     */
    private static boolean isCrossingCustomNumGroup(CustomNumGroup customNumGroup1, CustomNumGroup customNumGroup2) {
        // Example: [0,10] and [10,20] with both 10s closed cross, because the closed points
        // compare equal; with the first range open at 10 they do not, since isEqual needs both
        // flags and 10 > 10 fails.
        return new NumPoint(customNumGroup1.getMax(), customNumGroup1.isCloseMax()).isBigEqual(new NumPoint(customNumGroup2.getMin(), customNumGroup2.isCloseMin())) &&
                new NumPoint(customNumGroup2.getMax(), customNumGroup2.isCloseMax()).isBigEqual(new NumPoint(customNumGroup1.getMin(), customNumGroup1.isCloseMin()));
    }

    private static boolean isInCustomNumGroup(CustomNumGroup customNumGroup, NumPoint numPoint) {
        return new NumPoint(customNumGroup.getMax(), customNumGroup.isCloseMax()).isBigEqual(numPoint) &&
                new NumPoint(customNumGroup.getMin(), customNumGroup.isCloseMin()).isLessEqual(numPoint);
    }

    private static class NumPoint {
        double number;
        boolean equal;

        public NumPoint(double number, boolean equal) {
            this.number = number;
            this.equal = equal;
        }

        public boolean isBigThan(NumPoint num) {
            return this.number > num.number;
        }

        public boolean isBigEqual(NumPoint num) {
            return this.isBigThan(num) || this.isEqual(num);
        }

        public boolean isEqual(NumPoint num) {
            // Equal only when the numbers match and both points are closed; one open bound at the
            // same value means the points do not touch.
            return this.number == num.number && num.equal && this.equal;
        }

        public boolean isLessThan(NumPoint num) {
            return this.number < num.number;
        }

        public boolean isLessEqual(NumPoint num) {
            return this.isLessThan(num) || this.isEqual(num);
        }

    }


}
