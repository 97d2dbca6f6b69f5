/*
 * Contract for filter strategies: match selects one, pruneFilter strips filters, operator applies
 * them to the result.
 */
package com.solberix.direct.impl.direct.hyper.procedure.filter.strategy;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public interface HyperFilterProcessor<R> {

    boolean match(HyperCriteria criteria);

    HyperCriteria pruneFilter(HyperCriteria criteria);

    R operator(HyperCriteria criteria, R result);
}
