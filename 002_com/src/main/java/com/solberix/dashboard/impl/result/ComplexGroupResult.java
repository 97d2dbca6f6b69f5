/*
 * Wraps a chart query's group nodes, one per dimension id, as a CHART result. getNode looks up one
 * dimension id and getNodes returns the map passed in, so the builder and the readers share it.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BIGroupNode;

import java.util.Map;

/**
 * Result of a chart: one group node per geometry (dimension id). The map is kept by reference.
 */
public class ComplexGroupResult implements BIComplexGroupResult {
    private Map<String, BIGroupNode> nodes;

    public ComplexGroupResult(Map<String, BIGroupNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public BIGroupNode getNode(String key) {
        // An unknown dimension id gives null, as Map.get does.
        return nodes.get(key);
    }

    @Override
    public Map<String, BIGroupNode> getNodes() {
        return nodes;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.CHART;
    }
}
