/*
 * Applies gist ordering. When the criteria carries a gist order and the next stage's tag lacks
 * TREESORTGIST, the criteria is expanded for that order and run downstream, and the returned tree
 * is sorted by the handler. Otherwise the criteria passes through unchanged.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.tree.order.GistOrderBICriteriaHandler;
import com.fr.log.FineLoggerFactory;

public class TreeGistSortProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {

    public TreeGistSortProcedure() {
        super(null, Tags.TREESORTGIST);
    }


    @Override
    public DataModelTree process(BICriteria tBICriteria) {
        Tag tag = next.handleTag(nextCriteria(tBICriteria));
        GistOrderBICriteriaHandler gistHandler = new GistOrderBICriteriaHandler();
        if (tag.contains(this.tag)) {
            return castResult(next.process(nextCriteria(tBICriteria)));
        } else if (gistHandler.hasBIGistOrder(tBICriteria)) {
            BICriteria expandBiCriteria = gistHandler.expandBiCriteriaByGistOrder(tBICriteria);
            DataModelTree dataSource = next.process(expandBiCriteria);
            // The timing covers only sortGist, not the downstream query.
            long currentTime = System.currentTimeMillis();
            // Sorting uses the expanded criteria, the one the tree was actually built from.
            DataModelTree result = gistHandler.sortGist(dataSource, expandBiCriteria);
            FineLoggerFactory.getLogger().debug("{} time: {}ms", this.tag.toString(), (System.currentTimeMillis() - currentTime));
            return result;
        } else {
            return next.process(tBICriteria);
        }
    }

}
