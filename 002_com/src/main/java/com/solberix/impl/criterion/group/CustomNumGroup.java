/*
 * Immutable numeric range group with a name; belongToGroup turns the value into a double and tests
 * it against both bounds, each closed or open as its flag says.
 */
package com.solberix.impl.criterion.group;

import com.solberix.api.criterion.group.CustomGroup;
import com.fr.stable.AssistUtils;

/**
 * A group of numbers within a range; each bound may be closed (included) or open.
 */
public class CustomNumGroup implements CustomGroup {

    private final String groupName;
    private final double min;
    private final boolean closeMin;
    private final double max;
    private final boolean closeMax;

    public CustomNumGroup(String groupName, double min, boolean closeMin, double max, boolean closeMax) {
        this.groupName = groupName;
        this.min = min;
        this.closeMin = closeMin;
        this.max = max;
        this.closeMax = closeMax;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    public double getMin() {
        return min;
    }

    public boolean isCloseMin() {
        return closeMin;
    }

    public double getMax() {
        return max;
    }

    public boolean isCloseMax() {
        return closeMax;
    }

    /**
     * Numbers, and texts that read as numbers, within the range.
     */
    @Override
    public boolean belongToGroup(Object value) {
        double v;
        // Numbers are read directly and other non-null values through their trimmed text; text
        // that does not parse never belongs, and neither does null.
        if (value instanceof Number) {
            v = ((Number) value).doubleValue();
        } else if (value != null) {
            try {
                v = Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
        // Example: [0, 10) holds 0 and " 3.5 " but not 10. A NaN value fails every comparison, so
        // it never belongs.
        boolean aboveMin = closeMin ? v >= min : v > min;
        boolean belowMax = closeMax ? v <= max : v < max;
        return aboveMin && belowMax;
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==.
        return o instanceof CustomNumGroup
                && AssistUtils.equals(groupName, ((CustomNumGroup) o).groupName)
                && Double.compare(min, ((CustomNumGroup) o).min) == 0
                && closeMin == ((CustomNumGroup) o).closeMin
                && Double.compare(max, ((CustomNumGroup) o).max) == 0
                && closeMax == ((CustomNumGroup) o).closeMax;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(groupName, min, closeMin, max, closeMax);
    }

    @Override
    public String toString() {
        // The range is written in interval notation, with "[" or "]" for a closed bound and "(" or
        // ")" for an open one.
        return "{\"group\":\"" + groupName + "\",\"range\":\"" + (closeMin ? "[" : "(") + min + "," + max
                + (closeMax ? "]" : ")") + "\"}";
    }
}
