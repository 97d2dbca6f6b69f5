/*
 * Returns the data model held by a SourceEntity and accepts no other kind of entity. Any other
 * entity, or none, raises UnsupportedEngineException naming its alias, with null in the message
 * when the criteria carry no entity.
 */
package com.solberix.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.model.DataModel;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.procedure.TagProcedure;

/**
 * The end of a pipeline: the rows of the query's entity, read by the entity itself. It does none
 * of the query's steps, which the procedures before it apply.
 */
public class SourceProcedure implements TagProcedure<BaseCriteria, DataModel> {

    @Override
    public DataModel process(BaseCriteria criteria) {
        Entity entity = criteria.getEntity();
        if (entity instanceof SourceEntity) {
            return ((SourceEntity) entity).getDataModel();
        }
        throw new UnsupportedEngineException("entity " + (entity == null ? null : entity.getAlias()) + " cannot read its own rows");
    }
}
