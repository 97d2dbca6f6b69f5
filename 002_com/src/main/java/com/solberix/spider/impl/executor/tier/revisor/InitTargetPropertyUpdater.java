/*
 * Marks a target property for expansion and attaches the given tier index map to it. Expansion is
 * switched on only when the map is non-null and reports at least one tier. For example, a null map
 * gives expansion off and null expand info.
 */
package com.solberix.spider.impl.executor.tier.revisor;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.utils.data.NullUtils;

public class InitTargetPropertyUpdater implements TargetPropertyUpdater {
    private final TierTargetExpandIndexMap expandIndexMap;

    public InitTargetPropertyUpdater(TierTargetExpandIndexMap expandIndexMap) {
        this.expandIndexMap = expandIndexMap;
    }

    @Override
    public TargetProperty update(TargetProperty targetProperty) {
        return DefaultTargetProperty.create(targetProperty).setExpandCriteria(!NullUtils.isNull(expandIndexMap) && !expandIndexMap.hasNoTier()).setExpandInfo(expandIndexMap);
    }
}
