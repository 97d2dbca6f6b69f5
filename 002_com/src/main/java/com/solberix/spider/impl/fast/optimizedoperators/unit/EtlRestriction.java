/*
 * Contract with one size-based check and two checks on in-memory data, an inner one and a result
 * one.
 */
package com.solberix.spider.impl.fast.optimizedoperators.unit;

public interface EtlRestriction {
    void restrict(int rowSize, int colSize, int indexRatio, long memAlreadyCost);

    void restrictInner(Object memoryData);

    void restrictResult(Object memoryData);
}
