/*
 * Date view of the multi-section dictionary column, with values kept as long timestamps. A group
 * index is turned into a dicIndex, and the value comes either from the cache or by locating the
 * section and its dicIndex in the group index file. getGroupValue and getGroupValueByDicIndex turn
 * the long into a java.sql.Date through CastUtils.
 */
package com.solberix.spider.zcube.column.dic.rowindex.multisection;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.io.Input;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.util.Map;

/**
 * 日期类型的多段字典列读取服务，值以long形式存储。
 */
@SuppressWarnings("all")
public class DateDicRowIndexMultiSectionsColReadService extends AbstractDicRowIndexMultiSectionsColReadService<Date, Long> {

	public DateDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServices, ColReadService rowIndexColReadService, Input groupIndexInput, Input rowIndexGroupIndexInput, Map<Integer, Input> conflictInputs, DefaultBitmapReader roaringInput) {
        super(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputs, roaringInput);
    }

    /**
     * Returns the boxed long read from the files; construction calls it once per cached dicIndex.
     */
    @Override
    protected Long getCacheValueByDicIndex(int dicIndex) {
        return getLongGroupValueWithoutCache(dicIndex);
    }

    @Override
    public long getLongDetailValue(int row) {
        long sectionRowValue = getSectionRowValue(row);
        if (NullUtils.isNull(sectionRowValue)) {
            // A null combined value returns the long null marker rather than throwing.
            return Constants.Null.LONG;
        }
        int detailRow = RowNumAnalyzeHelper.getRow(sectionRowValue);
        int sectionNum = RowNumAnalyzeHelper.getSection(sectionRowValue);
        return detailColReadServiceMap.get(sectionNum).getLongDetailValue(detailRow);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        int dicIndex = getDicIndexByGroupIndex(groupIndex);
        return getLongGroupValueByDicIndex(dicIndex);
    }

    @Override
    public long getLongGroupValueByDicIndex(int dicIndex) {
        // The cache, when present, is keyed by every dicIndex in the group table and avoids the
        // two file reads below.
        if (keys != null) {
            return keys.get(dicIndex);
        }
        return getLongGroupValueWithoutCache(dicIndex);
    }

    private long getLongGroupValueWithoutCache(int dicIndex) {
        // dicIndex 0 is the null group and returns the long null marker without reading the group
        // index file.
        if (dicIndex == 0) {
            return Constants.Null.LONG;
        }
        long groupLocation = findGroupLocation(dicIndex);
        int section = RowNumAnalyzeHelper.getSection(groupLocation);
        int sectionDicIndex = RowNumAnalyzeHelper.getSectionGroupIndex(groupLocation);
        return detailColReadServiceMap.get(section).getLongGroupValueByDicIndex(sectionDicIndex);
    }

    @Override
    public Date getGroupValue(int groupIndex) {
        // The date is built from the long returned by getLongGroupValue, so it follows the same
        // cache-or-file path.
        return CastUtils.toDate(getLongGroupValue(groupIndex));
    }

    @Override
    public Date getGroupValueByDicIndex(int dicIndex) {
        return CastUtils.toDate(getLongGroupValueByDicIndex(dicIndex));
    }
}
