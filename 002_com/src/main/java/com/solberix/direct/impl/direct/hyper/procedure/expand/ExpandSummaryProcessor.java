/*
 * An expand-and-adapt processor whose criteria are always HyperCriteria.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public interface ExpandSummaryProcessor<R> extends ExpandProcessor<HyperCriteria, R> {


}
