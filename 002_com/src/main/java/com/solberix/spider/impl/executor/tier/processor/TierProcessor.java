/*
 * Generic contract: accept tests a criteria, processor splits it, and operator merges the results.
 */
package com.solberix.spider.impl.executor.tier.processor;

import java.util.List;

public interface TierProcessor<C, R> {
    boolean accept(C bi);

    List<C> processor(C bi);

    R operator(TierProcessorUnit<R> unit);
}
