/*
 * Returns a Size wrapping a byte estimate. It gives zero for null, the object's own figure when it
 * implements KnownSizeEstimation, and otherwise Spark's SizeEstimator result.
 */
package com.solberix.mem.model;

import org.apache.spark.util.SizeEstimator;

/**
 * Estimates the bytes objects take in memory (through Spark's estimator, which takes the estimate of
 * a {@link KnownSizeEstimation} as it is).
 */
public final class SizeOfEstimator {

    private SizeOfEstimator() {
    }

    public static Size sizeOf(Object object) {
        if (object == null) {
            return new Size(0L);
        }
        // Checked before Spark, so the object's own figure is used without walking its fields.
        if (object instanceof KnownSizeEstimation) {
            return new Size(((KnownSizeEstimation) object).estimatedSize());
        }
        return new Size(SizeEstimator.estimate(object));
    }

    /**
     * An estimated size.
     */
    public static final class Size {

        private final long value;

        /**
         * Package-private, so only this estimator creates Size values.
         */
        Size(long value) {
            this.value = value;
        }

        /**
         * @return the bytes
         */
        public long value() {
            return value;
        }

        @Override
        public String toString() {
            return value + " bytes";
        }
    }
}
