/*
 * Fixes the tier processor contract to criteria in, data model tree out.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;

public interface TreeTierProcessor extends TierProcessor<BICriteria, DataModelTree> {
}
