/*
 * Reads a Time dictionary column stored as long values and spread over several sections, each
 * backed by a ColReadService in detailColReadServiceMap. Rows and dictionary indexes are turned
 * into packed long locations, which RowNumAnalyzeHelper splits into a section and a position so
 * that the section reader can give the long. Group reads use keys when present and otherwise go
 * through findGroupLocation. The public getGroupValue methods then turn the long into a Time with
 * CastUtils.toTime.
 */
package com.solberix.spider.zcube.column.dic.rowindex.multisection;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Time;
import java.util.Map;

public class TimeDicRowIndexMultiSectionsColReadService extends AbstractDicRowIndexMultiSectionsColReadService<Time, Long> {

    public TimeDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServiceMap, ColReadService rowIndexColReadService, Input dicEntryStreamInput, Input groupIndexReader, Map<Integer, Input> conflictDetailInputMap, DefaultBitmapReader bitmapIndexReader) {
        super(detailColReadServiceMap, rowIndexColReadService, dicEntryStreamInput, groupIndexReader, conflictDetailInputMap, bitmapIndexReader);
    }

    @Override
    protected Long getCacheValueByDicIndex(int dicIndex) {
        // Always reads through the sections, so it works whether or not keys has been filled.
        return getLongGroupValueWithoutCache(dicIndex);
    }

    private long getLongGroupValueWithoutCache(int dicIndex) {
        // Dictionary index 0 is reserved for null and returns the long null marker with no lookup.
        if (dicIndex == 0) {
            // null marker for long values
            return Constants.Null.LONG;
        }
        long location = findGroupLocation(dicIndex);
        int section = RowNumAnalyzeHelper.getSection(location);
        // Here the position inside the section is taken from the packed location with getRow, and
        // then passed to the section reader's getLongGroupValueByDicIndex.
        int rightNum = RowNumAnalyzeHelper.getRow(location);
        return detailColReadServiceMap.get(section).getLongGroupValueByDicIndex(rightNum);
    }

    @Override
    public long getLongDetailValue(int row) {
        // A null packed value marks a row without an entry, and that row is answered with the long
        // null marker.
        long rightRow = getSectionRowValue(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.LONG;
        }
        int rightNum = RowNumAnalyzeHelper.getRow(rightRow);
        int section = RowNumAnalyzeHelper.getSection(rightRow);
        return detailColReadServiceMap.get(section).getLongDetailValue(rightNum);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getLongGroupValueByDicIndex(dicIndex);
    }

    @Override
    public long getLongGroupValueByDicIndex(int dicIndex) {
        // When keys is non-null, it is indexed by dictionary index and the section lookup is
        // skipped.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getLongGroupValueWithoutCache(dicIndex);
    }

    @Override
    public Time getGroupValue(int groupIndex) {
        // The long is found first and only then turned into a Time, so cached and uncached reads
        // go through the same conversion.
        return CastUtils.toTime(getLongGroupValue(groupIndex));
    }

    @Override
    public Time getGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toTime(getLongGroupValueByDicIndex(dicIndex));
    }
}
