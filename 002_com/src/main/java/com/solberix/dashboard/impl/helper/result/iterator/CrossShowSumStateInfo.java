/*
 * Immutable value holding three cross-table total flags, set once in the constructor and only read
 * afterwards.
 */
package com.solberix.dashboard.impl.helper.result.iterator;

import com.fr.stable.AssistUtils;

public class CrossShowSumStateInfo {
    private boolean showColTotal;
    private boolean showChildColTotal;
    private boolean isTotalRight;

    public CrossShowSumStateInfo(boolean showColTotal, boolean showChildColTotal, boolean isTotalRight) {
        this.showColTotal = showColTotal;
        this.showChildColTotal = showChildColTotal;
        this.isTotalRight = isTotalRight;
    }

    public boolean isShowColTotal() {
        return showColTotal;
    }

    public boolean isShowChildColTotal() {
        return showChildColTotal;
    }

    public boolean isTotalRight() {
        return isTotalRight;
    }

    /**
     * Two instances are equal only when all three flags match; any other class, or null, is
     * unequal because instanceof fails.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CrossShowSumStateInfo
                && AssistUtils.equals(this.showColTotal, ((CrossShowSumStateInfo) o).showColTotal)
                && AssistUtils.equals(this.showChildColTotal, ((CrossShowSumStateInfo) o).showChildColTotal)
                && AssistUtils.equals(this.isTotalRight, ((CrossShowSumStateInfo) o).isTotalRight);
    }

    /**
     * Hashes the same three flags that equals compares, so equal instances give equal hashes and
     * can serve as map keys.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.showColTotal, this.showChildColTotal, this.isTotalRight);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
