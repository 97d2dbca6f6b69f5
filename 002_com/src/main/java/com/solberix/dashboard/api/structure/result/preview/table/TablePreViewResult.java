/*
 * Carries one page of a group-table preview: header entries, a list of top-level TableDataItem
 * nodes that may have children, and flags saying whether further pages exist before or after. It
 * reports the BIGROUP result type. CrossTablePreviewResult also uses two instances of it, one for
 * its top part and one for its left part.
 */
package com.solberix.dashboard.api.structure.result.preview.table;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function description: group table preview result
 */
public class TablePreViewResult implements BIPreViewResult {

    private List<TableHeader> header;
    private List<TableDataItem> items;
    private boolean hasNext;
    private boolean hasPrev;

    /**
     * Both lists start empty, so a new result is usable without calling setters; a setter can
     * still put null back.
     */
    public TablePreViewResult() {
        this.header = new ArrayList<>();
        this.items = new ArrayList<>();
    }

    public List<TableHeader> getHeader() {
        return header;
    }

    public void setHeader(List<TableHeader> header) {
        this.header = header;
    }

    public List<TableDataItem> getItems() {
        return items;
    }

    public void setItems(List<TableDataItem> items) {
        this.items = items;
    }

    @Override
    public BIResult.ResultType getResultType() {
        return BIResult.ResultType.BIGROUP;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasPrev() {
        return hasPrev;
    }

    public void setHasPrev(boolean hasPrev) {
        this.hasPrev = hasPrev;
    }

    @Override
    public boolean equals(Object obj) {
        // Paging flags are compared first, then header and items. Since the items are compared as
        // trees, equals and hashCode walk every nested node.
        return obj instanceof TablePreViewResult
                && AssistUtils.equals(this.hasNext, ((TablePreViewResult) obj).hasNext)
                && AssistUtils.equals(this.hasPrev, ((TablePreViewResult) obj).hasPrev)
                && AssistUtils.equals(this.header, ((TablePreViewResult) obj).header)
                && AssistUtils.equals(this.items, ((TablePreViewResult) obj).items);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.header, this.items, this.hasNext, this.hasPrev);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
