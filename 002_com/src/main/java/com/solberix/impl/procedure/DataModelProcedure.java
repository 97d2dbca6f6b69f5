/*
 * Routes process through the overridable realProcess, so a subclass that overrides realProcess
 * changes what process returns; by default it defers to the base class's realProcess.
 */
package com.solberix.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;

/**
 * A pipeline step over data models: the next step reads the query, this one applies its
 * operation (when it has one) to the result. Subclasses change the work in {@link #realProcess}.
 */
public class DataModelProcedure extends AbstractPipeTagProcedure<BaseCriteria, BaseCriteria, DataModel, DataModel> {

    public DataModelProcedure(Operation<BaseCriteria, DataModel, DataModel> operation, Tag tag) {
        super(operation, tag);
    }

    @Override
    public DataModel process(BaseCriteria criteria) {
        return realProcess(criteria);
    }

    protected DataModel realProcess(BaseCriteria criteria) {
        return super.realProcess(criteria);
    }
}
