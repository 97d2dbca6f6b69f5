/*
 * Implements the post-processing operation as a fixed pipeline: each stage receives the same
 * criteria plus the previous stage's output. Grouping uses a new PostGroupOperation on each call,
 * while sorting and limiting use the shared instances from BaseOperations.
 */
package com.solberix.direct.impl.procedure.operation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.operation.DataModelOperation;

/**
 * Groups, sorts and limits the data model in turn.
 */
public class TextControllerOperation implements DataModelOperation {
    @Override
    public DataModel operate(BaseCriteria criteria, DataModel data) {
        // Order matters: sorting follows grouping so it orders the grouped rows, and limiting
        // comes last so the rows kept are the first ones in sorted order.
        DataModel groupDataModel = handleGroup(criteria, data);
        DataModel orderDataModel = handleOrder(criteria, groupDataModel);
        return handleLimit(criteria, orderDataModel);
    }

    private DataModel handleOrder(BaseCriteria criteria, DataModel groupDataModel) {
        return BaseOperations.SORT.operate(criteria, groupDataModel);
    }

    private DataModel handleGroup(BaseCriteria criteria, DataModel dataModel) {
        return new PostGroupOperation().operate(criteria, dataModel);
    }

    private DataModel handleLimit(BaseCriteria criteria, DataModel groupDataModel) {
        return BaseOperations.LIMIT.operate(criteria, groupDataModel);
    }
}
