/*
 * Produces one page of a grouped tree from query criteria. The downstream stage first builds the
 * complete DataModelTree. The held operation then cuts the page out of it using the same criteria,
 * and only that operation's elapsed time is logged at debug level.
 */
package com.solberix.direct.impl.direct.hyper.procedure.page;

import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;
import com.fr.log.FineLoggerFactory;

public class GroupPageProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModelTree, Tree> {
    public GroupPageProcedure(Operation<HyperCriteria, DataModelTree, Tree> tagOperation, Tag tag) {
        super(tagOperation, tag);
    }

    @Override
    public Tree process(HyperCriteria criteria) {
        // The full tree must exist before paging, so the downstream stage is always called before
        // the operation.
        DataModelTree tree = next.process(criteria);
        long start = System.currentTimeMillis();
        Tree pageTree = operation.operate(criteria, tree);
        FineLoggerFactory.getLogger().debug("groupPage procedure time: {}ms", System.currentTimeMillis() - start);
        return pageTree;
    }
}
