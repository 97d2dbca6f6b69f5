/*
 * Reads timestamp values of a row-indexed dictionary column. It keeps them as longs and converts
 * to Timestamp only where a typed value is requested. Row reads map the row to a detail-column row
 * through getDetailColumnSectionRowValue and ask detailColReadService, returning a null constant
 * when the mapping is null. Group reads resolve group index to dictionary index, then use keys
 * when loaded or the detail reader's dictionary otherwise.
 */
package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Timestamp;

import org.jetbrains.annotations.NotNull;

public class TimeStampDicColRowIndexReadService extends AbstractDicRowIndexColReadService<Timestamp, Long> {

    public TimeStampDicColRowIndexReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input rowIndexGroupIndexInput,
                                              ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput, rowIndexGroupIndexInput, detailColReadService, rowIndexColReadService);
    }

    @Override
    protected Long getCacheValueByDicIndex(int dicIndex) {
        return getLongValueWithoutCache(dicIndex);
    }

    @Override
    public Timestamp getDetailValue(int row) {
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        // A null row mapping short-circuits to the timestamp null constant.
        if (NullUtils.isNull(detailColumnSectionRow)) {
            return Constants.Null.TIMESTAMP;
        }
        return (Timestamp) detailColReadService.getDetailValue((int) detailColumnSectionRow);
    }

    @Override
    public long getLongDetailValue(int row) {
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        // Long variant of the same check, so callers that only need the raw long avoid building a
        // Timestamp.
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
        // keys takes the dictionary index as given; only the uncached path shifts it by
        // dicExpandOffset.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getLongValueWithoutCache(dicIndex);
    }

    @NotNull
    private Long getLongValueWithoutCache(int dicIndex) {
        // Index 0 is the added null entry only when dicExpandNull is set. The shifted index is
        // passed to the detail reader's getLongGroupValueByDicIndex.
        if (dicExpandNull && dicIndex == 0) {
            return Constants.Null.LONG;
        }
        // Example: with dicExpandOffset 1, dictionary index 2 reads detail entry 1.
        return detailColReadService.getLongGroupValueByDicIndex(dicIndex - dicExpandOffset);
    }

    @Override
    public Timestamp getGroupValue(int groupIndex) {
        // Builds the Timestamp from the long group value; the null long constant goes to CastUtils
        // unchanged.
        return CastUtils.toTimestamp(getLongGroupValue(groupIndex));
    }

    @Override
    public Timestamp getGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toTimestamp(getLongGroupValueByDicIndex(dicIndex));
    }
}
