/*
 * Holds one shared, stateless task whose addSlice runs slice.process() directly, so processing is
 * synchronous and its exceptions reach the caller of addSlice.
 */
package com.solberix.api.data.slice;

/**
 * The task slices are processed by.
 */
public class CompressTaskFactory {

    private static final CompressTask DEFAULT = new CompressTask() {
        @Override
        public void addSlice(Slice slice) {
            slice.process();
        }
    };

    private CompressTaskFactory() {
    }

    /**
     * Processes each slice at once, in the adding thread.
     */
    public static CompressTask getDefaultTask() {
        return DEFAULT;
    }
}
