/*
 * Reduce-stage variant: the constructor fixes the stage flag to true.
 */
package com.solberix.spider.algorithm.function;

/**
 * Merges the partial groups of the parts, grouping the same way as IntHashGroupMapFunction.
 */
public class IntHashGroupReduceFunction extends IntHashGroupMapFunction {

    public IntHashGroupReduceFunction() {
        super(true);
    }
}
