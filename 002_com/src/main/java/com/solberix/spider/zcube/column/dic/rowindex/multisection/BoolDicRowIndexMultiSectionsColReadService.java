/*
 * Boolean view of the multi-section dictionary column. A group value is found by going from group
 * index to dicIndex, and then through the cache or the packed location to the section's own
 * boolean dictionary. Detail values are read directly from the decoded section row.
 */
package com.solberix.spider.zcube.column.dic.rowindex.multisection;

import com.solberix.api.model.ColReadService;
import com.solberix.io.Input;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.data.NullUtils;

import java.util.Map;

/**
 * 布尔类型的多段字典列读取服务。
 */
@SuppressWarnings("all")
public class BoolDicRowIndexMultiSectionsColReadService extends AbstractDicRowIndexMultiSectionsColReadService<Boolean, Boolean> {

    public BoolDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServices, ColReadService rowIndexColReadService, Input groupIndexInput, Input rowIndexGroupIndexInput, Map<Integer, Input> conflictInputs, DefaultBitmapReader roaringInput) {
        super(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputs, roaringInput);
    }

    /**
     * Fills the construction-time cache with values read straight from the files, since the cache
     * itself is not yet built.
     */
    @Override
    protected Boolean getCacheValueByDicIndex(int dicIndex) {
        return getBoolGroupValueWithoutCache(dicIndex);
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getBoolGroupValueByDicIndex(dicIndex);
    }

    @Override
    public boolean getBoolGroupValueByDicIndex(int dicIndex) {
        // When the cache exists it holds every dicIndex in the group table, so a hit skips both
        // file reads.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getBoolGroupValueWithoutCache(dicIndex);
    }

    private boolean getBoolGroupValueWithoutCache(int dicIndex) {
        // dicIndex 0 stands for the null group and reads as false without touching the group index
        // file.
        if (dicIndex == 0) {
            return false;
        }
        // Splits the 8-byte location into a section and that section's dicIndex, then asks that
        // section's detail column for its boolean.
        long groupLocation = findGroupLocation(dicIndex);
        int sectionNum = RowNumAnalyzeHelper.getSection(groupLocation);
        int sectionDicIndex = RowNumAnalyzeHelper.getSectionGroupIndex(groupLocation);
        return detailColReadServiceMap.get(sectionNum).getBoolGroupValueByDicIndex(sectionDicIndex);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        long sectionRowValue = getSectionRowValue(row);
        // A null combined value reads as false, the same result as the null group.
        if (NullUtils.isNull(sectionRowValue)) {
            return false;
        }
        int detailColRow = RowNumAnalyzeHelper.getRow(sectionRowValue);
        int sectionNum = RowNumAnalyzeHelper.getSection(sectionRowValue);
        return detailColReadServiceMap.get(sectionNum).getBoolDetailValue(detailColRow);
    }

    /**
     * Boxes the primitive result of getBoolGroupValue.
     */
    @Override
    public Boolean getGroupValue(int groupIndex) {
        return getBoolGroupValue(groupIndex);
    }

    @Override
    public Boolean getGroupValueByDicIndex(int dicIndex) {
        return getBoolGroupValueByDicIndex(dicIndex);
    }
}
