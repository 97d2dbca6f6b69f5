/*
 * Collects, per field id, the distinct values a linked widget produced; HashSet storage drops
 * duplicates.
 */
package com.solberix.dashboard.impl.widget.parser.link.strategy;

import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LinkResult {
    private Map<String, Set<Object>> results = new HashMap<>();

    public LinkResult(Collection<String> fieldIds) {
        // Ids passed here map to empty sets at once, so getValues returns an empty set for them
        // rather than null; a null or empty collection leaves the map empty.
        initResults(fieldIds);
    }

    private void initResults(Collection<String> fieldIds) {
        if (CollectionUtils.isEmpty(fieldIds)) {
            return;
        }
        fieldIds.forEach(fieldId ->
                results.put(fieldId, new HashSet<>())
        );
    }

    public LinkResult addValue(String fieldId, Object value) {
        if (NullUtils.isNull(results.get(fieldId))) {
            results.put(fieldId, new HashSet<>());
        }
        results.get(fieldId).add(value);
        return this;
    }

    public Map<String, Set<Object>> getResultMap() {
        // The live internal map is returned, so callers' changes show up in this result.
        return results;
    }

    public Set<Object> getValues(String fieldId) {
        return results.get(fieldId);
    }

}
