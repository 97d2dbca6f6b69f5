/*
 * Reads time values of a row-indexed dictionary column, handling them as longs internally and
 * converting to Time only in the typed accessors. Row reads map a row to a detail-column row and
 * delegate to detailColReadService, returning null constants when that mapping is null. Group
 * reads go from group index to dictionary index, then to keys if it is loaded or to the detail
 * reader's dictionary. When dicExpandNull is set, the first entry stands for null.
 */
package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Time;

import org.jetbrains.annotations.NotNull;

public class TimeDicColRowIndexReadService extends AbstractDicRowIndexColReadService<Time, Long> {

    public TimeDicColRowIndexReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input groupIndexInput, ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput, groupIndexInput, detailColReadService, rowIndexColReadService);
    }

    @Override
    protected Long getCacheValueByDicIndex(int dicIndex) {
        return getLongValueWithoutCache(dicIndex);
    }

    @Override
    public Time getDetailValue(int row) {
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        if (NullUtils.isNull(detailColumnSectionRow)) {
            return Constants.Null.TIME;
        }
        return (Time) detailColReadService.getDetailValue((int) detailColumnSectionRow);
    }

    @Override
    public long getLongDetailValue(int row) {
        // Same null check as getDetailValue, but it returns the long null constant so no Time
        // object is built.
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        if (NullUtils.isNull(detailColumnSectionRow)) {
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
        // keys is indexed with the unshifted dictionary index, unlike the detail-reader path
        // below.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getLongValueWithoutCache(dicIndex);
    }

    @NotNull
    private Long getLongValueWithoutCache(int dicIndex) {
        // With dicExpandNull set, index 0 never reaches the detail reader.
        if (dicExpandNull && dicIndex == 0) {
            return Constants.Null.LONG;
        }
        // Example: a dicExpandOffset of 1 and dictionary index 4 read entry 3 of the detail
        // reader.
        return detailColReadService.getLongGroupValueByDicIndex(dicIndex - dicExpandOffset);
    }

    @Override
    public Time getGroupValue(int groupIndex) {
        // Converts the long found for the group with CastUtils; the null long constant is passed
        // to the converter as it is.
        return CastUtils.toTime(getLongGroupValue(groupIndex));
    }

    @Override
    public Time getGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toTime(getLongGroupValueByDicIndex(dicIndex));
    }
}
