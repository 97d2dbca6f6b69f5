/*
 * Hook that maps each target property to the one a revised target receives.
 */
package com.solberix.spider.impl.executor.tier.revisor;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;

public interface TargetPropertyUpdater {
    TargetProperty update(TargetProperty targetProperty);

}
