/*
 * Maps each node of a DataModelTree to its column and position. The key is a TreeGroupInfo built
 * from the values on the path from the root to that node, and the empty path maps to (0, 0). A
 * single list is shared across the depth-first walk: each node's value is appended before the node
 * is recorded and removed after its subtree. Every TreeGroupInfo receives that same list object.
 */
package com.solberix.spider.impl.tree.utils;

import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.tree.model.ReduceColumnTree;
import com.solberix.spider.impl.tree.model.array.TreeGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeGroupInfoUtils {
    public static Map<TreeGroupInfo, RectangularCoordinate> throughTree(DataModelTree tree, int expandSize) {
        // Passes getDimensionSize() minus expandSize to ReduceColumnTree.create before walking;
        // for example, 4 dimensions with expandSize 1 give 3.
        return throughTree(ReduceColumnTree.create(tree, tree.getDimensionSize() - expandSize));
    }

    public static Map<TreeGroupInfo, RectangularCoordinate> throughTree(DataModelTree tree) {
        Map<TreeGroupInfo, RectangularCoordinate> map = new HashMap<>();
        map.put(new TreeGroupInfo(new ArrayList<>()), new RectangularCoordinate(0, 0));
        throughTree(map, tree, new ArrayList<>());
        return map;
    }

    private static void throughTree(Map<TreeGroupInfo, RectangularCoordinate> map, DataModelTree tree, List<Object> list) {
        for (int i = 0; i < tree.getSize(); i++) {
            DataModelTree yNode = tree.getNode(i);
            list.add(yNode.getValue());
            map.put(new TreeGroupInfo(list), new RectangularCoordinate(yNode.getColumn(), yNode.getPos()));
            if (yNode.getSize() > 0) {
                throughTree(map, yNode, list);
            }
            // Removing the last value restores the parent's path before the next sibling is
            // visited.
            list.remove(list.size() - 1);
        }
    }
}
