/*
 * Always rewrites the criteria with JoinTransformer.handleJoin and passes the result on, without
 * asking the next procedure for its tag; the procedure carries the JOIN tag.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.direct.helper.JoinTransformer;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.tag.Tags;

public class JoinProcedureV2 extends DataModelProcedure {


    JoinProcedureV2() {
        super(null, Tags.JOIN);
    }

    @Override
    public DataModel process(BaseCriteria baseCriteria) {
        BaseCriteria handleJoin = JoinTransformer.handleJoin(baseCriteria);
        return castResult(next.process(handleJoin));
    }
}
