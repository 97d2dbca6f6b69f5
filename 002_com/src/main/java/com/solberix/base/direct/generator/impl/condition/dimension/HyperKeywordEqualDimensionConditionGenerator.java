/*
 * Restricts one dimension to an exact set of keywords, and both branches return exactly one
 * condition.
 */
package com.solberix.base.direct.generator.impl.condition.dimension;

import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseDimensionCondition;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class HyperKeywordEqualDimensionConditionGenerator extends HyperAbstractDimensionConditionGenerator {
    private Dimension dimension;
    private List<String> keywords;

    public HyperKeywordEqualDimensionConditionGenerator(Dimension dimension, List<String> keywords) {
        this.dimension = dimension;
        this.keywords = keywords;
    }

    @Override
    protected List<DimensionCondition> create() {
        // With no keywords the dimension gets an isFalse restriction instead of an in list, so an
        // empty selection still produces a condition rather than none.
        if (CollectionUtils.isEmpty(keywords)) {
            return CollectionUtils.list(new DimensionCondition[]{new BaseDimensionCondition(Collections.singletonList(dimension), BaseDimRestrictions.isFalse(dimension))});
        }
        // All keywords go into a single in restriction as given, duplicates included. For example,
        // ["a","b"] gives in(dimension, "a", "b").
        return CollectionUtils.list(new DimensionCondition[]{new BaseDimensionCondition(Collections.singletonList(dimension), BaseDimRestrictions.in(dimension, keywords.toArray()))});
    }
}
