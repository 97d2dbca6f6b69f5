/*
 * Builds its result from the next step's data model tree through the given operation and tag,
 * passing the criteria downstream unchanged.
 */
package com.solberix.direct.impl.direct.hyper.procedure.contoller;

import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;

public class DirectTreeControllerFilterProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModelTree, Tree> {

    public DirectTreeControllerFilterProcedure(Operation<HyperCriteria, DataModelTree, Tree> operation, Tag tag) {
        super(operation, tag);
    }

    @Override
    public HyperCriteria nextCriteria(HyperCriteria criteria) {
        return criteria;
    }
}
