/*
 * Applies the same post-grouping step as PostGroupProcedure, but as an operation on a data model
 * handed in by the caller rather than one produced by a next procedure.
 */
package com.solberix.spider.impl.procedure.operation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.datamodel.operation.group.GroupUtils;
import com.solberix.api.datamodel.operation.group.SimpleGroupParseUtils;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.operation.DataModelOperation;
import com.solberix.impl.datamodel.DefineTypeDataModel;
import com.solberix.impl.datamodel.operation.group.GroupOperationImpl;
import com.solberix.utils.BaseCriteriaUtils;

public class TreePostGroupOperation implements DataModelOperation {

    @Override
    public DataModel operate(BaseCriteria baseCriteria, DataModel dataModel) {
        // Without grouping, the input model is returned as it is, with no type wrapping.
        if (!GroupUtils.needGroup(baseCriteria)) {
            return dataModel;
        }
        dataModel = new GroupOperationImpl().group(dataModel, SimpleGroupParseUtils.parsePostGroup(baseCriteria));
        return new DefineTypeDataModel(dataModel, BaseCriteriaUtils.getResultTypes(baseCriteria));
    }
}
