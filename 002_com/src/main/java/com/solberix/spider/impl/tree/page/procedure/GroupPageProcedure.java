/*
 * Gets the full group tree from the next procedure in the pipe, then applies the configured
 * operation with the same criteria to cut out the page to return. The time taken by the paging
 * step is logged at debug level.
 */
package com.solberix.spider.impl.tree.page.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;
import com.fr.log.FineLoggerFactory;

/**
 * 分页功能，用于把子节点树分页的功能
 */
public class GroupPageProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, Tree> {
    public GroupPageProcedure(Operation<BICriteria, DataModelTree, Tree> tagOperation, Tag tag) {
        super(tagOperation, tag);
    }

    @Override
    public Tree process(BICriteria biCriteria) {
        DataModelTree tree = next.process(biCriteria);
        // The clock starts after the upstream call, so the logged figure excludes building the
        // group tree.
        long timeStamp = System.currentTimeMillis();
        Tree pageTree = operation.operate(biCriteria, tree);
        FineLoggerFactory.getLogger().debug("groupPage procedure time: {}ms", (System.currentTimeMillis() - timeStamp));
        return pageTree;

    }
}
