/*
 * Applies the criteria's limit and offset to a flat data model, and passes the model through
 * untouched when no limit is set.
 */
package com.solberix.direct.impl.direct.hyper.procedure.operation;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.impl.datamodel.LimitDataModel;
import com.solberix.procedure.operation.Operation;

/**
 * 按limit截取数据，去掉offset之前的数据
 */
public class DirectLimitOperation implements Operation<HyperCriteria, DataModel, DataModel> {

    @Override
    public DataModel operate(HyperCriteria criteria, DataModel data) {
        if (criteria.getLimit() == null) {
            return data;
        }
        // The row count and the offset both come from the same limit object, so they are always
        // applied together.
        return LimitDataModel.create(data, criteria.getLimit().getLimit(), criteria.getLimit().getOffset());
    }
}
