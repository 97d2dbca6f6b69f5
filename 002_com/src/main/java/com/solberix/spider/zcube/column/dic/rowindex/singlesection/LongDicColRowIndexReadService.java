/*
 * Long view over a detail column reached through row pointers. Group values are cached as Long by
 * dictionary index, and the double getters widen long results through CastUtils. Group reads go
 * from group index to dictionary index through the group-index file, then to the cache or to the
 * detail column with the null-slot shift removed. Boxed getters report the long null sentinel as
 * Java null, and a null row pointer reads as Constants.Null.LONG.
 */
package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

public class LongDicColRowIndexReadService extends AbstractDicRowIndexColReadService<Long, Long> {

    public LongDicColRowIndexReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input rowIndexGroupIndexInput, ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput, rowIndexGroupIndexInput, detailColReadService, rowIndexColReadService);
    }

    @Override
    protected Long getCacheValueByDicIndex(int index) {
        return getLongValueWithoutCache(index);
    }

    @Override
    public Long getDetailValue(int row) {
        return getLongDetailValue(row);
    }

    @Override
    public long getLongDetailValue(int row) {
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        if (NullUtils.isNull(detailColumnSectionRow)) {
            // A null pointer has no detail row, so the long null sentinel is returned.
            return Constants.Null.LONG;
        }
        return detailColReadService.getLongDetailValue((int) detailColumnSectionRow);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getLongGroupValueByDicIndex(dicIndex);
    }

    @Override
    public long getLongGroupValueByDicIndex(int dicIndex) {
        if (keys != null) {
            // The cache was filled from getLongValueWithoutCache, so a hit equals the uncached
            // value.
            return keys.get(dicIndex);
        }
        return getLongValueWithoutCache(dicIndex);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        long value = getLongDetailValue(row);
        // The long null sentinel is widened like any other long.
        return CastUtils.toDouble(value);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        return CastUtils.toDouble(getGroupValue(groupIndex));
    }

    @Override
    public double getDoubleGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toDouble(getGroupValueByDicIndex(dicIndex));
    }

    @Override
    public Long getGroupValue(int groupIndex) {
        long value = getLongGroupValue(groupIndex);
        // Only the long null sentinel becomes Java null. Other values are boxed as read.
        return NullUtils.isNull(value) ? null : value;
    }

    @Override
    public Long getGroupValueByDicIndex(int dicIndex) {
        long value = getLongGroupValueByDicIndex(dicIndex);
        return NullUtils.isNull(value) ? null : value;
    }

    private Long getLongValueWithoutCache(int dicIndex) {
        if (dicExpandNull && dicIndex == 0) {
            // Index 0 is the null slot added when the detail dictionary's first group holds a real
            // value.
            return Constants.Null.LONG;
        }
        // Shifts back to the detail dictionary. With the shift on, dictionary index 1 reads detail
        // index 0.
        return detailColReadService.getLongGroupValueByDicIndex(dicIndex - dicExpandOffset);
    }
}
