/*
 * Looks up aggregate functions by formula function name across DefaultAggFunction, matching
 * case-insensitively. getAggFunction throws UnsupportedEngineException for an unknown name, while
 * isAggFunction returns false.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.exception.UnsupportedEngineException;

class AggFunctionManager {
    public static BasicAggregateFunction getAggFunction(String name) {
        for (DefaultAggFunction functionName : DefaultAggFunction.values()) {
            if (functionName.accept(name)) {
                return functionName.getFunction();
            }
        }
        throw new UnsupportedEngineException();
    }
    public static boolean isAggFunction(String name){
        for (DefaultAggFunction functionName : DefaultAggFunction.values()) {
            if (functionName.accept(name)) {
                return true;
            }
        }
        return false;
    }
}
