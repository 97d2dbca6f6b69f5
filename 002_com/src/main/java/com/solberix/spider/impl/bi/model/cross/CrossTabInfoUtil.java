/*
 * Builds lookup maps between cross-tab cell positions and the value paths that lead to them, by
 * walking an X dimension tree and a Y dimension tree depth-first. Each walk appends a node's value
 * to a shared x or y path list, records an entry, recurses into the node's children, then removes
 * the value, so the lists always hold the current root-to-node path. Both public entry points
 * record the grand-total cell first, then each Y node alone, each X node alone, and finally each X
 * node paired with each Y node. parseFilterCrossTab keys by position, parseCrossTab keys by path.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.tree.model.ReduceColumnTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrossTabInfoUtil {
    /**
     * Maps positions to path infos. Both path lists start with a null element, so every stored
     * path carries a leading null: an X child a crossed with a Y child b gets x path [null, a] and
     * y path [null, b]. The three walks share the two lists, so each one leaves them as it found
     * them before the next starts.
     */
    public static Map<CrossTabPosition, CrossTabInfo> parseFilterCrossTab(DataModelTree dimensionX,
                                                                          DataModelTree dimensionY) {
        Map<CrossTabPosition, CrossTabInfo> filterMap = new HashMap<CrossTabPosition, CrossTabInfo>();
        List<Object> xColumnIndexList = new ArrayList<Object>();
        List<Object> yColumnIndexList = new ArrayList<Object>();
        xColumnIndexList.add(null);
        yColumnIndexList.add(null);
        // The grand-total cell (0,0,0,0) gets copies of the two single-null paths. HashMap.put
        // replaces the value on an equal position, so a later walk that yields an equal position
        // overwrites the earlier entry.
        filterMap.put(new CrossTabPosition(0, 0, 0, 0),
                new CrossTabInfo(new ArrayList<Object>(xColumnIndexList), new ArrayList<Object>(yColumnIndexList)));
        // Y-only entries are written with x column and pos 0 and with the x path still [null]; the
        // X-only walk that follows leaves the y path at [null].
        throughFilterYTree(dimensionY, xColumnIndexList, yColumnIndexList, filterMap);
        throughFilterXTree(dimensionX, xColumnIndexList, yColumnIndexList, filterMap);
        // Runs last, so for any equal position the cross entry replaces a single-axis entry.
        throughFilterXTree(dimensionX, dimensionY, xColumnIndexList, yColumnIndexList, filterMap);
        return filterMap;
    }


    /**
     * Outer half of the cross walk: for each X node, with its value pushed on the x path, records
     * it against every Y node through the three-tree throughFilterYTree, then descends into its X
     * children the same way. The final remove pops this node's value so the next sibling starts
     * from the parent's path.
     */
    private static void throughFilterXTree(DataModelTree dimensionX, DataModelTree dimensionY, List<Object> xColumnIndexList, List<Object> yColumnIndexList, Map<CrossTabPosition, CrossTabInfo> filterMap) {
        for (int i = 0; i < dimensionX.getSize(); i++) {
            DataModelTree xNode = dimensionX.getNode(i);
            xColumnIndexList.add(xNode.getValue());
            throughFilterYTree(xNode, dimensionY, xColumnIndexList, yColumnIndexList, filterMap);
            if (xNode.getSize() > 0) {
                throughFilterXTree(xNode, dimensionY, xColumnIndexList, yColumnIndexList, filterMap);
            }
            xColumnIndexList.remove(xColumnIndexList.size() - 1);
        }
    }

    /**
     * Walks the Y subtree under dimensionY while xNode stays fixed, keying each entry by xNode's
     * column and pos together with the current yNode's. The recursion passes yNode as the next
     * dimensionY but keeps the same xNode.
     */
    private static void throughFilterYTree(DataModelTree xNode, DataModelTree dimensionY, List<Object> xColumnIndexList, List<Object> yColumnIndexList, Map<CrossTabPosition, CrossTabInfo> filterMap) {
        for (int i = 0; i < dimensionY.getSize(); i++) {
            DataModelTree yNode = dimensionY.getNode(i);
            yColumnIndexList.add(yNode.getValue());
            // Both paths are copied, so the stored info does not change when the shared lists are
            // pushed and popped afterwards.
            filterMap.put(new CrossTabPosition(xNode.getColumn(), xNode.getPos(), yNode.getColumn(), yNode.getPos()),
                    new CrossTabInfo(new ArrayList<Object>(xColumnIndexList), new ArrayList<Object>(yColumnIndexList)));
            if (yNode.getSize() > 0) {
                throughFilterYTree(xNode, yNode, xColumnIndexList, yColumnIndexList, filterMap);
            }
            yColumnIndexList.remove(yColumnIndexList.size() - 1);
        }
    }

    /**
     * Y-only walk: every Y node at any depth is recorded with x column and pos 0.
     */
    private static void throughFilterYTree(DataModelTree dimensionY, List<Object> xColumnIndexList, List<Object> yColumnIndexList, Map<CrossTabPosition, CrossTabInfo> filterMap) {
        for (int i = 0; i < dimensionY.getSize(); i++) {
            DataModelTree yNode = dimensionY.getNode(i);
            yColumnIndexList.add(yNode.getValue());
            filterMap.put(new CrossTabPosition(0, 0, yNode.getColumn(), yNode.getPos()),
                    new CrossTabInfo(new ArrayList<Object>(xColumnIndexList), new ArrayList<Object>(yColumnIndexList)));
            if (yNode.getSize() > 0) {
                throughFilterYTree(yNode, xColumnIndexList, yColumnIndexList, filterMap);
            }
            yColumnIndexList.remove(yColumnIndexList.size() - 1);
        }

    }

    /**
     * X-only walk, mirroring the Y-only one with y column and pos 0; yColumnIndexList is never
     * changed here and keeps its starting content.
     */
    private static void throughFilterXTree(DataModelTree dimensionX, List<Object> xColumnIndexList,
                                           List<Object> yColumnIndexList, Map<CrossTabPosition, CrossTabInfo> filterMap) {
        for (int i = 0; i < dimensionX.getSize(); i++) {
            DataModelTree xNode = dimensionX.getNode(i);
            xColumnIndexList.add(xNode.getValue());
            filterMap.put(new CrossTabPosition(xNode.getColumn(), xNode.getPos(), 0, 0),
                    new CrossTabInfo(new ArrayList<Object>(xColumnIndexList), new ArrayList<Object>(yColumnIndexList)));
            if (xNode.getSize() > 0) {
                throughFilterXTree(xNode, xColumnIndexList, yColumnIndexList, filterMap);
            }
            xColumnIndexList.remove(xColumnIndexList.size() - 1);
        }
    }

    /**
     * Reduces each tree before walking it: ReduceColumnTree.create receives the tree's dimension
     * size minus its expand size, so a dimension size of 3 with an expand size of 1 passes 2.
     */
    public static Map<CrossTabInfo, CrossTabPosition> parseCrossTab(DataModelTree dimensionX,
                                                                    int dimensionXExpandSize,
                                                                    DataModelTree dimensionY,
                                                                    int dimensionYExpandSize) {
        return parseCrossTab(
                ReduceColumnTree.create(dimensionX, dimensionX.getDimensionSize() - dimensionXExpandSize),
                ReduceColumnTree.create(dimensionY, dimensionY.getDimensionSize() - dimensionYExpandSize));
    }


    /**
     * Works in the reverse direction from parseFilterCrossTab: path infos map to positions, and
     * paths start empty instead of with a null. For an X child a with child a1 and a Y child b,
     * the keys are ([],[]), ([],[b]), ([a],[]), ([a,a1],[]), ([a],[b]) and ([a,a1],[b]). Key
     * equality rests on CrossTabInfo's equals and hashCode, so two paths it treats as equal keep
     * only the later position.
     */
    public static Map<CrossTabInfo, CrossTabPosition> parseCrossTab(DataModelTree dimensionX,
                                                                    DataModelTree dimensionY) {
        Map<CrossTabInfo, CrossTabPosition> filterMap = new HashMap<CrossTabInfo, CrossTabPosition>();
        List<Object> xColumnIndexList = new ArrayList<Object>();
        List<Object> yColumnIndexList = new ArrayList<Object>();
        // The two empty paths name the grand-total cell at (0,0,0,0).
        filterMap.put(new CrossTabInfo(new ArrayList<Object>(xColumnIndexList), new ArrayList<Object>(yColumnIndexList)),
                new CrossTabPosition(0, 0, 0, 0));
        throughYTree(dimensionY, xColumnIndexList, yColumnIndexList, filterMap);
        throughXTree(dimensionX, xColumnIndexList, yColumnIndexList, filterMap);
        throughXTree(dimensionX, dimensionY, xColumnIndexList, yColumnIndexList, filterMap);
        return filterMap;
    }

    /**
     * Same shape as the filter cross walk, but it stores path-to-position entries; the final
     * remove restores the x path for the next sibling.
     */
    private static void throughXTree(DataModelTree dimensionX, DataModelTree dimensionY, List<Object> xColumnIndexList, List<Object> yColumnIndexList, Map<CrossTabInfo, CrossTabPosition> filterMap) {
        for (int i = 0; i < dimensionX.getSize(); i++) {
            DataModelTree xNode = dimensionX.getNode(i);
            xColumnIndexList.add(xNode.getValue());
            throughYTree(xNode, dimensionY, xColumnIndexList, yColumnIndexList, filterMap);
            if (xNode.getSize() > 0) {
                throughXTree(xNode, dimensionY, xColumnIndexList, yColumnIndexList, filterMap);
            }
            xColumnIndexList.remove(xColumnIndexList.size() - 1);
        }
    }

    private static void throughYTree(DataModelTree xNode, DataModelTree dimensionY, List<Object> xColumnIndexList, List<Object> yColumnIndexList, Map<CrossTabInfo, CrossTabPosition> filterMap) {
        for (int i = 0; i < dimensionY.getSize(); i++) {
            DataModelTree yNode = dimensionY.getNode(i);
            yColumnIndexList.add(yNode.getValue());
            // Fresh copies keep the stored key independent of later pushes and pops on the shared
            // lists.
            filterMap.put(new CrossTabInfo(new ArrayList<Object>(xColumnIndexList), new ArrayList<Object>(yColumnIndexList)),
                    new CrossTabPosition(xNode.getColumn(), xNode.getPos(), yNode.getColumn(), yNode.getPos()));
            if (yNode.getSize() > 0) {
                throughYTree(xNode, yNode, xColumnIndexList, yColumnIndexList, filterMap);
            }
            yColumnIndexList.remove(yColumnIndexList.size() - 1);
        }
    }

    /**
     * Y-only walk keyed by path, with x column and pos 0 in each position and the x path left
     * empty.
     */
    private static void throughYTree(DataModelTree dimensionY, List<Object> xColumnIndexList, List<Object> yColumnIndexList, Map<CrossTabInfo, CrossTabPosition> filterMap) {
        for (int i = 0; i < dimensionY.getSize(); i++) {
            DataModelTree yNode = dimensionY.getNode(i);
            yColumnIndexList.add(yNode.getValue());
            filterMap.put(new CrossTabInfo(new ArrayList<Object>(xColumnIndexList), new ArrayList<Object>(yColumnIndexList)),
                    new CrossTabPosition(0, 0, yNode.getColumn(), yNode.getPos()));
            if (yNode.getSize() > 0) {
                throughYTree(yNode, xColumnIndexList, yColumnIndexList, filterMap);
            }
            yColumnIndexList.remove(yColumnIndexList.size() - 1);
        }

    }

    /**
     * X-only walk keyed by path, with y column and pos 0 in each position and the y path left
     * empty.
     */
    private static void throughXTree(DataModelTree dimensionX, List<Object> xColumnIndexList,
                                     List<Object> yColumnIndexList, Map<CrossTabInfo, CrossTabPosition> filterMap) {
        for (int i = 0; i < dimensionX.getSize(); i++) {
            DataModelTree xNode = dimensionX.getNode(i);
            xColumnIndexList.add(xNode.getValue());
            filterMap.put(new CrossTabInfo(new ArrayList<Object>(xColumnIndexList), new ArrayList<Object>(yColumnIndexList)),
                    new CrossTabPosition(xNode.getColumn(), xNode.getPos(), 0, 0));
            if (xNode.getSize() > 0) {
                throughXTree(xNode, xColumnIndexList, yColumnIndexList, filterMap);
            }
            xColumnIndexList.remove(xColumnIndexList.size() - 1);
        }
    }
}
