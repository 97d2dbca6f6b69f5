/*
 * Hands out field names that clash neither with the visible names given at construction nor with
 * any name it has returned before.
 */
package com.solberix.burger.etl.impl.processor.helper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 隐藏列名称生成器
 * eg:如果重复了,aa->aamarker0->aamarker1->aamarker2
 *
 */
public class HideFieldAliasCreator {
    private int count = 0;
    private static String marker = "marker";
    private Set<String> names = new HashSet<>();

    public HideFieldAliasCreator(List<String> visibleFieldNames) {
        names = new HashSet<>(visibleFieldNames);
    }

    /**
     * Example: if aa and aamarker0 are taken, the loop tries aamarker0 and then returns aamarker1.
     * The counter is reset afterwards, so every call starts again from 0.
     */
    public String createAlias(String fieldName) {
        String hiddenName = fieldName;
        while (names.contains(hiddenName)) {
            hiddenName = fieldName + marker + count;
            count++;
        }
        count = 0;
        names.add(hiddenName);
        return hiddenName;
    }
}
