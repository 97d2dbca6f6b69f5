/*
 * Boolean view over a detail boolean column reached through row pointers. The constructor fills
 * the cache with the uncached lookup, so cached and uncached reads give the same answer. Group
 * reads first turn a group index into a dictionary index, then take the value from the cache or
 * from the detail column. A null row pointer reads as false.
 */
package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.data.NullUtils;

public class BoolDicColRowIndexReadService extends AbstractDicRowIndexColReadService<Boolean, Boolean> {

    public BoolDicColRowIndexReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input rowIndexGroupIndexInput, ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput, rowIndexGroupIndexInput, detailColReadService, rowIndexColReadService);
    }

    @Override
    protected Boolean getCacheValueByDicIndex(int index) {
        return getBooleanValueWithoutCacheByDicIndex(index);
    }


    @Override
    public Boolean getDetailValue(int row) {
        return getBoolDetailValue(row);
    }


    @Override
    public boolean getBoolDetailValue(int row) {
        long rightRow = getDetailColumnSectionRowValue(row);
        if (NullUtils.isNull(rightRow)) {
            // A null row pointer has no detail row to read, so false stands for it.
            return false;
        }
        return detailColReadService.getBoolDetailValue((int) rightRow);
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getBoolGroupValueByDicIndex(dicIndex);
    }

    private boolean getBooleanValueWithoutCacheByDicIndex(int index) {
        // Kept for safety, although the base class never sets dicExpandNull for Bool. Otherwise
        // index 0 would be the null slot, reported as false.
        if (dicExpandNull && index == 0) {
            return false;
        }
        // Removes the null-slot shift before asking the detail column, so dictionary index 1
        // becomes detail index 0 when the shift is 1.
        return detailColReadService.getBoolGroupValueByDicIndex(index - dicExpandOffset);
    }

    @Override
    public Boolean getGroupValue(int groupIndex) {
        return getBoolGroupValue(groupIndex);
    }

    @Override
    public Boolean getGroupValueByDicIndex(int dicIndex) {
        return getBoolGroupValueByDicIndex(dicIndex);
    }

    @Override
    public boolean getBoolGroupValueByDicIndex(int dicIndex) {
        if (keys != null) {
            // The map holds every dictionary index listed in the group-index file, filled by
            // getBooleanValueWithoutCacheByDicIndex.
            return keys.get(dicIndex);
        }
        return getBooleanValueWithoutCacheByDicIndex(dicIndex);
    }
}
