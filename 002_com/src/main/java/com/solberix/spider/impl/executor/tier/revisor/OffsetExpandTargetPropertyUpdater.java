/*
 * Narrows the expand index information of an expanding target property to a window of dimension
 * indices and renumbers those indices from zero. update returns non-expanding properties as the
 * same instance. Otherwise, updateExpandInfo filters each key's index list with isLegalIndex and
 * shifts the surviving entries with moveIndex.
 */
package com.solberix.spider.impl.executor.tier.revisor;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 裁取
 */
public class OffsetExpandTargetPropertyUpdater implements TargetPropertyUpdater {
    /**
     * Inclusive lower bound of the window, and also the amount subtracted from each kept index.
     */
    private final int startIndex;
    /**
     * Exclusive upper bound; if it is not above startIndex, every list empties.
     */
    private final int endIndex;

    public OffsetExpandTargetPropertyUpdater(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public TargetProperty update(TargetProperty targetProperty) {
        if (targetProperty.isExpandCriteria()) {
            return DefaultTargetProperty.create(targetProperty).setExpandInfo(updateExpandInfo(targetProperty.getExpandInfo()));
        }
        return targetProperty;

    }

    private TierTargetExpandIndexMap updateExpandInfo(TierTargetExpandIndexMap expandInfo) {
        Map<Integer, List<Integer>> newExpandIndex = new HashMap<>();
        // Copied into a new map so the putIfAbsent below leaves the incoming map unchanged.
        Map<Integer, Boolean> expandMap = new HashMap<>(expandInfo.getExpandMap());
        // Example with startIndex 2 and endIndex 5: [1, 2, 4, 5] keeps 2 and 4 and becomes [0, 2].
        // [0, 5] empties, so its key is left out of the new index map and set to false in the
        // expand map unless that key already has a value there.
        expandInfo.getExpandIndex().forEach((key, value) -> {
            List<Integer> realDimensionIndex = value.stream().filter(this::isLegalIndex).map(this::moveIndex).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(realDimensionIndex)) {
                expandMap.putIfAbsent(key, false);
            } else {
                newExpandIndex.put(key, realDimensionIndex);
            }
        });
        return new TierTargetExpandIndexMap(newExpandIndex, expandMap);
    }

    private boolean isLegalIndex(int index) {
        return index >= startIndex && index < endIndex;
    }

    private int moveIndex(int index) {
        return index - startIndex;
    }
}
