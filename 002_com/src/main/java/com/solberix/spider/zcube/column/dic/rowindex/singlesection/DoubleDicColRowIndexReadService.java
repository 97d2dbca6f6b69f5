/*
 * Double view over a detail column reached through row pointers. Group values are cached as
 * Double, keyed by dictionary index, and filled by the uncached path at construction. Boxed
 * getters turn the double null sentinel into a Java null, while primitive getters return the
 * sentinel itself. A null row pointer reads as Constants.Null.DOUBLE.
 */
package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.data.NullUtils;

import org.jetbrains.annotations.NotNull;

public class DoubleDicColRowIndexReadService extends AbstractDicRowIndexColReadService<Double, Double> {

    public DoubleDicColRowIndexReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input rowIndexGroupIndexInput, ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput, rowIndexGroupIndexInput, detailColReadService, rowIndexColReadService);
    }

    @Override
    protected Double getCacheValueByDicIndex(int index) {
        return getDoubleValueWithoutCache(index);
    }

    @Override
    public Double getDetailValue(int row) {
        return getDoubleDetailValue(row);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        if (NullUtils.isNull(detailColumnSectionRow)) {
            // A null pointer has no detail row, so the double null sentinel is returned.
            return Constants.Null.DOUBLE;
        }
        return detailColReadService.getDoubleDetailValue((int) detailColumnSectionRow);
    }


    @Override
    public double getDoubleGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getDoubleGroupValueByDicIndex(dicIndex);
    }

    @Override
    public double getDoubleGroupValueByDicIndex(int dicIndex) {
        if (keys != null) {
            // The map was filled from getDoubleValueWithoutCache, so a cache hit equals the
            // uncached value.
            return keys.get(dicIndex);
        }
        return getDoubleValueWithoutCache(dicIndex);
    }


    @Override
    public Double getGroupValue(int groupIndex) {
        double value = getDoubleGroupValue(groupIndex);
        // Callers of the boxed form receive Java null for the sentinel. Callers of
        // getDoubleGroupValue still see the sentinel.
        return NullUtils.isNull(value) ? null : value;
    }

    @Override
    public Double getGroupValueByDicIndex(int dicIndex) {
        double value = getDoubleGroupValueByDicIndex(dicIndex);
        return NullUtils.isNull(value) ? null : value;
    }

    @NotNull
    private Double getDoubleValueWithoutCache(int dicIndex) {
        if (dicExpandNull && dicIndex == 0) {
            // Index 0 is reserved for null only when the detail dictionary's first group is
            // non-null.
            return Constants.Null.DOUBLE;
        }
        // Subtracts the shift, so with dicExpandOffset 1, dictionary index 5 reads detail index 4.
        return detailColReadService.getDoubleGroupValueByDicIndex(dicIndex - dicExpandOffset);
    }

}
