/*
 * Exposes a chart's grouped results both one key at a time and as a whole map.
 */
package com.solberix.foundation.api.structure.result;

import java.util.Map;

/**
 * The result of a chart: one grouped result per key.
 */
public interface BIComplexGroupResult extends BIResult {

    BIGroupNode getNode(String key);

    Map<String, BIGroupNode> getNodes();
}
