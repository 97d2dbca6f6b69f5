/*
 * Describes a cross-table preview as two TablePreViewResult parts, top and left, plus four flags
 * saying whether more data exists next or previous along X and along Y. It reports the BICROSS
 * result type. Unlike the group-table result, both parts start as null and must be set through the
 * setters. Equality, hashing and toString all cover the two parts and the four flags.
 */
package com.solberix.dashboard.api.structure.result.preview.table;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;

/**
 * Function description: cross table preview result
 */
public class CrossTablePreviewResult implements BIPreViewResult {

    private TablePreViewResult top;
    private TablePreViewResult left;
    /**
     * Paging flags in two directions, X and Y, each with next and previous; they are independent,
     * so any combination may be set.
     */
    private boolean hasXNext;
    private boolean hasXPrev;
    private boolean hasYNext;
    private boolean hasYPrev;


    public TablePreViewResult getTop() {
        return top;
    }

    public void setTop(TablePreViewResult top) {
        this.top = top;
    }

    public TablePreViewResult getLeft() {
        return left;
    }

    public void setLeft(TablePreViewResult left) {
        this.left = left;
    }

    @Override
    public BIResult.ResultType getResultType() {
        return BIResult.ResultType.BICROSS;
    }

    public boolean isHasXNext() {
        return hasXNext;
    }

    public void setHasXNext(boolean hasXNext) {
        this.hasXNext = hasXNext;
    }

    public boolean isHasXPrev() {
        return hasXPrev;
    }

    public void setHasXPrev(boolean hasXPrev) {
        this.hasXPrev = hasXPrev;
    }

    public boolean isHasYNext() {
        return hasYNext;
    }

    public void setHasYNext(boolean hasYNext) {
        this.hasYNext = hasYNext;
    }

    public boolean isHasYPrev() {
        return hasYPrev;
    }

    public void setHasYPrev(boolean hasYPrev) {
        this.hasYPrev = hasYPrev;
    }

    @Override
    public boolean equals(Object obj) {
        // The four flags are checked before the nested table results. hashCode covers the same six
        // fields, so equal objects get equal hashes.
        return obj instanceof CrossTablePreviewResult
                && AssistUtils.equals(this.hasXNext, ((CrossTablePreviewResult) obj).hasXNext)
                && AssistUtils.equals(this.hasXPrev, ((CrossTablePreviewResult) obj).hasXPrev)
                && AssistUtils.equals(this.hasYNext, ((CrossTablePreviewResult) obj).hasYNext)
                && AssistUtils.equals(this.hasYPrev, ((CrossTablePreviewResult) obj).hasYPrev)
                && AssistUtils.equals(this.top, ((CrossTablePreviewResult) obj).top)
                && AssistUtils.equals(this.left, ((CrossTablePreviewResult) obj).left);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.top, this.left, this.hasXNext, this.hasXPrev, this.hasYNext, this.hasYPrev);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
