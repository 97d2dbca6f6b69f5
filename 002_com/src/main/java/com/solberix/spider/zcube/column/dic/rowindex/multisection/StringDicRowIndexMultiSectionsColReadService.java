/*
 * Gives string group values for a dictionary column whose entries are spread over several
 * sections, each read through a ColReadService in detailColReadServiceMap. A group index becomes a
 * dictionary index, and the value is then read from keys when it is present, or located with
 * findGroupLocation and read from the owning section.
 */
package com.solberix.spider.zcube.column.dic.rowindex.multisection;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.zcube.index.DefaultBitmapReader;

import java.util.Map;

public class StringDicRowIndexMultiSectionsColReadService extends AbstractDicRowIndexMultiSectionsColReadService<String, String> {

    public StringDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServiceMap, ColReadService rowIndexColReadService, Input dicEntryStreamInput, Input groupIndexReader, Map<Integer, Input> conflictDetailInputMap, DefaultBitmapReader bitmapIndexReader) {
        super(detailColReadServiceMap, rowIndexColReadService, dicEntryStreamInput, groupIndexReader, conflictDetailInputMap, bitmapIndexReader);
    }

    @Override
    protected String getCacheValueByDicIndex(int dicIndex) {
        return getStringGroupValueWithoutCache(dicIndex);
    }

    private String getStringGroupValueWithoutCache(int dicIndex) {
        // Index 0 is the null entry and returns the string null marker without a lookup.
        if (dicIndex == 0) {
            return Constants.Null.STRING;
        }
        long location = findGroupLocation(dicIndex);
        int section = RowNumAnalyzeHelper.getSection(location);
        int rightNum = RowNumAnalyzeHelper.getSectionGroupIndex(location);
        // The section reader's getGroupValueByDicIndex is generic, so its result is cast to
        // String; the position inside the section takes the place of the dictionary index.
        return (String) detailColReadServiceMap.get(section).getGroupValueByDicIndex(rightNum);
    }

    @Override
    public String getGroupValue(int groupIndex) {
        // The group index is first turned into a dictionary index, so both public getters share
        // one path.
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getGroupValueByDicIndex(dicIndex);
    }

    @Override
    public String getGroupValueByDicIndex(int dicIndex) {
        // keys, when present, gives the string directly by dictionary index.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getStringGroupValueWithoutCache(dicIndex);
    }

}
