/*
 * Double view of the multi-section dictionary column. Group values go from group index to
 * dicIndex, then to the cache or to the section and in-section dicIndex stored in the group index
 * file. Detail values come from the decoded section row. The boxed accessors turn the double null
 * marker into Java null.
 */
package com.solberix.spider.zcube.column.dic.rowindex.multisection;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.data.NullUtils;

import java.util.Map;

/**
 * 浮点类型的多段字典列读取服务。
 */
@SuppressWarnings("all")
public class DoubleDicRowIndexMultiSectionsColReadService extends AbstractDicRowIndexMultiSectionsColReadService<Double, Double> {

	public DoubleDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServices, ColReadService rowIndexColReadService, Input groupIndexInput, Input rowIndexGroupIndexInput, Map<Integer, Input> conflictInputs, DefaultBitmapReader roaringInput) {
        super(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputs, roaringInput);
    }

    /**
     * Gives the construction-time cache the uncached file value for each dicIndex in the group
     * table.
     */
    @Override
    protected Double getCacheValueByDicIndex(int dicIndex) {
        return getDoubleValueWithoutCache(dicIndex);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        long sectionRowValue = getSectionRowValue(row);
        if (NullUtils.isNull(sectionRowValue)) {
            // Null combined values return the double null marker, which getGroupValue later turns
            // into null.
            return Constants.Null.DOUBLE;
        }
        int sectionNum = RowNumAnalyzeHelper.getSection(sectionRowValue);
        int detailRow = RowNumAnalyzeHelper.getRow(sectionRowValue);
        return detailColReadServiceMap.get(sectionNum).getDoubleDetailValue(detailRow);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getDoubleGroupValueByDicIndex(dicIndex);
    }

    @Override
    public double getDoubleGroupValueByDicIndex(int dicIndex) {
        // A built cache answers from memory; otherwise each call reads the group index file and
        // the section's dictionary.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getDoubleValueWithoutCache(dicIndex);
    }

    private double getDoubleValueWithoutCache(int dicIndex) {
        // dicIndex 0 is the null group, so no location is read and the double null marker is
        // returned.
        if (dicIndex == 0) {
            return Constants.Null.DOUBLE;
        }
        long groupLocation = findGroupLocation(dicIndex);
        int section = RowNumAnalyzeHelper.getSection(groupLocation);
        int sectionDicIndex = RowNumAnalyzeHelper.getSectionGroupIndex(groupLocation);
        return detailColReadServiceMap.get(section).getDoubleGroupValueByDicIndex(sectionDicIndex);
    }

    @Override
    public Double getGroupValue(int groupIndex) {
        double groupValue = getDoubleGroupValue(groupIndex);
        // Turns the primitive null marker into Java null, so callers of the boxed form never see
        // the marker.
        return NullUtils.isNull(groupValue) ? null : groupValue;
    }

    @Override
    public Double getGroupValueByDicIndex(int dicIndex) {
        double groupValue = getDoubleGroupValueByDicIndex(dicIndex);
        return NullUtils.isNull(groupValue) ? null : groupValue;
    }
}
