/*
 * Reduce-stage variant: its constructor passes true as the stage flag.
 */
package com.solberix.spider.algorithm.function;

/**
 * Merges the partial groups of the parts, grouping the same way as ObjectHashGroupMapFunction.
 */
public class ObjectHashGroupReduceFunction extends ObjectHashGroupMapFunction {

    public ObjectHashGroupReduceFunction() {
        super(true);
    }
}
