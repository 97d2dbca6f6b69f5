/*
 * Answers, per column index, whether values go into custom groups and which group names a value
 * gets. A column counts as grouped only when its flag is 1 and the map also has an entry for it;
 * otherwise values pass through as their text. Null arguments become an empty flag array and an
 * empty map, so every lookup works on an unconfigured instance.
 */
package com.solberix.impl.criterion.group;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Custom groups by column: a flag per column (1 = has custom groups) and the groups of each
 * flagged column.
 */
public class CustomGroupInfoImpl implements CustomGroupInfo, Serializable {

    private final int[] customGroupIndex;
    private final Map<Integer, CustomGroupColumn> customGroupColumns;

    public CustomGroupInfoImpl(int[] customGroupIndex, Map<Integer, CustomGroupColumn> customGroupColumns) {
        this.customGroupIndex = customGroupIndex == null ? new int[0] : customGroupIndex;
        this.customGroupColumns = customGroupColumns == null ? Collections.<Integer, CustomGroupColumn>emptyMap() : customGroupColumns;
    }

    @Override
    public boolean hasCustomGroup(int columnIndex) {
        // Indexes outside the flag array give false rather than an exception. Example: flags [0,
        // 1] with a map entry for 1 make only column 1 grouped, and column 2 is out of range.
        return columnIndex >= 0 && columnIndex < customGroupIndex.length && customGroupIndex[columnIndex] == 1
                && customGroupColumns.get(columnIndex) != null;
    }

    @Override
    public CustomGroupColumn getCustomGroupColumn(int columnIndex) {
        // Reads the map directly, so it may return an entry whose flag is not 1.
        return customGroupColumns.get(columnIndex);
    }

    /**
     * Values of a column without custom groups stay as they are (as text).
     */
    @Override
    public String getCustomGroup(Object value, int columnIndex) {
        if (!hasCustomGroup(columnIndex)) {
            // Example: 42 in an ungrouped column gives "42", and null stays null.
            return value == null ? null : value.toString();
        }
        return customGroupColumns.get(columnIndex).getBelongToGroup(value);
    }

    @Override
    public List<String> getCustomGroups(Object value, int columnIndex) {
        if (!hasCustomGroup(columnIndex)) {
            // Wraps the pass-through text in a one-element list, which holds null when the value
            // is null.
            return Collections.singletonList(value == null ? null : value.toString());
        }
        return customGroupColumns.get(columnIndex).getBelongToGroups(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomGroupInfoImpl
                && Arrays.equals(customGroupIndex, ((CustomGroupInfoImpl) o).customGroupIndex)
                && AssistUtils.equals(customGroupColumns, ((CustomGroupInfoImpl) o).customGroupColumns);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(Arrays.hashCode(customGroupIndex), customGroupColumns);
    }

    @Override
    public String toString() {
        return "{\"customGroupIndex\":" + Arrays.toString(customGroupIndex) + ",\"customGroupColumns\":" + customGroupColumns + "}";
    }
}
