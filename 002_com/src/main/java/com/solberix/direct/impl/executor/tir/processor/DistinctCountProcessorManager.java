/*
 * Chooses the tree processor for distinct-count expansion. DistinctCountExpandProcessor is tried
 * before EmptyTierProcessor, and the first that accepts the criteria is returned. If neither
 * accepts, a new EmptyTierProcessor is returned.
 */
package com.solberix.direct.impl.executor.tir.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.spider.impl.executor.tier.processor.EmptyTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.TreeTierProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class DistinctCountProcessorManager {
    /**
     * Filled once at class load and shared by all callers; list order sets priority.
     */
    private static final List<TreeTierProcessor> processors = new ArrayList<>();

    static {
        processors.add(new DistinctCountExpandProcessor());
        processors.add(new EmptyTierProcessor());
    }

    public static TreeTierProcessor getProcessor(BICriteria finalCriteria) {
        Optional<TreeTierProcessor> first = processors.stream().filter(treeTireProcessor -> treeTireProcessor.accept(finalCriteria)).findFirst();
        if (first.isPresent()) {
            return first.get();
        }
        //返回一个不做任何操作的Processor
        return new EmptyTierProcessor();
    }
}
