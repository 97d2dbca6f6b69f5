/*
 * Pipeline stage over DataModelTree results whose operation and tag are both supplied by the
 * caller; it forwards the BICriteria to the next stage unchanged.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;

public class GroupTreeFilterProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {
    public GroupTreeFilterProcedure(Operation<BICriteria, DataModelTree, DataModelTree> tagOperation, Tag tag) {
        super(tagOperation, tag);
    }

    @Override
    public BICriteria nextCriteria(BICriteria current) {
        return current;
    }
}
