/*
 * Runs the query against the source engine chosen for the criteria and calls no further procedure.
 * Criteria whose entity has no fields yield an empty model. Criteria with a fixed formula are
 * first turned into a table through the direct core service, and that table is executed in place
 * of the criteria.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.Table;
import com.solberix.api.model.DataModel;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.selector.FixedHelper;
import com.solberix.selector.QueryHandler;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectSourceEngine;
import com.solberix.selector.api.DirectSourceEngineFactory;
import com.solberix.utils.CollectionUtils;

public class AnalysisProcedure implements TagProcedure<BaseCriteria, DataModel> {
    @Override
    public DataModel process(BaseCriteria criteria) {
        if (CollectionUtils.isEmpty(criteria.getEntity().getFields())) {
            //no fields need calculate
            return EmptyDataModel.create();
        }
        // The engine is chosen from the original criteria even when a table is executed.
        DirectSourceEngine sourceEngine = DirectSourceEngineFactory.INSTANCE.engine(criteria);
        if (FixedHelper.hasFixedFormula(criteria)) {
            DirectCriteria directCriteria = new QueryHandler().buildDirectCriteria(criteria);
            Table table = DirectCoreServiceFactory.engine().toTable(directCriteria);
            return sourceEngine.execute(table);
        }
        return sourceEngine.execute(criteria);
    }

    @Override
    public Tag handleTag(BaseCriteria criteria) {
        return Tag.make();
    }
}
