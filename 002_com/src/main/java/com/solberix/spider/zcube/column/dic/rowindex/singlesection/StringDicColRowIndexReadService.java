/*
 * Reads string values of a dictionary column whose rows are mapped through a row index onto a
 * separate detail reader. Row reads turn a row into a detail-column row with
 * getDetailColumnSectionRowValue and fetch it from detailColReadService. Group reads turn a group
 * index into a dictionary index. They answer from keys when it is loaded, otherwise from the
 * detail reader's dictionary. When dicExpandNull is set, index 0 stands for null.
 */
package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.data.NullUtils;

public class StringDicColRowIndexReadService extends AbstractDicRowIndexColReadService<String, String> {

    public StringDicColRowIndexReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input RowIndexGroupIndexInput, ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput, RowIndexGroupIndexInput, detailColReadService, rowIndexColReadService);
    }

    @Override
    protected String getCacheValueByDicIndex(int dicIndex) {
        return getStringValueWithoutCache(dicIndex);
    }

    @Override
    public String getDetailValue(int row) {
        long detailColumnSectionRow = getDetailColumnSectionRowValue(row);
        // A null row mapping yields the null string constant instead of a detail lookup.
        if (NullUtils.isNull(detailColumnSectionRow)) {
            return Constants.Null.STRING;
        }
        return (String) detailColReadService.getDetailValue((int) detailColumnSectionRow);
    }

    @Override
    public String getGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getGroupValueByDicIndex(dicIndex);
    }

    @Override
    public String getGroupValueByDicIndex(int dicIndex) {
        if (keys != null) {
            // keys is read with the unshifted dictionary index, while the path below subtracts
            // dicExpandOffset first.
            return keys.get(dicIndex);
        }
        return getStringValueWithoutCache(dicIndex);
    }

    private String getStringValueWithoutCache(int dicIndex) {
        if (dicExpandNull && dicIndex == 0) {
            return Constants.Null.STRING;
        }
        // With a dicExpandOffset of 1, dictionary index 3 is read as index 2 of the detail reader.
        return (String) detailColReadService.getGroupValueByDicIndex(dicIndex - dicExpandOffset);
    }
}
