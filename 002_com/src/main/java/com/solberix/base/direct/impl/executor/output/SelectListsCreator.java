/*
 * Builds one output list per tree level by keeping each selected label that also occurs in that
 * level's item set, in selection order.
 */
package com.solberix.base.direct.impl.executor.output;

import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectListsCreator {

    public static List<List<String>> transform(List<Set<String>> itemSets, List<List<String>> labelLists) {
        List<List<String>> itemLists = new ArrayList<List<String>>();
        // 全选时，labelLists是空的
        if (labelLists.size() == 0) {
            for (int i = 0; i < itemSets.size(); i++) {
                labelLists.add(new ArrayList<String>());
            }
        }
        if (CollectionUtils.isNotEmpty(itemSets)) {
            for (int i = 0; i < itemSets.size(); i++) {
                List<String> labels = labelLists.get(i);
                Set<String> itemSet = itemSets.get(i);
                List<String> items = new ArrayList<String>();
                // A level selected only as the "_*_" marker also yields an empty list; otherwise,
                // for example, labels [a, x] with item set {a, b} give [a].
                if (labels.size() != 1 || !"_*_".equals(labels.get(0))) {
                    for (String label : labels) {
                        if (itemSet.contains(label)) {
                            items.add(label);
                        }
                    }
                }
                itemLists.add(items);
            }
        }
        return itemLists;
    }
}
