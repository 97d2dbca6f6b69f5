/*
 * Applies the criteria's limit and offset by wrapping the data model in a LimitDataModel; with no
 * limit or no data model, the input is returned unchanged.
 */
package com.solberix.impl.procedure.operation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.operation.DataModelOperation;
import com.solberix.impl.datamodel.LimitDataModel;

/**
 * Keeps the rows of the query's limit.
 */
public class LimitOperation implements DataModelOperation {

    @Override
    public DataModel operate(BaseCriteria criteria, DataModel dataModel) {
        Limit limit = criteria.getLimit();
        if (limit == null || dataModel == null) {
            return dataModel;
        }
        return LimitDataModel.create(dataModel, limit.getLimit(), limit.getOffset());
    }
}
