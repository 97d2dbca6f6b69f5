/*
 * Pipe procedure with a caller-supplied operation and tag, typed over BICriteria, DataModelTree
 * and Tree, that forwards its criteria to the next stage unchanged.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;

public class TreeControllerFilterProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, Tree> {
    public TreeControllerFilterProcedure(Operation<BICriteria, DataModelTree, Tree> tagOperation, Tag tag) {
        super(tagOperation, tag);
    }

    /**
     * Returns the same object, so the next stage sees exactly the criteria this stage received.
     */
    @Override
    public BICriteria nextCriteria(BICriteria criteria) {
        return criteria;
    }
}
