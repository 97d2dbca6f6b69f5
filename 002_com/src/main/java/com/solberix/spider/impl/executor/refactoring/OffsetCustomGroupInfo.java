/*
 * Custom-group lookup over remapped columns: every method translates the column index through
 * colOffset before delegating. For example, with {2, 5}, column 1 is looked up as column 5.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;

import java.util.List;

class OffsetCustomGroupInfo implements CustomGroupInfo {
    private CustomGroupInfo customGroupInfo;

    private int[] colOffset;

    public OffsetCustomGroupInfo(CustomGroupInfo customGroupInfo, int[] colOffset) {
        this.customGroupInfo = customGroupInfo;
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
        // Indexes the array directly, which gives the same mapping as realColumn.
        return customGroupInfo.getCustomGroupColumn(colOffset[columnIndex]);
    }

    private int realColumn(int columnIndex) {
        return colOffset[columnIndex];
    }
}
