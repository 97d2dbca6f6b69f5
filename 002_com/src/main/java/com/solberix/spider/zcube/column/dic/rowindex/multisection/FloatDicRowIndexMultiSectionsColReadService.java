/*
 * Reads a float dictionary column whose values are spread over several sections, and each section
 * has its own ColReadService in detailColReadServiceMap. A row, or a dictionary index, is first
 * turned by the superclass into a packed long location. RowNumAnalyzeHelper splits that long into
 * a section number and a position inside the section, and that section's service then returns the
 * float. Group lookups use the superclass keys list when it is present and otherwise fall back to
 * the section read. Dictionary index 0 and null row locations give the float null marker, and the
 * boxed getters turn that marker into Java null.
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

public class FloatDicRowIndexMultiSectionsColReadService extends AbstractDicRowIndexMultiSectionsColReadService<Float, Float> {

    public FloatDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServiceMap, ColReadService rowIndexColReadService, Input dicEntryStreamInput, Input groupIndexReader, Map<Integer, Input> conflictDetailInputMap, DefaultBitmapReader bitmapIndexReader) {
        super(detailColReadServiceMap, rowIndexColReadService, dicEntryStreamInput, groupIndexReader, conflictDetailInputMap, bitmapIndexReader);
    }

    @Override
    protected Float getCacheValueByDicIndex(int dicIndex) {
        // Reads straight from the sections and never touches keys, so it gives a value even when
        // keys has not been filled.
        return getFloatValueWithoutCache(dicIndex);
    }

    @Override
    public float getFloatDetailValue(int row) {
        // getSectionRowValue gives the packed section and position for this row, or a null value
        // when the row has no entry.
        long rightRow = getSectionRowValue(row);
        if (NullUtils.isNull(rightRow)) {
            // null marker for float values
            return Constants.Null.FLOAT;
        }
        // The section number picks the reader and must be a key of detailColReadServiceMap; the
        // second part is the position handed to that section's detail reader.
        int section = RowNumAnalyzeHelper.getSection(rightRow);
        int rightNum = RowNumAnalyzeHelper.getSectionGroupIndex(rightRow);
        return detailColReadServiceMap.get(section).getFloatDetailValue(rightNum);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return CastUtils.toDouble(getFloatDetailValue(row));
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getFloatGroupValueByDicIndex(dicIndex);
    }

    @Override
    public float getFloatGroupValueByDicIndex(int dicIndex) {
        // When keys is non-null it holds one value per dictionary index, so the findGroupLocation
        // lookup and the section read are skipped.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getFloatValueWithoutCache(dicIndex);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        return CastUtils.toDouble(getFloatGroupValue(groupIndex));
    }

    @Override
    public double getDoubleGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toDouble(getFloatGroupValueByDicIndex(dicIndex));
    }

    private float getFloatValueWithoutCache(int dicIndex) {
        // Dictionary index 0 is reserved for null, so no section is consulted for it.
        if (dicIndex == 0) {
            return Constants.Null.FLOAT;
        }
        long location = findGroupLocation(dicIndex);
        int section = RowNumAnalyzeHelper.getSection(location);
        int rightNum = RowNumAnalyzeHelper.getSectionGroupIndex(location);
        return detailColReadServiceMap.get(section).getFloatGroupValueByDicIndex(rightNum);
    }

    @Override
    public Float getGroupValue(int groupIndex) {
        float v = getFloatGroupValue(groupIndex);
        // Turns the float null marker into Java null, so callers of the boxed API get a real null
        // instead of the sentinel.
        return NullUtils.isNull(v) ? null : v;
    }

    @Override
    public Float getGroupValueByDicIndex(int dicIndex) {
        float v = getFloatGroupValueByDicIndex(dicIndex);
        return NullUtils.isNull(v) ? null : v;
    }
}
