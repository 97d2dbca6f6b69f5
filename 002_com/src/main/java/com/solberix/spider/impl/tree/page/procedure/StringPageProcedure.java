/*
 * Gets the full tree from the next procedure in the pipe, then applies the configured operation
 * with the same criteria to cut out the page to return.
 */
package com.solberix.spider.impl.tree.page.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;

/**
 * 分页功能，用于把子节点树分页的功能
 */
public class StringPageProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, Tree> {
    public StringPageProcedure(Operation<BICriteria, DataModelTree, Tree> tagOperation, Tag tag) {
        super(tagOperation, tag);
    }

    @Override
    public Tree process(BICriteria biCriteria) {
        DataModelTree tree = next.process(biCriteria);
        // The page is returned without any timing or logging.
        return operation.operate(biCriteria, tree);
    }
}
