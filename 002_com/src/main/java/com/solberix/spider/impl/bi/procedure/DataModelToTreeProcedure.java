/*
 * Pipeline stage tagged TREE_MAKER that hands the base criteria of a BICriteria to the next stage,
 * which yields a DataModel, and leaves building the DataModelTree to the Operation given at
 * construction.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tags;

public class DataModelToTreeProcedure extends AbstractPipeTagProcedure<BICriteria, BaseCriteria, DataModel, DataModelTree> {
    public DataModelToTreeProcedure(Operation<BICriteria, DataModel, DataModelTree> tagOperation) {
        super(tagOperation, Tags.TREE_MAKER);
    }

    @Override
    public BaseCriteria nextCriteria(BICriteria current) {
        return current.getBaseCriteria();
    }
}
