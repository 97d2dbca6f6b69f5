/*
 * Decides which tree nodes expand, using per-depth flags plus a map of named child expanders. Each
 * node's value is turned into a string key, and that key is looked up among the children. When the
 * flag for the next depth is set, unknown keys expand by default and get a new expander one level
 * deeper. When the flag is clear, only children listed in the map expand.
 */
package com.solberix.impl.bicriteria.expander;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ValueTransformUtils;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeExpander implements Expander {

    /**
     * One flag per depth; true means nodes at that depth expand unless the map says otherwise.
     */
    private List<Boolean> headerExpander;
    private int depth;
    /**
     * Keys are the string form of a node's value, with null stored as the empty string.
     */
    private Map<String, NodeExpander> childExpanderMap;

    public NodeExpander() {
        childExpanderMap = new HashMap<String, NodeExpander>();
    }

    public NodeExpander(List<Boolean> headerExpander, int depth) {
        this.headerExpander = headerExpander;
        this.depth = depth;
        childExpanderMap = new HashMap<String, NodeExpander>();
        checkHeaderExpander();
    }

    private void checkHeaderExpander() {
        // Rejects an empty flag list, or a depth greater than the list's size.
        if (CollectionUtils.isEmpty(headerExpander) || depth > headerExpander.size()) {
            throw new EngineException("wrong HeaderExpander");
        }

    }

    public void addChild(String name, NodeExpander expander) {
        childExpanderMap.put(name, expander);
    }

    @Override
    public boolean isChildExpand(Object tree) {
        Object value = getExpandValue(tree);
        String name = value == null ? "" : value.toString();
        // Example: flags [false, true] at depth 0 read index 1, which is true, so a key with no
        // entry expands, while a listed child expands only if it has children of its own.
        if (isHeaderExpand(depth + 1)) {
            if (childExpanderMap.containsKey(name)) {
                NodeExpander child = childExpanderMap.get(name);
                return !child.childExpanderMap.isEmpty();
            } else {
                return true;
            }
        } else {
            return childExpanderMap.containsKey(name);
        }
    }


    @Override
    public Expander getChildExpander(Object tree) {
        Object value = getExpandValue(tree);
        String name = value == null ? "" : value.toString();
        if (isHeaderExpand(depth + 1)) {
            if (childExpanderMap.containsKey(name)) {
                NodeExpander child = childExpanderMap.get(name);
                return !child.childExpanderMap.isEmpty() ? child : null;
            } else {
                // An unlisted key gets a fresh expander one level deeper that shares the same
                // flags.
                return new NodeExpander(headerExpander, depth + 1);
            }
        } else {
            // Returns null for a key missing from the map.
            return childExpanderMap.get(name);
        }
    }


    private Object getExpandValue(Object tree) {
        return ValueTransformUtils.getDataValueFromObjectForExpend(tree);
    }

    private boolean isHeaderExpand(int depth) {
        return headerExpander.get(depth);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NodeExpander && AssistUtils.equals(depth, ((NodeExpander) o).depth) && AssistUtils.equals(headerExpander, ((NodeExpander) o).headerExpander) && AssistUtils.equals(childExpanderMap, ((NodeExpander) o).childExpanderMap);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(depth, headerExpander, childExpanderMap);
    }
}
