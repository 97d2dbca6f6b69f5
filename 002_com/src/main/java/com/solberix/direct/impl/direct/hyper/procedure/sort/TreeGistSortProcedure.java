/*
 * A pipeline stage that handles gist sort orders for a grouped tree. If the downstream stages
 * report that they handle this tag, it only passes the call through. Otherwise, when the criteria
 * hold gist orders, it expands the criteria with MIN or MAX summaries, has the downstream stage
 * build the tree, and sorts that tree. With no gist orders, the criteria go downstream unchanged.
 */
package com.solberix.direct.impl.direct.hyper.procedure.sort;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.fr.log.FineLoggerFactory;

public class TreeGistSortProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModelTree, DataModelTree> {
    public TreeGistSortProcedure() {
        // No operation is given, because the sorting is done by GistOrderHyperCriteriaHandler.
        super(null, Tags.TREESORTGIST);
    }

    @Override
    public DataModelTree process(HyperCriteria criteria) {
        // Asks the downstream stages which tags they cover. If they already cover this stage's
        // tag, the work is left to them.
        Tag tag = next.handleTag(nextCriteria(criteria));
        GistOrderHyperCriteriaHandler handler = new GistOrderHyperCriteriaHandler();
        if (tag.contains(this.tag)) {
            return castResult(next.process(nextCriteria(criteria)));
        } else if (handler.hasBIGistOrder(criteria)) {
            HyperCriteria expandBiCriteria = handler.expandHyperCriteriaByGistOrder(criteria);
            // The expanded criteria, not the original, must reach the downstream stage, so that
            // the tree has the extra summary columns that sortGist reads.
            DataModelTree tree = next.process(expandBiCriteria);
            long start = System.currentTimeMillis();
            DataModelTree result = handler.sortGist(tree, expandBiCriteria);
            FineLoggerFactory.getLogger().debug("{} time: {}ms", this.tag.toString(), System.currentTimeMillis() - start);
            return result;
        }
        return next.process(criteria);
    }
}
