/*
 * Value object pairing the list of x tree values with the list of y tree values, so it can serve
 * as a hash map key, as in the position map keyed by CrossTabInfo; equality compares both lists
 * element by element.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.utils.CompareUtils;

import java.util.Arrays;
import java.util.List;

public class CrossTabInfo {
    private List<Object> xTreeInfo;
    private List<Object> yTreeInfo;

    public CrossTabInfo(List<Object> xTreeInfo, List<Object> yTreeInfo) {
        this.xTreeInfo = xTreeInfo;
        this.yTreeInfo = yTreeInfo;
    }

    @Override
    public String toString() {
        // Prints both lists back to back, for example [a, b][c].
        StringBuilder sb = new StringBuilder();
        sb.append(Arrays.toString(xTreeInfo.toArray()))
                .append(Arrays.toString(yTreeInfo.toArray()));
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CrossTabInfo that = (CrossTabInfo) o;

        return equalCheck(xTreeInfo, that.xTreeInfo) && equalCheck(yTreeInfo, that.yTreeInfo);
    }

    /**
     * Two null lists are equal; otherwise the sizes must match, each non-null element is compared
     * with CompareUtils.isEqual, and a null element only matches null.
     */
    private boolean equalCheck(List<Object> treeInfo, List<Object> thatTreeInfo) {
        if (treeInfo != null) {
            int size = treeInfo.size();
            if (size != thatTreeInfo.size()) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (treeInfo.get(i) == null) {
                    if (thatTreeInfo.get(i) != null) {
                        return false;
                    }
                } else {
                    if (!CompareUtils.isEqual(treeInfo.get(i), thatTreeInfo.get(i))) {
                        return false;
                    }
                }
            }

        } else if (thatTreeInfo != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two list hashes with the usual 31 multiplier, counting a null list as 0.
        int result = xTreeInfo != null ? xTreeInfo.hashCode() : 0;
        result = 31 * result + (yTreeInfo != null ? yTreeInfo.hashCode() : 0);
        return result;
    }
}
