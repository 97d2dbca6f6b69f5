/*
 * Turns one selector node into a table built over the base table, and wraps it with the node's
 * groups and a lookup from dimension to column alias. The lookup is filled from the node's group
 * and summary aliases before TableCreatorFactory picks the creator that builds the table. The
 * filter architecture that is passed in goes to the superclass.
 */
package com.solberix.selector.translator.helper;

import com.solberix.api.criterion.Table;
import com.solberix.selector.api.FilterArchitecture;
import com.solberix.selector.api.FilterArchitectureImpl;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.node.TableCreatorFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorTreeTableCreator extends FilterArchitectureImpl {
    private final Table baseTable;
    private final SelectorNode selectorNode;

    public SelectorTreeTableCreator(Table baseTable, SelectorNode selectorNode, FilterArchitecture filterArchitecture) {
        super(filterArchitecture);
        this.baseTable = baseTable;
        this.selectorNode = selectorNode;
    }

    public TableMergeHelper.TableWrapper create() {
        // Only a null node is rejected; a node with no groups or summaries gets through.
        if (selectorNode == null) {
            throw new IllegalArgumentException("selectorNodes must be not empty!");
        }
        // HashMap keyed by dimension equality, so findAlias::get returns null for a dimension that
        // is not in the node. If a summary equals a group, the summary alias wins because it is
        // put later.
        Map<Dimension, String> findAlias = new HashMap<>();
        for (Dimension group : selectorNode.getGroups()) {
            findAlias.put(group, selectorNode.getGroupColumnAlias(group));
        }
        List<AggDimension> summaries = selectorNode.getSummaries();
        for (AggDimension summary : summaries) {
            String summaryAlias = selectorNode.getSummaryColumnAlias(summary);
            findAlias.put(summary, summaryAlias);
        }
        Table nodeTable = TableCreatorFactory.create(selectorNode).create(selectorNode, baseTable);
        return new TableMergeHelper.TableWrapper(nodeTable, selectorNode.getGroups(), findAlias::get);
    }
}
