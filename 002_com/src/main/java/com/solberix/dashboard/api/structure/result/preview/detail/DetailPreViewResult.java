/*
 * Carries one page of a detail preview: a list of header entries, a list of lists of value items,
 * paging flags and three integer counters, and it reports the DETAIL result type through the
 * preview interface. The two lists are created empty on first read, so callers can add to them
 * without calling a setter first. Equality and hashing read the fields directly, so they see null
 * for a list until a getter or setter has run.
 */
package com.solberix.dashboard.api.structure.result.preview.detail;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailPreViewResult implements BIPreViewResult, Serializable {
    private List<DetailHeaderItem> header;
    /**
     * Nested list of value items; getItems returns the outer list and creates it empty when unset.
     */
    private List<List<DetailValueItem>> items;
    private boolean hasNext;
    private boolean hasPrevious;
    private int totalColumn;
    private int row;
    private int size;

    public void setHeader(List<DetailHeaderItem> header) {
        this.header = header;
    }

    public void setItems(List<List<DetailValueItem>> items) {
        this.items = items;
    }

    public List<DetailHeaderItem> getHeader() {
        // Lazy creation: a null header, whether never set or set to null, is replaced by a new
        // empty list and kept, so later calls return that same list.
        if (header == null) {
            header = new ArrayList<>();
        }
        return header;
    }

    public List<List<DetailValueItem>> getItems() {
        // Same lazy rule as the header, so a result never hands back a null item list.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public BIResult.ResultType getResultType() {
        return BIResult.ResultType.DETAIL;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public int getTotalColumn() {
        return totalColumn;
    }

    public void setTotalColumn(int totalColumn) {
        this.totalColumn = totalColumn;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        // Flags and counters are compared first and the two lists last. Because the lists are
        // compared as stored, calling getHeader or getItems on only one of two otherwise equal
        // results can make them differ, since one then holds an empty list and the other null.
        return obj instanceof DetailPreViewResult
                && AssistUtils.equals(this.hasNext, ((DetailPreViewResult) obj).hasNext)
                && AssistUtils.equals(this.hasPrevious, ((DetailPreViewResult) obj).hasPrevious)
                && AssistUtils.equals(this.totalColumn, ((DetailPreViewResult) obj).totalColumn)
                && AssistUtils.equals(this.row, ((DetailPreViewResult) obj).row)
                && AssistUtils.equals(this.size, ((DetailPreViewResult) obj).size)
                && AssistUtils.equals(this.header, ((DetailPreViewResult) obj).header)
                && AssistUtils.equals(this.items, ((DetailPreViewResult) obj).items);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, items, hasNext, hasPrevious, totalColumn, row, size);
    }

}
