/*
 * Reads date group values from a row through a map from each summary date group to a column index,
 * fixed when the helper is built. The row is swapped in with updateRowData, so one helper can be
 * reused for many rows. Equality and the hash code depend only on the index map, not on the
 * current row.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.row.EmptyRowData;
import com.solberix.api.model.row.RowData;
import com.solberix.constant.Constants;
import com.solberix.spider.impl.bi.group.date.couple.value.DateGroupSummaryData;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroupUtils;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

public class DateGroupSummaryDataHelper implements DateGroupSummaryData {
    private Map<SummaryDateGroup, Integer> dateGroupIndexMap;
    private RowData rowData;

    public DateGroupSummaryDataHelper(Map<SummaryDateGroup, Integer> dateGroupIndexMap) {
        this.dateGroupIndexMap = dateGroupIndexMap;
        checkAndInit();
    }


    /**
     * Replaces a null map with an empty one, so later lookups and equals never run on a null map.
     */
    private void checkAndInit() {
        if (dateGroupIndexMap == null) {
            dateGroupIndexMap = new HashMap<>();
        }
    }

    /**
     * Returns this so the call can be chained; the row stays set until the next call replaces it.
     */
    public DateGroupSummaryDataHelper updateRowData(RowData rowData) {
        this.rowData = rowData;
        return this;
    }

    /**
     * Falls back to a new EmptyRowData when no row has been set yet.
     */
    private RowData getRowData() {
        return rowData == null ? new EmptyRowData() : rowData;
    }

    @Override
    public int getDateGroupValue(SummaryDateGroup dateGroup) {
        // Looks up the column for this date group and converts the value found there into the
        // group's integer value.
        Object obj = getRowData().getData(dateGroupIndexMap.get(dateGroup));
        Integer dateGroupValue = SummaryDateGroupUtils.getDateGroupValueFromObject(dateGroup, obj);
        // 取不到日期分组值时返回空值标记
        return dateGroupValue == null ? Constants.Null.INT : dateGroupValue;
    }

    @Override
    public boolean equals(Object object) {
        // Two helpers with equal index maps are equal even when they hold different rows.
        return object instanceof DateGroupSummaryDataHelper && AssistUtils.equals(dateGroupIndexMap, ((DateGroupSummaryDataHelper) object).dateGroupIndexMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dateGroupIndexMap);
    }
}
