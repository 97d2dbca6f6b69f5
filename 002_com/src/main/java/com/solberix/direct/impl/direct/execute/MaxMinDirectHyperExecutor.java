/*
 * Produces a Tree for max/min queries through the same group procedure that
 * GroupDirectHyperExecutor calls, so both executors follow one code path for a given criteria.
 */
package com.solberix.direct.impl.direct.execute;

import com.solberix.api.model.Tree;
import com.solberix.direct.api.DirectHyperExecutor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.DirectHyperProcedures;

public class MaxMinDirectHyperExecutor implements DirectHyperExecutor<Tree> {
    @Override
    public Tree execute(HyperCriteria criteria) {
        return DirectHyperProcedures.hyperGroupProcedure().process(criteria);
    }
}
