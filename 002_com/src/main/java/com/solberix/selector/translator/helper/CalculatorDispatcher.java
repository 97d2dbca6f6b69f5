/*
 * Keeps two insertion-ordered tables of calculator items keyed by dimension, one for group columns
 * and one for summary columns, plus a needGroup flag that starts as true. Items are stored with
 * put under their exact key, but lookups scan the keys with DimensionUtils.equalsWithoutAlias, so
 * a dimension that differs only in alias still finds its entry.
 */
package com.solberix.selector.translator.helper;

import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.translator.utils.DimensionUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CalculatorDispatcher {
    /**
     * LinkedHashMap keeps insertion order, so getGroupAll lists items in the order they were added
     * and the lookup scan finds the earliest-added matching key.
     */
    private Map<Dimension, CalculatorItem> groupTable = new LinkedHashMap<>();
    private Map<Dimension, CalculatorItem> summaryTable = new LinkedHashMap<>();
    private boolean needGroup = true;

    public boolean isNeedGroup() {
        return needGroup;
    }

    public void setNeedGroup(boolean needGroup) {
        this.needGroup = needGroup;
    }

    /**
     * put replaces only a key that is equal by the key's own equals; two keys equal only without
     * alias are both kept.
     */
    public void addGroup(Dimension dimension, CalculatorItem item) {
        groupTable.put(dimension, item);
    }

    public CalculatorItem getGroup(Dimension dimension) {
        // Linear scan of all keys on each call; the first match in insertion order wins.
        Optional<Dimension> opt = groupTable.keySet().stream().filter(value -> {
            return DimensionUtils.equalsWithoutAlias(value, dimension);
        }).findFirst();
        if (opt.isPresent()) {
            return groupTable.get(opt.get());
        } else {
            //找不到
            return null;
        }
    }

    /**
     * Returns the map's live values view, so later addGroup calls show through it.
     */
    public Collection<CalculatorItem> getGroupAll() {
        return groupTable.values();
    }

    public void addSummary(Dimension dimension, CalculatorItem item) {
        summaryTable.put(dimension, item);
    }

    public CalculatorItem getSummary(Dimension dimension) {
        Optional<Dimension> opt = summaryTable.keySet().stream().filter(value -> {
            return DimensionUtils.equalsWithoutAlias(value, dimension);
        }).findFirst();
        if (opt.isPresent()) {
            return summaryTable.get(opt.get());
        } else {
            //找不到
            return null;
        }
    }

    public Collection<CalculatorItem> getSummaryAll() {
        return summaryTable.values();
    }

    /**
     * A match in the group table hides any summary entry; null comes back only when neither table
     * matches.
     */
    public CalculatorItem getAny(Dimension dimension) {
        CalculatorItem group = getGroup(dimension);
        if (group == null) {
            CalculatorItem summary = getSummary(dimension);
            if (summary == null) {
                return null;
            } else {
                return summary;
            }
        } else {
            return group;
        }
    }
}
