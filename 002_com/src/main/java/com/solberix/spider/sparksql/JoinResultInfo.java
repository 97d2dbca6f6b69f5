/*
 * Holds three counts from a join: the total rows and the counters for the left and right inputs.
 * Equality is value-based, so two infos match only when all three counts match. A nested Builder
 * collects the counts one by one and builds the object, leaving any count that is not set at zero.
 */
package com.solberix.spider.sparksql;

import com.fr.stable.AssistUtils;

public class JoinResultInfo {
    private long totalRow;
    private long leftInputCounter;
    private long rightInputCounter;


    public JoinResultInfo(long totalRow, long leftInputCounter, long rightInputCounter) {
        this.totalRow = totalRow;
        this.leftInputCounter = leftInputCounter;
        this.rightInputCounter = rightInputCounter;
    }

    public long getTotalRow() {
        return totalRow;
    }

    public long getLeftInputCounter() {
        return leftInputCounter;
    }

    public long getRightInputCounter() {
        return rightInputCounter;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a JoinResultInfo; the
     * three counts are compared through AssistUtils.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JoinResultInfo that = (JoinResultInfo) o;

        return AssistUtils.equals(this.totalRow, that.totalRow) &&
                AssistUtils.equals(this.leftInputCounter, that.leftInputCounter) &&
                AssistUtils.equals(this.rightInputCounter, that.rightInputCounter);
    }

    @Override
    public int hashCode() {

        // Hashes the same three fields that equals compares, so equal infos get equal hash codes.
        return AssistUtils.hashCode(totalRow, leftInputCounter, rightInputCounter);
    }


    /**
     * Fields start at 0, so calling build() after setting only totalRow gives left and right
     * counters of 0.
     */
    public static final class Builder {
        private long totalRow;
        private long leftInputCounter;
        private long rightInputCounter;

        public Builder() {
        }

        public Builder totalRow(long totalRow) {
            this.totalRow = totalRow;
            return this;
        }

        public Builder leftInputCounter(long leftInputCounter) {
            this.leftInputCounter = leftInputCounter;
            return this;
        }

        public Builder rightInputCounter(long rightInputCounter) {
            this.rightInputCounter = rightInputCounter;
            return this;
        }

        public JoinResultInfo build() {
            return new JoinResultInfo(totalRow, leftInputCounter, rightInputCounter);
        }
    }
}
