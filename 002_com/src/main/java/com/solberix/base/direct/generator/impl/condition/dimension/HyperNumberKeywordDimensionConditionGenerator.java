/*
 * Builds at most one condition on a numeric dimension from search keywords. Several keywords are
 * matched as numbers, and a single keyword is matched with contains on its raw text.
 */
package com.solberix.base.direct.generator.impl.condition.dimension;

import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseDimensionCondition;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HyperNumberKeywordDimensionConditionGenerator extends HyperAbstractDimensionConditionGenerator {
    private Dimension dimension;
    private List<String> keywords;

    public HyperNumberKeywordDimensionConditionGenerator(Dimension dimension, List<String> keywords) {
        this.dimension = dimension;
        this.keywords = keywords;

    }

    @Override
    protected List<DimensionCondition> create() {
        // Otherwise an empty list is returned, so no restriction applies to the dimension.
        if (CollectionUtils.isNotEmpty(keywords)) {
            List<Condition> conditions = new ArrayList<Condition>();
            if (keywords.size() > 1) {
                // Each keyword is converted by toNumber. For example, ["1", "2.5", "x"] becomes
                // [1.0, 2.5, -Double.MAX_VALUE], and all of them go into one in restriction.
                Double[] doubles = keywords.stream().map(value -> toNumber(value)).toArray(Double[]::new);
                conditions.add(BaseDimRestrictions.in(dimension, doubles));
            } else {
                // Exactly one keyword reaches this loop. An empty one adds nothing and leaves
                // conditions empty.
                for (String keyword : keywords) {
                    if (!StringUtils.isEmpty(keyword)) {
                        conditions.add(BaseDimRestrictions.contains(dimension, keyword));
                    }
                }
            }
            List<DimensionCondition> resultConditions = new ArrayList<DimensionCondition>();
            if (CollectionUtils.isNotEmpty(conditions)) {
                // The collected restrictions are joined with or under one BaseDimensionCondition.
                // With one keyword, or with one in list, the or has a single member.
                resultConditions.add(new BaseDimensionCondition(Collections.singletonList(dimension), BaseDimRestrictions.or(conditions)));
            }
            return resultConditions;
        }
        return new ArrayList<DimensionCondition>();
    }

    /**
     * Unparseable text, including null, is logged and mapped to -Double.MAX_VALUE. This keeps one
     * array slot per keyword instead of failing.
     */
    private Object toNumber(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("unsupprot select no-numberic" + e.getMessage());
            return -Double.MAX_VALUE;
        }
    }

}
