package com.solberix.api.procedure.operation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.operation.Operation;

/**
 * A step that turns the data model read for a query into another one (group, sort, limit...).
 */
public interface DataModelOperation extends Operation<BaseCriteria, DataModel, DataModel> {
}
