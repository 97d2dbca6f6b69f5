/*
 * Reads a long dictionary column split across several sections, and each section's values come
 * from its own ColReadService in detailColReadServiceMap. Row reads take the packed location from
 * getSectionRowValue, while group reads turn the group index into a dictionary index and resolve
 * it through keys or findGroupLocation. Either way, RowNumAnalyzeHelper splits the packed long
 * into a section number and a position, and the matching section reader gives the value. Index 0
 * and null locations give the long null marker, which the boxed getters turn into null.
 */
package com.solberix.spider.zcube.column.dic.rowindex.multisection;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Map;

public class LongDicRowIndexMultiSectionsColReadService extends AbstractDicRowIndexMultiSectionsColReadService<Long, Long> {

    public LongDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServiceMap, ColReadService rowIndexColReadService, Input dicEntryStreamInput, Input groupIndexReader, Map<Integer, Input> conflictDetailInputMap, DefaultBitmapReader bitmapIndexReader) {
        super(detailColReadServiceMap, rowIndexColReadService, dicEntryStreamInput, groupIndexReader, conflictDetailInputMap, bitmapIndexReader);
    }

    @Override
    protected Long getCacheValueByDicIndex(int dicIndex) {
        // Gives the value for a dictionary index by reading through the sections directly, so it
        // never depends on keys.
        return getLongGroupValueWithoutCache(dicIndex);
    }

    /**
     * Only delegates, and keeps the uncached read in a single method.
     */
    private long getLongGroupValueWithoutCache(int dicIndex) {
        return getLongGroupValueWithoutCacheByDicIndex(dicIndex);
    }

    private long getLongGroupValueWithoutCacheByDicIndex(int dicIndex) {
        // Dictionary index 0 is reserved for null and needs no section read.
        if (dicIndex == 0) {
            // null marker for long values
            return Constants.Null.LONG;
        }
        // The packed location holds the section number and the group position inside that section;
        // the section must be present in detailColReadServiceMap.
        long location = findGroupLocation(dicIndex);
        int section = RowNumAnalyzeHelper.getSection(location);
        int rightNum = RowNumAnalyzeHelper.getSectionGroupIndex(location);
        return detailColReadServiceMap.get(section).getLongGroupValueByDicIndex(rightNum);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getLongGroupValueByDicIndex(dicIndex);
    }

    @Override
    public long getLongDetailValue(int row) {
        // Rows without an entry come back as a null packed value and are answered with the long
        // null marker.
        long rightRow = getSectionRowValue(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.LONG;
        }
        int section = RowNumAnalyzeHelper.getSection(rightRow);
        // The row part of the packed value addresses the row inside the chosen section's detail
        // reader.
        int rightNum = RowNumAnalyzeHelper.getRow(rightRow);
        return detailColReadServiceMap.get(section).getLongDetailValue(rightNum);
    }

    @Override
    public long getLongGroupValueByDicIndex(int dicIndex) {
        // When keys is filled, the value is read by dictionary index, which avoids
        // findGroupLocation and the section read.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getLongGroupValueWithoutCache(dicIndex);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return CastUtils.toDouble(getLongDetailValue(row));
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        return CastUtils.toDouble(getLongGroupValue(groupIndex));
    }

    @Override
    public double getDoubleGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toDouble(getLongGroupValueByDicIndex(dicIndex));
    }

    @Override
    public Long getGroupValue(int groupIndex) {
        long v = getLongGroupValue(groupIndex);
        // Turns the long null marker into Java null for the boxed API.
        return NullUtils.isNull(v) ? null : v;
    }

    @Override
    public Long getGroupValueByDicIndex(int dicIndex) {
        long v = getLongGroupValueByDicIndex(dicIndex);
        return NullUtils.isNull(v) ? null : v;
    }

}
