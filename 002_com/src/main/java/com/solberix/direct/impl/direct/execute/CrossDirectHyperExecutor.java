/*
 * Runs a hyper query that yields a Cross: each execute call obtains the cross procedure from
 * DirectHyperProcedures and returns the result of processing the given criteria.
 */
package com.solberix.direct.impl.direct.execute;

import com.solberix.api.model.Cross;
import com.solberix.direct.api.DirectHyperExecutor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.DirectHyperProcedures;

public class CrossDirectHyperExecutor implements DirectHyperExecutor<Cross> {

    @Override
    public Cross execute(HyperCriteria criteria) {
        return DirectHyperProcedures.hyperCrossProcedure().process(criteria);
    }
}
