/*
 * Holds two maps keyed by target index: the dimension indexes added for that target, and its
 * expand flag. The constructor swaps null maps for empty ones but keeps non-null maps as given.
 * The getters return unmodifiable views that still show changes made through the original maps.
 * isTier and hasNoTier read only the first map, and isExpand reads only the second.
 */
package com.solberix.api.bicriteria.bitargets.property;

import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * For the targets that need extra dimensions (tiers), the indexes of the dimensions added for each
 * target (by target index), and whether each target is expanded.
 */
public class TierTargetExpandIndexMap {

    private final Map<Integer, List<Integer>> expandIndex;
    private final Map<Integer, Boolean> expandMap;

    public TierTargetExpandIndexMap(Map<Integer, List<Integer>> expandIndex, Map<Integer, Boolean> expandMap) {
        this.expandIndex = expandIndex == null ? new HashMap<Integer, List<Integer>>() : expandIndex;
        this.expandMap = expandMap == null ? new HashMap<Integer, Boolean>() : expandMap;
    }

    public Map<Integer, List<Integer>> getExpandIndex() {
        return Collections.unmodifiableMap(expandIndex);
    }

    public Map<Integer, Boolean> getExpandMap() {
        return Collections.unmodifiableMap(expandMap);
    }

    /**
     * True when the key is present, even if its list is null or empty.
     */
    public boolean isTier(int targetIndex) {
        return expandIndex.containsKey(targetIndex);
    }

    /**
     * A missing key or a null value both give false.
     */
    public boolean isExpand(int targetIndex) {
        return Boolean.TRUE.equals(expandMap.get(targetIndex));
    }

    public boolean hasNoTier() {
        return expandIndex.isEmpty();
    }

    /**
     * The number of distinct dimensions added for all targets.
     */
    public int getExpandSize() {
        // A set drops indexes shared by several targets: {0: [1, 2], 3: [2, 4]} gives {1, 2, 4},
        // so the size is 3. Null lists are skipped.
        Set<Integer> indexes = new HashSet<Integer>();
        for (List<Integer> list : expandIndex.values()) {
            if (list != null) {
                indexes.addAll(list);
            }
        }
        return indexes.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TierTargetExpandIndexMap
                && AssistUtils.equals(expandIndex, ((TierTargetExpandIndexMap) o).expandIndex)
                && AssistUtils.equals(expandMap, ((TierTargetExpandIndexMap) o).expandMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(expandIndex, expandMap);
    }

    @Override
    public String toString() {
        return "TierTargetExpandIndexMap{expandIndex=" + expandIndex + ", expandMap=" + expandMap + "}";
    }
}
