/*
 * Redeclares Spark's estimatedSize hook under the engine's own type, which SizeOfEstimator checks
 * for.
 */
package com.solberix.mem.model;

/**
 * An object that gives its own size estimate, so that the estimators (the engine's and Spark's) do
 * not walk its fields.
 */
public interface KnownSizeEstimation extends org.apache.spark.util.KnownSizeEstimation {

    @Override
    long estimatedSize();
}
