/*
 * Runs a hyper query that yields a Tree: each call asks DirectHyperProcedures for the group
 * procedure and returns whatever its process produces for the criteria.
 */
package com.solberix.direct.impl.direct.execute;

import com.solberix.api.model.Tree;
import com.solberix.direct.api.DirectHyperExecutor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.DirectHyperProcedures;

public class GroupDirectHyperExecutor implements DirectHyperExecutor<Tree> {
    @Override
    public Tree execute(HyperCriteria criteria) {
        return DirectHyperProcedures.hyperGroupProcedure().process(criteria);
    }
}
