/*
 * Integer view over a detail column reached through row pointers. Group values are cached as
 * Integer by dictionary index, and the double getters widen int results through CastUtils. A group
 * read maps group index to dictionary index, then reads the cache or the detail column with the
 * null-slot shift removed. Boxed getters report the int null sentinel as Java null, and a null row
 * pointer reads as Constants.Null.INT.
 */
package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import org.jetbrains.annotations.NotNull;

public class IntDicRowIndexReadService extends AbstractDicRowIndexColReadService<Integer, Integer> {

    public IntDicRowIndexReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input rowIndexGroupIndexInput, ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput, rowIndexGroupIndexInput, detailColReadService, rowIndexColReadService);
    }

    @Override
    protected Integer getCacheValueByDicIndex(int index) {
        return getIntGroupValueWithoutCache(index);
    }

    @Override
    public Integer getDetailValue(int row) {
        return getIntDetailValue(row);
    }

    @Override
    public int getIntDetailValue(int row) {
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        if (NullUtils.isNull(detailColumnSectionRow)) {
            // A null pointer has no detail row, so the int null sentinel is returned.
            return Constants.Null.INT;
        }
        return detailColReadService.getIntDetailValue((int) detailColumnSectionRow);
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getIntGroupValueByDicIndex(dicIndex);
    }

    @Override
    public int getIntGroupValueByDicIndex(int dicIndex) {
        if (keys != null) {
            // The cache is filled from getIntGroupValueWithoutCache, so a hit equals an uncached
            // read.
            return keys.get(dicIndex);
        }
        return getIntGroupValueWithoutCache(dicIndex);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        int value = getIntDetailValue(row);
        // The int null sentinel is widened as an ordinary number, not converted to a double null.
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
    public Integer getGroupValue(int groupIndex) {
        int value = getIntGroupValue(groupIndex);
        // Only the exact int null sentinel becomes Java null. Every other int is boxed.
        return NullUtils.isNull(value) ? null : value;
    }

    @Override
    public Integer getGroupValueByDicIndex(int dicIndex) {
        int value = getIntGroupValueByDicIndex(dicIndex);
        return NullUtils.isNull(value) ? null : value;
    }

    @NotNull
    private int getIntGroupValueWithoutCache(int dicIndex) {
        if (dicExpandNull && dicIndex == 0) {
            // Dictionary index 0 is the reserved null slot while dicExpandNull is set.
            return Constants.Null.INT;
        }
        // Removes the shift, so with dicExpandOffset 1, dictionary index 4 reads detail index 3.
        return detailColReadService.getIntGroupValueByDicIndex(dicIndex - dicExpandOffset);
    }

}
