/*
 * A pipeline stage that sorts a grouped tree according to the criteria's orders. If the downstream
 * stages report that they handle the sort tag, it passes the call through. Otherwise it adds any
 * summaries that dimension-by-measure orders need, has the downstream stage build the tree from
 * those criteria, and applies the SORT operation to the result, logging the time taken.
 */
package com.solberix.direct.impl.direct.hyper.procedure.sort;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.operation.DirectHyperOperations;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.fr.log.FineLoggerFactory;

public class TreeSortProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModelTree, DataModelTree> {

    public TreeSortProcedure() {
        super(DirectHyperOperations.SORT, Tags.TREE_SORT);
    }

    @Override
    public DataModelTree process(HyperCriteria criteria) {
        // If a downstream stage already covers the sort tag, sorting here would repeat its work.
        Tag tag = next.handleTag(nextCriteria(criteria));
        if (tag.contains(this.tag)) {
            return castResult(next.process(nextCriteria(criteria)));
        } else {
            // The extended criteria serve both for building the tree and for the sort operation,
            // so the column indexes used by the sort match the tree.
            HyperCriteria expandBiCriteria = HyperSortUtil.extendSort(criteria);
            DataModelTree process = next.process(expandBiCriteria);
            long start = System.currentTimeMillis();
            DataModelTree operate = operation.operate(expandBiCriteria, process);
            FineLoggerFactory.getLogger().debug("{} time: {}ms", this.tag.toString(), System.currentTimeMillis() - start);
            return operate;
        }
    }
}
