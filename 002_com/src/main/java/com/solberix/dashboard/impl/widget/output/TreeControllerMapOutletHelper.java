/*
 * Builds a nested-map result for tree types 2, 3 and 5; hasNext stays false. Type 2 converts the
 * filtered tree with TreeOperator.transTreeToMap and keeps the entry under the "root@9527" label
 * that SelectValueTreeExpendHelper also uses. Types 3 and 5 copy the tree into maps keyed by each
 * node's string value, each mapping to the map of its children.
 */
package com.solberix.dashboard.impl.widget.output;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.base.impl.executor.model.SimpleTree;
import com.solberix.base.impl.executor.output.TreeOperator;
import com.solberix.dashboard.impl.result.TreeMapResult;
import com.solberix.exception.EngineException;

import java.util.HashMap;
import java.util.Map;

public class TreeControllerMapOutletHelper extends TreeControllerOutletHelper<Map> {

    protected TreeControllerMapOutletHelper(Tree tree, TreeOptions treeOptions) {
        super(tree, treeOptions);
    }

    @Override
    protected void init() {
        hasNext = false;
        items = new HashMap();
    }

    @Override
    protected void build() {
        switch (treeType) {
            case 2:
                // The selectedValues field is replaced by the adjusted map, and items refers to
                // that same map instance.
                selectedValues = getAdjustValues();
                items = selectedValues;
                break;
            case 3:
            case 5:
                parseSelectedData();
                break;
            default:
                throw new EngineException("Unsupported TreeType");
        }
    }

    @Override
    public TreeMapResult getResult() {
        return new TreeMapResult(items);
    }

    private Map<Object, Object> getAdjustValues() {
        return (Map) TreeOperator.transTreeToMap(SimpleTree.transfer(tree)).get("root@9527");

    }

    private void parseSelectedData() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        int floors = 0;
        //一个属性字段节点对应最多一个获取结果,key值和树值相对应
        for (int i = 0; i < tree.getSize(); i++) {
            Map<Object, Object> subMap = new HashMap<Object, Object>();
            // Top-level nodes are always kept, keyed by their string value or by null; only their
            // descendants go through the showNull filter.
            getTree(subMap, tree.getNode(i), floors);
            if (tree.getNode(i).getValue() != null) {
                map.put(tree.getNode(i).getValue().toString(), subMap);
            } else {
                map.put(null, subMap);
            }
        }
        items = map;
    }

    /**
     * Children of a top-level node are filtered with showNull[0]. Where it is true, null and ""
     * values are dropped with their already-built subtrees; otherwise null stays a null key.
     * Sibling values with the same string keep only the last subtree.
     */
    private void getTree(Map<Object, Object> map, Tree tree, int floors) {
        for (int i = 0; i < tree.getSize(); i++) {
            Map<Object, Object> subMap = new HashMap<Object, Object>();
            getTree(subMap, tree.getNode(i), floors + 1);
            Object value = tree.getNode(i).getValue();
            if (showNull[floors]) {
                if (value != null && !value.equals("")) {
                    map.put(value.toString(), subMap);
                }
            } else {
                map.put(value == null ? value : value.toString(), subMap);
            }
        }
    }


}
