/*
 * Pipeline stage from HyperCriteria to DataModel that adds no behaviour of its own: it only hands
 * the given Operation and Tag to AbstractPipeTagProcedure, so all it does comes from that base
 * class and the operation.
 */
package com.solberix.direct.impl.direct.hyper.procedure.multi;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;

public class DirectPostGroupProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModel, DataModel> {
    public DirectPostGroupProcedure(Operation<HyperCriteria, DataModel, DataModel> operation, Tag tag) {
        super(operation, tag);
    }
}
