/*
 * Static helpers that read a HyperCriteria's layout: the column types in output order, and the
 * position of a given dimension or summary.
 */
package com.solberix.direct.impl.direct.utils;

import com.solberix.constant.Type;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HyperCriteriaUtils {

    /**
     * Dimensions come first and summaries after them, so two dimensions and one summary give a
     * three-element array with the summary type at index 2. An empty list adds nothing.
     */
    public static Type[] getTypes(HyperCriteria criteria) {
        List<Type> types = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(criteria.getDimensions())) {
            criteria.getDimensions().forEach(dimension -> types.add(dimension.getType()));
        }
        if (CollectionUtils.isNotEmpty(criteria.getSummaries())) {
            criteria.getSummaries().forEach(summary -> types.add(summary.getType()));
        }
        return types.toArray(new Type[0]);
    }

    public static int index(Dimension dimension, HyperCriteria hyperCriteria) {
        int index = hyperCriteria.getDimensions().indexOf(dimension);
        // indexOf matches by equals. An absent dimension throws instead of returning -1, so
        // callers can use the result directly as an array index.
        if (index < 0) {
            throw new RuntimeEngineException();
        }
        return index;
    }

    public static int index(HyperSummary hyperSummary, HyperCriteria hyperCriteria) {
        int index = hyperCriteria.getSummaries().indexOf(hyperSummary);
        // Same rule for summaries: the index is counted within the summary list, not after the
        // dimensions.
        if (index < 0) {
            throw new RuntimeEngineException();
        }
        return index;
    }
}
