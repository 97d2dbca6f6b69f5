/*
 * Cuts a query down to its entity and passes it to the next procedure. A fresh builder is used
 * rather than a copy, so projections, groups and every other criteria setting are left at the
 * builder's defaults.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.tag.Tag;

public class EmptyCriteriaProcedure extends DataModelProcedure {

    public EmptyCriteriaProcedure(Tag tag) {
        super(null, tag);
    }

    @Override
    public DataModel process(BaseCriteria baseCriteria) {
        return castResult(next.process(nextCriteria(baseCriteria)));
    }

    @Override
    public BaseCriteria nextCriteria(BaseCriteria criteria) {
        return new BaseCriteriaBuilder()
                .setEntity(criteria.getEntity())
                .build();
    }
}
