/*
 * Helpers for the tree-label code. One flattens a tree into one value set per depth. The others
 * decide whether a value passes a per-depth filter list and prune selections to the values a tree
 * holds. "_*_" as a filter's first entry accepts everything.
 */
package com.solberix.base.spider.impl.executor.output;

import com.solberix.api.model.Tree;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 将tree内容按层分组输出
 */
public class TreeLabelUtils {
    /**
     * 将tree内容按层分组输出
     *
     * @param tree 需要整理的树
     * @return 将tree的内容按层返回
     */
    public static List<Set<String>> getTreeLabelByTree(Tree tree) {
        List<Set<String>> treeLabel = new ArrayList<Set<String>>();
        parseNode(treeLabel, tree, 0);
        return treeLabel;
    }

    private static void parseNode(List<Set<String>> labelList, Tree node, int floor) {
        // Depth-first recursion descends one level at a time, so a missing level is always the
        // next index and one add is enough. The root's own value is never recorded. Example: root
        // with A(x) and B gives [{A,B},{x}], and a childless root gives [{}].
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

    /**
     * 判断一个字符串是否可以被选择，用于判断一个字符串是否在过滤列表中
     *
     * @param filters 过滤值列表，如果这个列表为空或者第一个值为“_*_”则认为值全部可以被选择
     * @param value   被判断的值，空字符串或者null表示一个空的标签值，如果没有这个值，那么这个值不会被选中
     * @return 这个值没有被过滤掉
     */
    public static boolean select(List<String> filters, String value) {
        // Only the first entry is checked for "_*_"; anywhere else it is matched as an ordinary
        // value.
        if (filters.size() == 0 || "_*_".equals(filters.get(0))) {
            return true;
        }
        if (value == null || "".equals(value)) {
            return filters.contains("") || filters.contains(null);
        }
        return filters.contains(value);
    }

    public static boolean select(Set<String> filters, String value) {
        // The copy keeps the set's iteration order, so for a LinkedHashSet the "_*_" check sees
        // the first inserted value; an empty set accepts every value.
        List<String> list = new ArrayList<String>();
        list.addAll(filters);
        return select(list, value);
    }

    /**
     * 去除已过滤的选择值
     *
     * @param selectLabels 原始选择列表
     * @param labels       之前过滤字段列表
     * @return 过滤后的选择值
     */
    public static List<List<String>> filterSelectValues(List<List<String>> selectLabels, List<Set<String>> labels) {
        List<List<String>> result = new ArrayList<List<String>>();
        // The result has as many levels as the shorter input. "_*_" is always kept, and a level
        // whose found set is empty keeps its whole selection, because select then accepts every
        // value.
        for (int i = 0; i < selectLabels.size() && i < labels.size(); i++) {
            List<String> labels_i = selectLabels.get(i);
            Set<String> labels_j = labels.get(i);
            List<String> resultLine = new ArrayList<String>();
            for (String label : labels_i) {
                if (select(labels_j, label) || "_*_".equals(label)) {
                    resultLine.add(label);
                }
            }
            result.add(resultLine);
        }
        return result;
    }
}
