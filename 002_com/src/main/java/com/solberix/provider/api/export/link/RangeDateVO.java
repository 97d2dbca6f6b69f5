/*
 * A mutable pair of long bounds used as the date range of a public link report query. The
 * no-argument constructor leaves both bounds at 0.
 */
package com.solberix.provider.api.export.link;

import com.fr.stable.AssistUtils;

public class RangeDateVO {
    //时间范围开始
    private long start;
    //时间范围结束
    private long end;

    /**
     * Stores the bounds as given, with no check that start is not after end; the setters below
     * behave the same way.
     */
    public RangeDateVO(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public RangeDateVO() {
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RangeDateVO
                && AssistUtils.equals(start, ((RangeDateVO) o).start)
                && AssistUtils.equals(end, ((RangeDateVO) o).end);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(start, end);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
