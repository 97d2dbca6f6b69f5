/*
 * Presents nested maps as a tree. Each map's keys are a node's child values, and each key's mapped
 * value must be a Map or null, giving that child's own children. Keys are copied at construction
 * in the map's iteration order, and getNode(int) and getSize follow that order. Summaries are not
 * carried.
 */
package com.solberix.base.impl.executor.model;

import com.solberix.api.model.Tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapSelectedValuesTree implements Tree {
    Object value;
    Map selectedValues;
    List<Object> keys;

    public MapSelectedValuesTree(Object value, Map selectedValues) {
        this.value = value;
        this.selectedValues = selectedValues;
        init();
    }

    private void init() {
        // A null map, such as a missing entry below a leaf, becomes an empty one and gives a node
        // with no children.
        if (selectedValues == null) selectedValues = new HashMap();
        if (selectedValues.size() > 0) {
            keys = new ArrayList<Object>(selectedValues.keySet());
        } else {
            keys = new ArrayList<Object>();
        }
    }

    @Override
    public double getSummary(int index) {
        return -Double.MAX_VALUE;
    }

    @Override
    public Object getValue() {
        return value;
    }


    @Override
    public Tree getNode(int i) {
        return new MapSelectedValuesTree(keys.get(i), (Map) selectedValues.get(keys.get(i)));
    }

    @Override
    public Tree getNode(Object v) {
        if (keys.contains(v)) {
            return new MapSelectedValuesTree(v, (Map) selectedValues.get(v));
        }
        // An absent value yields a childless node holding it rather than null.
        return new MapSelectedValuesTree(v, new HashMap());
    }

    @Override
    public int getSize() {
        return keys.size();
    }

    @Override
    public int getSummarySize() {
        return 0;
    }
}
