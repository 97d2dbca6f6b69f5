/*
 * A pipe procedure that runs the next procedure and, when the criteria ask for grouping, regroups
 * the resulting data model.
 */
package com.solberix.spider.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.datamodel.operation.group.GroupUtils;
import com.solberix.api.datamodel.operation.group.SimpleGroupParseUtils;
import com.solberix.api.model.DataModel;
import com.solberix.impl.datamodel.DefineTypeDataModel;
import com.solberix.impl.datamodel.operation.group.GroupOperationImpl;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.utils.BaseCriteriaUtils;

public class PostGroupProcedure extends AbstractPipeTagProcedure<BaseCriteria, BaseCriteria, DataModel, DataModel> {

    @Override
    public DataModel process(BaseCriteria baseCriteria) {
        // The downstream result is fetched before grouping is decided, so it is computed in either
        // case.
        DataModel dataModel = next.process(baseCriteria);
        if (!GroupUtils.needGroup(baseCriteria)) {
            return dataModel;
        }
        dataModel = new GroupOperationImpl().group(dataModel, SimpleGroupParseUtils.parsePostGroup(baseCriteria));
        // The grouped model is wrapped so that its columns report the result types taken from the
        // criteria.
        return new DefineTypeDataModel(dataModel, BaseCriteriaUtils.getResultTypes(baseCriteria));
    }

}
