/*
 * Sort step run on rows already read: it hands off to the shared sort operation only when there is
 * something to sort by.
 */
package com.solberix.direct.impl.procedure.operation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.operation.DataModelOperation;
import com.solberix.utils.CollectionUtils;

/**
 * Sorts a data model by the criteria's orders once the rows have been read and grouped; a criteria without
 * orders leaves the model as it is.
 */
public class PostSortOperation implements DataModelOperation {

    @Override
    public DataModel operate(BaseCriteria criteria, DataModel data) {
        // A null criteria, or one with no orders, gets back the same model object, unsorted and
        // not copied.
        if (criteria == null || CollectionUtils.isEmpty(criteria.getOrders())) {
            return data;
        }
        return BaseOperations.SORT.operate(criteria, data);
    }
}
