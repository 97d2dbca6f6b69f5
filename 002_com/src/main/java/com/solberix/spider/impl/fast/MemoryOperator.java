/*
 * One data step whose operate call computes and returns its output frame.
 */
package com.solberix.spider.impl.fast;

import com.solberix.spider.impl.fast.datamodel.DataFrame;

public interface MemoryOperator {
    DataFrame operate();
}
