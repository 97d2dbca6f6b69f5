/*
 * Converts per-level label lists between JSON, trees and sorted lists, and holds the matching rule
 * that the tree filters use. The "_*_" marker means a level has no restriction: getJson writes it
 * for empty levels when asked to, and select treats it, like an empty filter list, as accepting
 * any value.
 */
package com.solberix.base.direct.impl.executor.output;

import com.solberix.api.model.Tree;
import com.solberix.base.impl.executor.model.SimpleTree;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TreeLabelUtils {

    public static List<List<String>> parse(JSONArray ja) throws JSONException {
        List<List<String>> treeLabelList = new ArrayList<List<String>>();
        for (int i = 0; i < ja.length(); i++) {
            JSONArray labels = ja.getJSONArray(i);
            List<String> floor = new ArrayList<String>();
            for (int j = 0; j < labels.length(); j++) {
                // Each inner array is one level; a non-string element fails the cast with
                // ClassCastException.
                floor.add((String) labels.get(j));
            }
            treeLabelList.add(floor);
        }
        return treeLabelList;
    }

    public static JSONArray getJson(List<List<String>> treeLabelList, boolean non_select) {
        JSONArray ja = JSONArray.create();
        for (List<String> labels : treeLabelList) {
            JSONArray floor = JSONArray.create();
            for (String label : labels) {
                floor.put(label);
            }
            // With non_select true, [[a], []] becomes [["a"], ["_*_"]]; with false the empty level
            // stays empty.
            if (non_select && floor.length() == 0) {
                floor.put("_*_");
            }
            ja.put(floor);
        }
        return ja;
    }

    public static List<Set<String>> getTreeLabelByTree(Tree tree) {
        List<Set<String>> treeLabel = new ArrayList<Set<String>>();
        parseNode(treeLabel, tree, 0);
        return treeLabel;
    }

    /**
     * The root's own value is skipped, because level floor collects the values of node's children.
     * A deeper level is created only when some child has children, so a childless root gives one
     * empty set.
     */
    private static void parseNode(List<Set<String>> labelList, Tree node, int floor) {
        if (floor >= labelList.size()) {
            labelList.add(new LinkedHashSet<String>());
        }
        for (int i = 0; i < node.getSize(); i++) {
            Tree child = node.getNode(i);
            String value = (String) child.getValue();
            labelList.get(floor).add(value);
            if (child.getSize() > 0) {
                parseNode(labelList, child, floor + 1);
            }
        }
    }

    public static SimpleTree tansfer(Tree tree) {
        // The given root's value is replaced by "root"; below it, the structure and values are
        // copied node by node.
        SimpleTree root = new SimpleTree("root");
        for (int i = 0; i < tree.getSize(); i++) {
            root.addChild(transferNode(tree.getNode(i)));
        }
        return root;
    }

    private static SimpleTree transferNode(Tree node) {
        SimpleTree simpleNode = new SimpleTree(node.getValue());
        for (int i = 0; i < node.getSize(); i++) {
            simpleNode.addChild(transferNode(node.getNode(i)));
        }
        return simpleNode;
    }

    public static boolean select(List<String> filters, String value) {
        // Only the first entry is checked for the marker, and null and "" count as the same value,
        // so filters ["", b] accept a null value.
        if (filters.size() == 0 || "_*_".equals(filters.get(0))) {
            return true;
        }
        if (value == null || "".equals(value)) {
            return filters.contains("") || filters.contains(null);
        } else {
            return filters.contains(value);
        }
    }

    public static boolean select(Set<String> filters, String value) {
        // The marker check then sees whichever element the set iterates first.
        List<String> list = new ArrayList<String>();
        list.addAll(filters);
        return select(list, value);
    }

    public static List<List<String>> filterSelectValues(List<List<String>> selectLabels, List<Set<String>> itemLabels) {
        List<List<String>> result = new ArrayList<List<String>>();
        for (int i = 0; i < selectLabels.size() && i < itemLabels.size(); i++) {
            List<String> labels = selectLabels.get(i);
            Set<String> items = itemLabels.get(i);
            List<String> resultLine = new ArrayList<String>();
            for (String label : labels) {
                // A label survives when its level's items contain it or when it is the marker, and
                // an empty item set accepts every label through select. Levels beyond the shorter
                // input are dropped.
                if (!select(items, label) && !"_*_".equals(label)) {
                    continue;
                }
                resultLine.add(label);
            }
            result.add(resultLine);
        }
        return result;
    }

    public static List<List<String>> transfer(List<Set<String>> labelSets, Comparator<String> comperator) {
        List<List<String>> labelLists = new ArrayList<List<String>>();
        for (Set<String> set : labelSets) {
            // The caller's sets lose null in place, and each result is a fixed-size list backed by
            // the sorted array. For example, {b, null, a} with a natural-order comparator gives
            // [a, b].
            set.remove(null);
            String[] labels = new String[set.size()];
            set.toArray(labels);
            Arrays.sort(labels, comperator);
            labelLists.add(Arrays.asList(labels));
        }
        return labelLists;
    }
}
