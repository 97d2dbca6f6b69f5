/*
 * A merge-and-write step; when merge() returns false, MergeWriteUtils tries another step.
 */
package com.solberix.spider.common.mergewrite;

public interface MergeWriteOperation {
    boolean merge();
}
