/*
 * Wraps another CustomGroupInfo and remaps every column index through colOffset before delegating.
 * Callers can thus address a subset or a reordering of the wrapped columns, while the values and
 * the group results pass through unchanged.
 */
package com.solberix.direct.impl.criteria.group;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;

import java.util.List;

/**
 * Custom group information seen through a column mapping: column i here is column colOffset[i] of the wrapped
 * information. Values pass through unchanged.
 */
public class OffsetCustomGroupInfo implements CustomGroupInfo {

    private final CustomGroupInfo customGroupInfo;

    private final int[] colOffset;

    public OffsetCustomGroupInfo(CustomGroupInfo customGroupInfo, int[] colOffset) {
        this.customGroupInfo = customGroupInfo;
        // The array is kept as given, not copied, so later changes to it by the caller change the
        // mapping.
        this.colOffset = colOffset;
    }

    @Override
    public String getCustomGroup(Object value, int columnIndex) {
        return customGroupInfo.getCustomGroup(value, realColumn(columnIndex));
    }

    @Override
    public List<String> getCustomGroups(Object value, int columnIndex) {
        return customGroupInfo.getCustomGroups(value, realColumn(columnIndex));
    }

    @Override
    public boolean hasCustomGroup(int columnIndex) {
        return customGroupInfo.hasCustomGroup(realColumn(columnIndex));
    }

    @Override
    public CustomGroupColumn getCustomGroupColumn(int columnIndex) {
        return customGroupInfo.getCustomGroupColumn(realColumn(columnIndex));
    }

    private int realColumn(int columnIndex) {
        // With colOffset {2, 0}, column 0 here reads column 2 of the wrapped information and
        // column 1 reads column 0. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return colOffset[columnIndex];
    }
}
