/*
 * Wraps the query tree in a chain of nodes, one for each parent value, and pairs the result with
 * the selected values. parse creates a root labelled "root@9527". With parents, getTreeByParent
 * builds the chain under that root and attaches the query tree's top-level nodes below its deepest
 * node. Without parents, the query tree is used as it is. Either way the result is a
 * SelectedValuesAddedTree over a MapSelectedValuesTree built from selectValueMap.
 */
package com.solberix.dashboard.impl.widget.output;

import com.solberix.api.model.Tree;
import com.solberix.base.impl.executor.model.MapSelectedValuesTree;
import com.solberix.base.impl.executor.model.SelectedValuesAddedTree;
import com.solberix.base.impl.executor.model.SimpleTree;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class SelectValueTreeExpendHelper {
    private SimpleTree queryTree;
    private String[] parents;
    private Map<Object, LinkedHashMap> selectValueMap = new LinkedHashMap<Object, LinkedHashMap>();

    public SelectValueTreeExpendHelper(SimpleTree queryTree, String[] parents, Map<Object, LinkedHashMap> selectValueMap) {
        this.queryTree = queryTree;
        this.parents = parents;
        this.selectValueMap = selectValueMap;
    }

    public Tree parse() {
        Tree mapSelectedValuesTree = new MapSelectedValuesTree(null, selectValueMap);
        SimpleTree simpleTree = new SimpleTree("root@9527");
        Stack<SimpleTree> stack = new Stack<SimpleTree>();
        stack.push(simpleTree);
        if (parents != null) {
            return getTreeByParent(mapSelectedValuesTree, simpleTree, stack, queryTree);
        } else {
            return new SelectedValuesAddedTree(null, queryTree, mapSelectedValuesTree);
        }
    }

    private Tree getTreeByParent(Tree mapSelectedValuesTree, SimpleTree simpleTree, Stack<SimpleTree> stack, SimpleTree resultTree) {
        for (String parent : parents) {
            SimpleTree simpleChild = new SimpleTree(parent);
            // The stack holds one node, the current tail of the chain: each parent value is added
            // under the tail and becomes the new tail, so parents {"A","B"} give root → A → B.
            if (!stack.isEmpty()) {
                SimpleTree stackParent = stack.pop();
                stackParent.addChild(simpleChild);
            }
            stack.push(simpleChild);
        }
        // What remains is the deepest parent node, or the root itself if parents is empty; only
        // the query tree's top-level nodes are moved under it, not its own root.
        SimpleTree deepChild = stack.pop();
        for (int i = 0; i < resultTree.getSize(); i++) {
            deepChild.addChild(resultTree.getNode(i));
        }
        return new SelectedValuesAddedTree(null, simpleTree, mapSelectedValuesTree);
    }
}
