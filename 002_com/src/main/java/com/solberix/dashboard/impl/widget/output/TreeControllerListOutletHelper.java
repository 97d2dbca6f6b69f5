/*
 * Turns a filtered tree into a flat list of BITreeItem rows for a tree control, each with text,
 * value, parent id, id, a parent flag and checked or half-checked state. The base constructor
 * calls init and then build, and build picks a branch from treeType. Types -1 and 0 list top-level
 * nodes only, either all of them or one page of 100. Type 1 walks one page of search results
 * recursively, and type 4 walks the whole tree recursively. A row's id appends its value to its
 * parent's id. getResult wraps hasNext and the collected items.
 */
package com.solberix.dashboard.impl.widget.output;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.base.impl.executor.model.MapSelectedValuesTree;
import com.solberix.base.impl.executor.model.SelectedValuesAddedTree;
import com.solberix.base.impl.executor.model.SimpleTree;
import com.solberix.base.impl.executor.output.TreeOperator;
import com.solberix.constant.Constants;
import com.solberix.dashboard.impl.result.TreeListResult;
import com.solberix.exception.EngineException;
import com.solberix.foundation.api.structure.result.control.tree.BITreeItem;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TreeControllerListOutletHelper extends TreeControllerOutletHelper<List<BITreeItem>> {

    protected TreeControllerListOutletHelper(Tree tree, TreeOptions treeOptions) {
        super(tree, treeOptions);
    }

    @Override
    protected void init() {
        hasNext = true;
        items = new ArrayList<BITreeItem>();
    }

    @Override
    protected void build() {
        // Any treeType not listed here throws, so constructing the helper fails for it.
        switch (treeType) {
            case -1:
                getDefaultResultWithoutLimit();
                break;
            case 0:
                getDefaultResult();
                break;
            case 1:
                parseTreeControllerWidgetSearchData();
                break;
            case 4:
                parseTreeControllerWidgetSelectedData();
                break;
            default:
                throw new EngineException("Unsupported TreeType");
        }
    }

    @Override
    public TreeListResult getResult() {
        return new TreeListResult(hasNext, items);
    }

    private void parseTreeControllerWidgetSelectedData() {
        // Type 4 is not paged: every top-level node is walked, though hasNext still reflects the
        // times*100 limit.
        hasNext = hasNext(tree);
        int floors = 0;
        for (int i = 0; i < tree.getSize(); i++) {
            getTreeMap(tree.getNode(i), "root", floors);
        }
    }

    private void getTreeMap(Tree tree, final String parentId, int floors) {
        Object treeValue = tree.getValue();
        // showNull is indexed by depth from 0 and must be as long as the tree is deep; at a depth
        // where it is true, no row is added and the subtree is not visited.
        if (!showNull[floors]) {
            BITreeItem item = new BITreeItem();
            item = setItemValue(item, treeValue);
            item.setpId(parentId);
            // Under "root", value "A" gives "rootA" and its child "B" gives "rootAB"; an empty
            // value contributes "_" instead.
            String itemId = getItemId(parentId, item.getValue());
            item.setId(itemId);
            item.setOpen(true);
            items.add(item);
            for (int i = 0; i < tree.getSize(); i++) {
                getTreeMap(tree.getNode(i), itemId, floors + 1);
            }
        }
    }

    private String getItemId(String pid, String value) {
        return StringUtils.isEmpty(value) ? pid + PLACE_HOLDER : pid + value;
    }

    private void parseTreeControllerWidgetSearchData() {

        // times is a 1-based page of 100 top-level nodes: with 250 nodes, times 2 covers indices
        // 100 to 199 with hasNext true, and times 3 covers 200 to 249 with hasNext false.
        int minTreeNode = (times - 1) * 100;
        int maxTreeNode = tree.getSize() > times * 100 ? times * 100 : tree.getSize();
        hasNext = hasNext(tree);
        Map selected = selectedValues;
        int currentFloor = 1;
        for (int i = minTreeNode; i < maxTreeNode; i++) {
            // Depth is 1-based here; when the first level hides nulls, null and empty-string
            // values are skipped, otherwise only null values are.
            if (showNull[currentFloor - 1]) {
                if (tree.getNode(i).getValue() != null && StringUtils.isNotEmpty(tree.getNode(i).getValue().toString())) {
                    getSearchMap(tree.getNode(i), ROOT, currentFloor, selected, false);
                }
            } else {
                if (tree.getNode(i).getValue() != null) {
                    getSearchMap(tree.getNode(i), ROOT, currentFloor, selected, false);
                }
            }
        }
    }

    private boolean hasNext(Tree tree) {
        return tree != null ? tree.getSize() > times * 100 : false;
    }

    /**
     * Adds the node's row, then its descendants' rows in pre-order, and returns whether a leaf at
     * or below it ended up selected; map is the selection at this level, and match says whether an
     * ancestor was selected.
     */
    private boolean getSearchMap(Tree tree, String parentId, int currentFloor, Map map, boolean match) {
        Object object = tree.getValue();
        String value = null;
        if (!Objects.isNull(object)) {
            value = object.toString();
        }
        boolean childMatch = false;
        // The row and its subtree are dropped only when this depth hides nulls and the value is
        // null or empty.
        if (!showNull[currentFloor - 1] || StringUtils.isNotEmpty(value)) {
            BITreeItem item = new BITreeItem();
            item = setItemValue(item, tree.getValue());
            item.setpId(parentId);
            String itemId = getItemId(parentId, item.getValue());
            item.setId(itemId);
            item.setParent(isParent(tree, currentFloor - 1));
            item.setOpen(tree.getSize() > 0);

            match = checkSearchState(item, tree, map, match);

            items.add(item);
            // A value absent from the selection yields an empty sub-map, which counts as fully
            // selected only when match is already true.
            Map subMap = getSubMap(map, value == null ? "" : value);
            if (tree.getSize() == 0) {
                childMatch = match;
            }
            for (int i = 0; i < tree.getSize(); i++) {
                if (getSearchMap(tree.getNode(i), itemId, currentFloor + 1, subMap, match)) {
                    childMatch = true;
                }
            }
            // A node with no matched leaf below it is cleared even if its own value was found, so
            // every checked row has a matched leaf beneath it.
            if (!childMatch) {
                item.setChecked(false);
                item.setHalfCheck(false);
            }
        }
        return childMatch;
    }

    private BITreeItem setItemValue(BITreeItem item, Object value) {
        String valueStr = getStringValue(value);
        item.setText(valueStr);
        item.setTitle(valueStr);
        item.setValue(valueStr);
        return item;
    }

    // 状态：0 未选，1 全选，2 半选
    private boolean checkSearchState(BITreeItem item, Tree tree, Map map, boolean match) {
        // If a key equals the item's value, the node is full when isAllSelect finds its sub-map
        // covers the subtree, and half otherwise. An empty map under a selected ancestor is full;
        // an empty map without match leaves state 0.
        int state = 0;
        if (map.isEmpty() && match) {
            state = 1;
        } else {
            for (Object key : map.keySet()) {
                if (CompareUtils.isEqual(key, item.getValue())) {
                    Map mapFromObject = getMapFromObject(map.get(key));
                    boolean childState = isAllSelect(tree, mapFromObject, false);
                    if (childState) {
                        state = 1;
                    } else {
                        state = 2;
                    }
                    break;
                }
            }
        }
        switch (state) {
            case 1:
                item.setChecked(true);
                item.setHalfCheck(false);
                return true;
            case 2:
                item.setChecked(true);
                item.setHalfCheck(true);
                return true;
            default:
                item.setChecked(false);
                item.setHalfCheck(false);
                return false;
        }
    }

    private boolean isParent(Tree tree, int currentFloor) {
        // The node must be a SimpleTree or this cast throws. Nodes on the last level covered by
        // showNull are never parents; other nodes are parents when getIsChildNULL is false or the
        // next level does not hide nulls.
        SimpleTree node = (SimpleTree) tree;
        if (currentFloor == showNull.length - 1) {
            return false;
        } else {
            return !node.getIsChildNULL() || !showNull[currentFloor + 1];
        }
    }


    /**
     * Returns the sub-map under the key equal to parent, wrapping non-map values; a null selection
     * or a missing key gives a new empty map.
     */
    private Map getSubMap(Map selected, String parent) {
        if (selected != null) {
            for (Object key : selected.keySet()) {
                if (key.equals(parent)) {
                    return getMapFromObject(selected.get(key));
                }
            }
        }
        return new HashMap<String, Object>();
    }

    private String getStringValue(Object obj) {
        // Null values are shown and matched as Constants.Null.STRING.
        return NullUtils.isNull(obj) ? Constants.Null.STRING : obj.toString();
    }


    private void getDefaultResultWithoutLimit() {
        int minTreeNode = 0;
        int maxTreeNode = tree.getSize();
        // All top-level nodes are listed at once, so there is no next page.
        hasNext = false;
        parseTreeControllerResult(minTreeNode, maxTreeNode);
    }

    private void getDefaultResult() {
        int minTreeNode = (times - 1) * 100;
        int maxTreeNode = tree.getSize() > times * 100 ? times * 100 : tree.getSize();
        hasNext = hasNext(tree);
        parseTreeControllerResult(minTreeNode, maxTreeNode);
    }

    private void parseTreeControllerResult(int minTreeNode, int maxTreeNode) {
        for (int i = minTreeNode; i < maxTreeNode; i++) {
            BITreeItem item = new BITreeItem();
            Object value = tree.getNode(i).getValue();
            item = setItemValue(item, value);
            item = checkSelected(item, tree.getNode(i));
            // Each row is a direct child of the node named by the id option, or of "root" when id
            // is empty.
            item.setParent(isParent(tree.getNode(i)));
            // 当前节点pid,值
            item.setpId(createPID());
            item.setId(createID(item.getValue()));
            items.add(item);
        }
    }

    private boolean isParent(Tree node) {
        // currentFloors is the depth of the listed nodes, the number of parent values.
        int currentFloors = 0;
        if (parentValues != null) {
            currentFloors = parentValues.length;
        }
        if (node.getSize() == 0) {
            return false;
        }
        boolean tag = true;
        for (int i = 0; i < node.getSize(); i++) {
            if (node.getNode(i).getValue() != null) {
                tag = false;
            }
        }
        // A node with any non-null child is a parent. One whose children are all null is a parent
        // unless showNull hides nulls at currentFloors + 1, for example index 2 when parents is
        // {"A"}.
        return !tag || !showNull[currentFloors + 1];
    }

    private String createPID() {
        if (id == null || id.isEmpty()) {
            return ROOT;
        } else {
            return id;
        }
    }

    private String createID(String value) {
        // Without an id this gives "root_" + value, for example "root_A"; with id "rootA" and
        // value "B", getItemId gives "rootAB".
        if (id == null || id.isEmpty()) {
            return ROOT + "_" + value;
        }
        return getItemId(id, value);
    }

    /**
     * 存在hasCheckState且非半选时，直接使用传入的选中状态
     * 否则根据已选值计算节点的选中与半选状态
     */
    private BITreeItem checkSelected(BITreeItem item, Tree tree) {
        boolean checked = false;
        boolean halfCheck = false;
        if (hasCheckState && !isHalf) {
            checked = isChecked;
        } else {
            String key = item.getText();
            // In the half state with hasCheckState, the lookup starts at the selection nested
            // under parentValues; otherwise a copy of the whole selection is searched at its top
            // level, by display text.
            Map selected = hasCheckState ? getParentNodeInSelectedValues() : new HashMap(selectedValues);
            Map currentNode = !NullUtils.isNull(selected) && selected.containsKey(key) ? getMapFromObject(selected.get(key)) : null;
            if (!NullUtils.isNull(currentNode)) {
                checked = true;
                // Take a node with three children. Sub-map {a:{}} makes it checked and half, while
                // an empty sub-map makes it fully checked. Only when the counts match is the
                // subtree compared, and a SelectedValuesAddedTree is unwrapped first.
                if (currentNode.size() == tree.getSize()) {
                    if (tree instanceof SelectedValuesAddedTree) {
                        halfCheck = !isAllSelect(((SelectedValuesAddedTree) tree).getTree(), currentNode, true);
                    } else {
                        halfCheck = !isAllSelect(tree, currentNode, true);
                    }
                } else {
                    halfCheck = (currentNode.size() != 0);
                }
            }
        }
        item.setChecked(checked);
        item.setHalfCheck(halfCheck);
        return item;
    }

    /**
     * 判断已选值是否覆盖了整棵树；limit为true时只比较到当前层的下一层
     */
    private boolean isAllSelect(Tree tree, Map selectedValues, boolean limit) {
        if (CollectionUtils.isEmptyMap(selectedValues)) {
            return true;
        }
        MapSelectedValuesTree selectedValuesTree = new MapSelectedValuesTree(null, selectedValues);
        int currentFloor = 0;
        int limitFloor = Integer.MAX_VALUE;
        // With limit and parents {"A","B"}, the comparison runs from floor 2 to floor 3; without
        // limit, it starts at 0 with no upper bound.
        if (limit) {
            currentFloor = parentValues == null ? 0 : parentValues.length;
            limitFloor = currentFloor + 1;
        }
        return TreeOperator.isFull(SimpleTree.transfer(selectedValuesTree), SimpleTree.transfer(tree), currentFloor, limitFloor);

    }

    /**
     * 按parentValues逐层定位已选值中对应的子节点，某层找不到时返回当前层
     */
    private Map getParentNodeInSelectedValues() {
        if (selectedValues == null) {
            return null;
        }
        int index = 0;
        Map selected = new HashMap(selectedValues);
        if (parentValues != null) {
            // With selection {A:{B:{C:{}}}}, parents {A,B} give {C:{}}, while parents {A,X} stop
            // at {B:{C:{}}}, the map where X was missing.
            while (index < parentValues.length) {
                String parentValue = parentValues[index++];
                Object child = selected.get(parentValue);
                if (child == null) {
                    return selected;
                }
                selected = getMapFromObject(child);
            }
        }
        return selected;
    }
}
