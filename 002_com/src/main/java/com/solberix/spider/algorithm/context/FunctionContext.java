/*
 * Read-only view of the parts of one query plan and the memory controller that goes with it.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.spider.algorithm.function.MemoryController;

public interface FunctionContext {
    Select select();

    Where where();

    Group group();

    Order order();

    Limit limit();

    Restriction restriction();

    MemoryController memoryController();
}
