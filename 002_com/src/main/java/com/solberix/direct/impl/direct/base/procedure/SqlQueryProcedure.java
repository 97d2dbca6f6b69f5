/*
 * Runs a criteria against its data source and returns a data model. A null criteria, or one with
 * neither summaries nor groups, yields an empty model without touching the cache. Otherwise a
 * pipeline is built on each call, starting with the shared cache procedure and ending in a step
 * that turns the criteria into a Table and runs it on a source engine chosen for that table.
 */
package com.solberix.direct.impl.direct.base.procedure;

import com.solberix.api.criterion.Table;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.procedure.Procedures;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.selector.api.DirectCoreService;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectSourceEngine;
import com.solberix.selector.api.DirectSourceEngineFactory;
import com.solberix.utils.CollectionUtils;

public class SqlQueryProcedure implements TagProcedure<DirectCriteria, DataModel> {

    @Override
    public DataModel process(DirectCriteria criteria) {
        // && binds tighter than ||, so a criteria that has only groups or only summaries still
        // runs.
        if (criteria == null
                || CollectionUtils.isEmpty(criteria.getSummaries())
                && CollectionUtils.isEmpty(criteria.getGroups())) {
            return EmptyDataModel.create();
        }
        return (DataModel) ProcedureBuilderFactory.begin(Procedures.getCacheProcedure())
                .end((directCriteria -> {
                    DirectCoreService engine = DirectCoreServiceFactory.engine();
                    Table table = engine.toTable((DirectCriteria) directCriteria);
                    // The source engine is picked per table, so different queries can run on
                    // different engines.
                    DirectSourceEngine sourceEngine = DirectSourceEngineFactory.INSTANCE.engine(table);
                    return sourceEngine.execute(table);
                })).process(criteria);
    }
}
