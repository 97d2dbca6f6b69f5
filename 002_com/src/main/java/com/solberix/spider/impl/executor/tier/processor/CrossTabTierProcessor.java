/*
 * Fixes the tier processor contract to criteria in, cross tab out.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.CrossTab;

public interface CrossTabTierProcessor extends TierProcessor<BICriteria, CrossTab> {
}
