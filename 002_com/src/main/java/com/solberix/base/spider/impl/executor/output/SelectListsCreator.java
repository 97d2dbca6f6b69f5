/*
 * Builds one list per depth that keeps the selected labels in their own order. A depth whose
 * selection is exactly "_*_" gets an empty list rather than every item.
 */
package com.solberix.base.spider.impl.executor.output;

import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 构造一个根据itemSets过滤labelLists的方法，labelLists中只有在itemSets里面才会被返回
 */
public class SelectListsCreator {

    /**
     * 构造一个根据itemSets过滤labelLists的方法，labelLists中只有在itemSets里面才会被返回
     */
    public static List<List<String>> transform(List<Set<String>> itemSets,List<List<String>> labelLists) {
        List<List<String>> itemLists = new ArrayList<List<String>>();
        // An empty labelLists is padded in place with one empty list per item set, which changes
        // the caller's list. A non-empty labelLists needs at least as many entries as itemSets.
        if (labelLists.size()==0) {
            for (int i=0;i<itemSets.size();i++) {
                labelLists.add(new ArrayList<String>());
            }
        }
        if (CollectionUtils.isNotEmpty(itemSets)) {
            for (int i=0;i<itemSets.size();i++) {
                List<String> labels=labelLists.get(i);
                Set<String> itemSet=itemSets.get(i);
                List<String> items = new ArrayList<String>();
                // Example: labels ["a","c"] with set {a,b} give ["a"]; labels ["_*_"] give []
                // whatever the set holds.
                if (labels.size()!=1||!"_*_".equals(labels.get(0))){
                    for (String label:labels) {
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
