/*
 * Builds the keys that summaries are stored under. The date couple turns a row, once
 * DateGroupSummaryDataHelper has updated it from the date-group index map, into a date couple
 * value, and the other dimension columns are read from the row in list order. getLastValue derives
 * a key whose date part is the couple's last value while the other dimension values stay the same.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.row.RowData;
import com.solberix.spider.impl.bi.group.date.couple.DateCouple;
import com.solberix.spider.impl.bi.group.date.couple.value.DateCoupleValue;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.spider.impl.bi.group.date.result.DateCoupleSummaryKey;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Map;

public class DateCoupleSummaryKeyBuilder {
    private DateCouple dateCouple;
    private DateGroupSummaryDataHelper summaryDataHelper;
    private List<Integer> otherDimensionIndexList;

    public DateCoupleSummaryKeyBuilder(DateCouple dateCouple,
                                       Map<SummaryDateGroup, Integer> dateGroupIndexMap,
                                       List<Integer> otherDimensionIndexList) {
        this.dateCouple = dateCouple;
        this.summaryDataHelper = new DateGroupSummaryDataHelper(dateGroupIndexMap);
        this.otherDimensionIndexList = otherDimensionIndexList;
    }

    public DateCoupleSummaryKey buildDateCoupleValue(RowData rowData) {
        // The updated row feeds only the date part; other dimensions are read from the original
        // row.
        DateCoupleValue dateCoupleValue = dateCouple.buildValue(summaryDataHelper.updateRowData(rowData));
        // Never null: a new key is created on every call.
        return new DateCoupleSummaryKey(dateCoupleValue, getOtherDimensionValues(rowData));
    }

    private Object[] getOtherDimensionValues(RowData rowData) {
        // A fresh array per row in index-list order; an empty list gives an empty array.
        Object[] values = new Object[otherDimensionIndexList.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = rowData.getData(otherDimensionIndexList.get(i));
        }
        return values;
    }

    public DateCoupleSummaryKey getLastValue(DateCoupleSummaryKey dateCoupleSummaryKey) {
        DateCoupleValue newValue = dateCouple.lastValue(dateCoupleSummaryKey.getDateCoupleValue());
        // The other dimension values array is shared with the given key, not copied.
        return new DateCoupleSummaryKey(newValue, dateCoupleSummaryKey.getOtherDimensionValues());
    }

    @Override
    public int hashCode() {
        // Hash and equals both cover the couple, the helper and the index list.
        return AssistUtils.hashCode(dateCouple, summaryDataHelper, otherDimensionIndexList);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateCoupleSummaryKeyBuilder &&
                AssistUtils.equals(dateCouple, ((DateCoupleSummaryKeyBuilder) obj).dateCouple) &&
                AssistUtils.equals(summaryDataHelper, ((DateCoupleSummaryKeyBuilder) obj).summaryDataHelper) &&
                AssistUtils.equals(otherDimensionIndexList, ((DateCoupleSummaryKeyBuilder) obj).otherDimensionIndexList);
    }
}
