/*
 * Pipe procedure over BICriteria and DataModelTree whose behavior comes from the operation and tag
 * passed in; the criteria reaches the next stage unchanged.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;

public class TreeProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {

    public TreeProcedure(Operation<BICriteria, DataModelTree, DataModelTree> tagOperation, Tag tag) {
        super(tagOperation, tag);
    }

    /**
     * Returns the same criteria object rather than a derived one.
     */
    @Override
    public BICriteria nextCriteria(BICriteria criteria) {
        return criteria;
    }

}
