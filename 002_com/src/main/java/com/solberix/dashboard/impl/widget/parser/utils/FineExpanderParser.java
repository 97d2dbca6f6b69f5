/*
 * Converts a tree of FineExpander nodes into a matching tree of NodeExpander nodes, keying each
 * child by its node's text. The public parse fills the root built in the constructor at depth 0,
 * and the private overload recurses with depth raised by one per level, passing the same header
 * flags to every node.
 */
package com.solberix.dashboard.impl.widget.parser.utils;

import com.solberix.dashboard.api.widget.expander.FineExpander;
import com.solberix.impl.bicriteria.expander.NodeExpander;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class FineExpanderParser {
    private List<FineExpander> fineExpanderList;
    private List<Boolean> headerExpander;
    private NodeExpander nodeExpander;

    public FineExpanderParser(List<FineExpander> fineExpanderList, List<Boolean> headerExpander) {
        this.fineExpanderList = fineExpanderList;
        this.headerExpander = headerExpander;
        nodeExpander = new NodeExpander(headerExpander, 0);
    }

    /**
     * Returns the constructor's root instance, so calling parse again adds the top-level children
     * to that same root; an empty list leaves the root with no children.
     */
    public NodeExpander parse() {
        if (CollectionUtils.isNotEmpty(fineExpanderList)) {
            for (FineExpander fineExpander : fineExpanderList) {
                String name = fineExpander.getText();
                nodeExpander.addChild(name, parse(fineExpander, 1));
            }

        }
        return nodeExpander;
    }

    private NodeExpander parse(FineExpander fineExpander, int depth) {

        // Leaf nodes still get a NodeExpander of their own, just with no children added.
        NodeExpander nodeExpander = new NodeExpander(headerExpander, depth);
        if (CollectionUtils.isNotEmpty(fineExpander.getChildren())) {
            for (FineExpander subExpander : fineExpander.getChildren()) {
                String name = subExpander.getText();
                nodeExpander.addChild(name, parse(subExpander, depth + 1));
            }
        }
        return nodeExpander;
    }
}
