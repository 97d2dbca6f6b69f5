package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import org.jetbrains.annotations.NotNull;

public class FloatDicColRowIndexReadService extends AbstractDicRowIndexColReadService<Float, Float> {

    public FloatDicColRowIndexReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input rowIndexGroupIndexInput, ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput, rowIndexGroupIndexInput, detailColReadService, rowIndexColReadService);
    }

    @Override
    protected Float getCacheValueByDicIndex(int index) {
        return getFloatValueWithoutCache(index);
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getFloatGroupValueByDicIndex(dicIndex);
    }

    @Override
    public float getFloatGroupValueByDicIndex(int dicIndex) {
        if (keys != null) {
            // The cache was filled from getFloatValueWithoutCache at construction, so this equals
            // the uncached lookup.
            return keys.get(dicIndex);
        }
        return getFloatValueWithoutCache(dicIndex);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        // Widens the float detail value, including the float null sentinel, into a double.
        return CastUtils.toDouble(getFloatDetailValue(row));
    }

    @Override
    public Float getDetailValue(int row) {
        return getFloatDetailValue(row);
    }

    @Override
    public float getFloatDetailValue(int row) {
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        if (NullUtils.isNull(detailColumnSectionRow)) {
            // A null pointer skips the detail column and returns the float null sentinel.
            return Constants.Null.FLOAT;
        }

        return detailColReadService.getFloatDetailValue((int) detailColumnSectionRow);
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
    public Float getGroupValue(int groupIndex) {
        float value = getFloatGroupValue(groupIndex);
        // Maps the float null sentinel to Java null. Any other value is boxed as it is.
        return NullUtils.isNull(value) ? null : value;
    }

    @Override
    public Float getGroupValueByDicIndex(int dicIndex) {
        float value = getFloatGroupValueByDicIndex(dicIndex);
        return NullUtils.isNull(value) ? null : value;
    }

    @NotNull
    private Float getFloatValueWithoutCache(int dicIndex) {
        if (dicExpandNull && dicIndex == 0) {
            // Index 0 is the reserved null slot only while dicExpandNull is set.
            return Constants.Null.FLOAT;
        }
        // Removes the null-slot shift. With the shift on, dictionary index 2 reads detail index 1.
        return detailColReadService.getFloatGroupValueByDicIndex(dicIndex - dicExpandOffset);
    }
}
