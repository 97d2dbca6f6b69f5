/*
 * Collects detail rows while a tree walk visits nodes. Each leaf's row set goes to a
 * DetailContainer along with the number of rows still needed, and the count it returns becomes the
 * new need. Once need reaches zero, later nodes are skipped, and get builds the data model from
 * the rows taken.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;
import com.solberix.spider.model.ArraySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;

/**
 * Used with a depth-first traversal of a detail sort tree: takes the rows of the leaves, in the
 * order the leaves are met (which is sort order), until limit rows are taken. The result has one
 * column per dimension of the context.
 */
public class NodeCollectRowAction implements NodeAction<SpiderDataModel> {
    private final DetailContainer container;
    /**
     * Counts down from the context limit as the container takes rows.
     */
    private int need;

    public NodeCollectRowAction(DetailContext context) {
        // With no dimension container there are no output columns: every node is ignored and get
        // returns a model with zero columns.
        this.container = context.getDimensionContainer() == null ? null : new DetailContainer(context.getDimensionContainer());
        this.need = context.limit();
    }

    @Override
    public void actionPerform(Node node) {
        if (container == null || need <= 0) {
            return;
        }
        // Only leaves with at least one row are passed on. Inner nodes and empty leaves are
        // skipped.
        if (node.getSize() == 0 && node.getGVI() != null && node.getGVI().count() > 0) {
            need = container.accept(node.getGVI(), need);
        }
    }

    @Override
    public SpiderDataModel get() {
        if (container == null) {
            return ArraySpiderDataModel.array(new Columnar[0]);
        }
        return container.get();
    }
}
