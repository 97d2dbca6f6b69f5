/*
 * Runs a query criteria against a direct SQL source. Criteria that are null or have no projections
 * get an empty data model. Otherwise a DirectSourceEngine is chosen for the criteria and runs it
 * after SqlCriteriaUpdater has rewritten it. handleTag lists the operations this procedure
 * accepts.
 */
package com.solberix.direct.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.direct.SqlCriteriaUpdater;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.selector.api.DirectSourceEngine;
import com.solberix.selector.api.DirectSourceEngineFactory;
import com.solberix.utils.CollectionUtils;

public class SqlProcedure implements TagProcedure<BaseCriteria, DataModel> {
    @Override
    public DataModel process(BaseCriteria criteria) {
        // A null criteria, or one with no projections, returns an empty model before any engine
        // lookup is made.
        if (criteria == null || CollectionUtils.isEmpty(criteria.getProjections())) {
            return EmptyDataModel.create();
        }
        DirectSourceEngine engine = DirectSourceEngineFactory.INSTANCE.engine(criteria);
        if (engine == null) {
            // When no engine fits the criteria, the call fails here and no model is returned.
            throw new UnsupportedOperationException();
        }
        // The engine gets the updated criteria, not the one passed in.
        return engine.execute(nextCriteria(criteria));
    }

    private BaseCriteria nextCriteria(BaseCriteria criteria) {
        return SqlCriteriaUpdater.INSTANCE.update(criteria);
    }

    @Override
    public Tag handleTag(BaseCriteria criteria) {
        return Tag.make()
                .add(Tags.PROJECT)
                .add(Tags.FILTER)
                .add(Tags.GROUP)
                .add(Tags.DATA_MODEL_CALCULATE)
                .add(Tags.SORT)
                .add(Tags.DATE_FILTER)
                .add(Tags.CUSTOM_GROUP)
                .add(Tags.LIMIT)
                .add(Tags.SQUARE)
                .add(Tags.GROUP_LIMIT);
    }
}
