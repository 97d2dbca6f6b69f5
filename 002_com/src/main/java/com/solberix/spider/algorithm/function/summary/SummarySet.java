/*
 * Holds the summary values of one group and routes each row to the value at a summary index, but
 * only after that summary's own row filter lets the row through. mapPut feeds raw rows and
 * reducePut feeds partial results. The typed getters read finished values back using the same
 * index.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.spider.algorithm.context.Group;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * The summaries of one group: a value per summary column of the group, in summary order. A row
 * counts for a summary only when it passes that summary's own filter.
 */
public class SummarySet {
    /**
     * Indexed by summary, so index k means the same summary in mapPut, reducePut and every getter.
     */
    private final SummaryValue[] values;
    /**
     * May be shorter than values; a summary past its end has no filter.
     */
    private final GroupValueIndex[] filters;

    /**
     * @param groupCount the number of groups found so far; values size their storage by it
     */
    public SummarySet(Group group, int groupCount) {
        this.values = group.createValues(groupCount);
        this.filters = group.getAggFilters();
    }

    /**
     * Adds a raw row of the summary column.
     */
    public void mapPut(ColReadService service, int row, int index) {
        if (accepts(row, index)) {
            values[index].mapAccept(service, row);
        }
    }

    /**
     * Adds a partial result stored at a row.
     */
    public void reducePut(ColReadService service, int row, int index) {
        if (accepts(row, index)) {
            values[index].reduceAccept(service, row);
        }
    }

    private boolean accepts(int row, int index) {
        // A row passes when the index is past the filters array, when the filter is null, or when
        // the filter is full. For example, with two filters, index 2 always accepts.
        GroupValueIndex filter = index < filters.length ? filters[index] : null;
        return filter == null || filter.isFull() || filter.contains(row);
    }

    /**
     * @return the summary as one value (slot-spread values collapsed)
     */
    public SummaryValue get(int index) {
        // Returns the value's get() result, not the stored object; the stored object is reachable
        // through getValues.
        return values[index].get();
    }

    public boolean getBool(int index) {
        return values[index].getBool();
    }

    public double getDouble(int index) {
        return values[index].getDouble();
    }

    public String getString(int index) {
        return values[index].getString();
    }

    public Date getDate(int index) {
        return values[index].getDate();
    }

    public Time getTime(int index) {
        return values[index].getTime();
    }

    public Timestamp getTimestamp(int index) {
        return values[index].getTimestamp();
    }

    /**
     * @return the summary values, for memory accounting
     */
    public SummaryValue[] getValues() {
        // Returns the live array, not a copy.
        return values;
    }
}
