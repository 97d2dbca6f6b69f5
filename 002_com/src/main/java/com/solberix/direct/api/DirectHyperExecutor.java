/*
 * Executor whose criteria type is fixed to HyperCriteria, with the result type left generic.
 */
package com.solberix.direct.api;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public interface DirectHyperExecutor<RESULT>
        extends DirectExecutor<RESULT, HyperCriteria> {
}
