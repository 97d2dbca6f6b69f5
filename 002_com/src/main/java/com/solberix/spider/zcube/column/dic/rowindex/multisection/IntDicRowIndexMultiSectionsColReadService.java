/*
 * Reads an int dictionary column whose distinct values are spread across several sections, and
 * each section is served by a ColReadService kept in detailColReadServiceMap under its section
 * number. For a row, getSectionRowValue gives a packed long that RowNumAnalyzeHelper splits into
 * the section and the row inside it. For a group, the group index is mapped to a dictionary index
 * and then either read from keys or located with findGroupLocation. Index 0 and null locations
 * give the int null marker.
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

public class IntDicRowIndexMultiSectionsColReadService extends AbstractDicRowIndexMultiSectionsColReadService<Integer, Integer> {

    public IntDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServiceMap, ColReadService rowIndexColReadService, Input dicEntryStreamInput, Input groupIndexReader, Map<Integer, Input> conflictDetailInputMap, DefaultBitmapReader bitmapIndexReader) {
        super(detailColReadServiceMap, rowIndexColReadService, dicEntryStreamInput, groupIndexReader, conflictDetailInputMap, bitmapIndexReader);
    }

    @Override
    protected Integer getCacheValueByDicIndex(int dicIndex) {
        // Always takes the uncached path, so the result does not depend on keys.
        return getIntGroupValueWithoutCache(dicIndex);
    }

    private int getIntGroupValueWithoutCache(int dicIndex) {
        // Dictionary index 0 stands for null and is answered without any lookup.
        if (dicIndex == 0) {
            // null marker for int values
            return Constants.Null.INT;
        }
        // findGroupLocation packs the owning section and the group position in that section into
        // one long, which the next two lines unpack.
        long location = findGroupLocation(dicIndex);
        int section = RowNumAnalyzeHelper.getSection(location);
        int rightNum = RowNumAnalyzeHelper.getSectionGroupIndex(location);
        return detailColReadServiceMap.get(section).getIntGroupValueByDicIndex(rightNum);
    }

    @Override
    public int getIntDetailValue(int row) {
        // A null packed value means the row has no entry, and the int null marker is returned
        // without touching any section.
        long rightRow = getSectionRowValue(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.INT;
        }
        // The row part of the packed value is the row number inside the chosen section, and it is
        // passed to that section's getIntDetailValue.
        int rightNum = RowNumAnalyzeHelper.getRow(rightRow);
        int section = RowNumAnalyzeHelper.getSection(rightRow);
        return detailColReadServiceMap.get(section).getIntDetailValue(rightNum);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return CastUtils.toDouble(getIntDetailValue(row));
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getIntGroupValueByDicIndex(dicIndex);
    }

    @Override
    public int getIntGroupValueByDicIndex(int dicIndex) {
        // keys, when present, is indexed directly by dictionary index, so the section lookup is
        // skipped.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getIntGroupValueWithoutCache(dicIndex);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        return CastUtils.toDouble(getIntGroupValue(groupIndex));
    }

    @Override
    public double getDoubleGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toDouble(getIntGroupValueByDicIndex(dicIndex));
    }

    @Override
    public Integer getGroupValue(int groupIndex) {
        int v = getIntGroupValue(groupIndex);
        // Maps the int null marker to Java null for the boxed result.
        return NullUtils.isNull(v) ? null : v;
    }

    @Override
    public Integer getGroupValueByDicIndex(int dicIndex) {
        int v = getIntGroupValueByDicIndex(dicIndex);
        return NullUtils.isNull(v) ? null : v;
    }

}
