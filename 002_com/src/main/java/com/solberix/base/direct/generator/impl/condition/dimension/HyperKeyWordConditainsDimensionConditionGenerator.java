/*
 * Builds a contains condition on one dimension from a keyword search.
 */
package com.solberix.base.direct.generator.impl.condition.dimension;

import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseDimensionCondition;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HyperKeyWordConditainsDimensionConditionGenerator extends HyperAbstractDimensionConditionGenerator {
    private Dimension dimension;
    private List<String> keywords;

    public HyperKeyWordConditainsDimensionConditionGenerator(Dimension dimension, List<String> keywords) {
        this.dimension = dimension;
        this.keywords = keywords;

    }

    @Override
    protected List<DimensionCondition> create() {
        //TODO 目前仅支持单关键字搜索
        if (CollectionUtils.length(keywords) != 1) {
            // Only a single keyword is handled. Any other count, such as two keywords or none,
            // returns an empty list, so no condition is applied to the dimension.
            return new ArrayList<DimensionCondition>();
        }
        String keyword = keywords.get(0);
        List<DimensionCondition> conditions = new ArrayList<DimensionCondition>();
        // An empty keyword also yields no condition. For example, ["ab"] gives one condition
        // holding a contains restriction on the dimension with "ab".
        if (!StringUtils.isEmpty(keyword)) {
            conditions.add(new BaseDimensionCondition(
                    Collections.singletonList(dimension),
                    BaseDimRestrictions.contains(dimension, keyword)
            ));
        }
        return conditions;
    }
}
