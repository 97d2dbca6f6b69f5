/*
 * Reads a Timestamp dictionary column kept as long values across several sections, each served by
 * a ColReadService in detailColReadServiceMap. A row or dictionary index is mapped to a packed
 * long location, which RowNumAnalyzeHelper splits into the section number and a position inside
 * it, and the section reader then gives the long. Group reads check keys first and fall back to
 * findGroupLocation. getGroupValue and getGroupValueByDicIndex then turn the long into a Timestamp
 * with CastUtils.toTimestamp.
 */
package com.solberix.spider.zcube.column.dic.rowindex.multisection;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Timestamp;
import java.util.Map;

public class TimestampDicRowIndexMultiSectionsColReadService extends AbstractDicRowIndexMultiSectionsColReadService<Timestamp, Long> {

    public TimestampDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServiceMap, ColReadService rowIndexColReadService, Input dicEntryStreamInput, Input groupIndexReader, Map<Integer, Input> conflictDetailInputMap, DefaultBitmapReader bitmapIndexReader) {
        super(detailColReadServiceMap, rowIndexColReadService, dicEntryStreamInput, groupIndexReader, conflictDetailInputMap, bitmapIndexReader);
    }

    @Override
    protected Long getCacheValueByDicIndex(int dicIndex) {
        // Gives the value for a dictionary index by always taking the uncached path through the
        // sections.
        return getLongGroupValueWithoutCache(dicIndex);
    }

    private long getLongGroupValueWithoutCache(int dicIndex) {
        // Dictionary index 0 stands for null and is answered with the long null marker.
        if (dicIndex == 0) {
            // null marker for long values
            return Constants.Null.LONG;
        }
        // The packed location names the owning section, which must be a key of
        // detailColReadServiceMap, and the group position inside that section.
        long location = findGroupLocation(dicIndex);
        int section = RowNumAnalyzeHelper.getSection(location);
        int rightNum = RowNumAnalyzeHelper.getSectionGroupIndex(location);
        return detailColReadServiceMap.get(section).getLongGroupValueByDicIndex(rightNum);
    }

    @Override
    public long getLongDetailValue(int row) {
        // Rows with no entry give a null packed value and return the long null marker without
        // touching any section.
        long rightRow = getSectionRowValue(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.LONG;
        }
        // The row part is the row number inside the chosen section's detail reader.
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
        // keys, when present, holds the long value for each dictionary index and avoids the
        // section read.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getLongGroupValueWithoutCache(dicIndex);
    }

    @Override
    public Timestamp getGroupValue(int groupIndex) {
        // The long from the cached or the uncached path is turned into a Timestamp only at this
        // last step.
        return CastUtils.toTimestamp(getLongGroupValue(groupIndex));
    }

    @Override
    public Timestamp getGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toTimestamp(getLongGroupValueByDicIndex(dicIndex));
    }
}
