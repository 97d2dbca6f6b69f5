/*
 * Contract for building up reported memory use and signalling once a limit is passed.
 */
package com.solberix.spider.restriction;

import com.solberix.mem.CalculateMemory;

public interface SummaryMemoryRestriction extends CalculateMemory {

    void reportIncrease(long deltaBytes);

    long reportObj(Object toReport, long lastBytes);

    boolean isSingleMap();

}
