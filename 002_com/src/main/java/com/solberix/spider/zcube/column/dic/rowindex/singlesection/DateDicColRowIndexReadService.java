/*
 * Date view over a detail column reached through row pointers, with group values kept as
 * epoch-style longs. Both the cache and the uncached path work in longs. Only getGroupValue and
 * getGroupValueByDicIndex convert the long to java.sql.Date through CastUtils.toDate. A null row
 * pointer or the reserved null slot yields the date or long null constants rather than a lookup.
 */
package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;

public class DateDicColRowIndexReadService extends AbstractDicRowIndexColReadService<Date, Long> {

    public DateDicColRowIndexReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input rowIndexGroupIndexInput, ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput, rowIndexGroupIndexInput, detailColReadService, rowIndexColReadService);
    }

    @Override
    protected Long getCacheValueByDicIndex(int index) {
        return getLongValueWithoutCache(index);
    }

    @Override
    public Date getDetailValue(int row) {
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        if (NullUtils.isNull(detailColumnSectionRow)) {
            // A null pointer returns the shared null-date constant without touching the detail
            // column.
            return Constants.Null.DATE;
        }
        // The detail column is expected to hand back a java.sql.Date for this cast to hold.
        return (Date) detailColReadService.getDetailValue((int) detailColumnSectionRow);
    }

    @Override
    public long getLongDetailValue(int row) {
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
        if (keys != null) {
            // The cache holds longs built by getLongValueWithoutCache, so this gives the same
            // value as the uncached path.
            return keys.get(dicIndex);
        }
        return getLongValueWithoutCache(dicIndex);
    }

    private long getLongValueWithoutCache(int dicIndex) {
        if (dicExpandNull && dicIndex == 0) {
            // Dictionary index 0 is the reserved null slot here, so the detail column is not
            // asked.
            return Constants.Null.LONG;
        }
        // Shifts back to the detail dictionary. With the shift on, dictionary index 3 reads detail
        // index 2.
        return detailColReadService.getLongGroupValueByDicIndex(dicIndex - dicExpandOffset);
    }

    @Override
    public Date getGroupValue(int groupIndex) {
        // A null-slot long is passed to CastUtils.toDate as it stands.
        return CastUtils.toDate(getLongGroupValue(groupIndex));
    }

    @Override
    public Date getGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toDate(getLongGroupValueByDicIndex(dicIndex));
    }
}
