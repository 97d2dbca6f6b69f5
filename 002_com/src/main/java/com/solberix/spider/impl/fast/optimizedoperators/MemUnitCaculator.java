/*
 * Hook through which an operator adds its base memory estimate.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

public interface MemUnitCaculator {
    void calBaseMemUnitCost();
}
