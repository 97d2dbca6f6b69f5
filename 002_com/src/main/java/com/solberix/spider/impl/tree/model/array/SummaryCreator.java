/*
 * Produces an array of Summary objects in one create call.
 */
package com.solberix.spider.impl.tree.model.array;

public interface SummaryCreator {
    Summary[] create();
}
