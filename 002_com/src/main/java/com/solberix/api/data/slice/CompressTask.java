/*
 * Receives slices one at a time; what happens to each is up to the implementation.
 */
package com.solberix.api.data.slice;

/**
 * Processes the slices of results.
 */
public interface CompressTask {
    void addSlice(Slice slice);
}
