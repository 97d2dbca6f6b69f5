/*
 * Builds an exclusion condition on a numeric dimension from the selected values. The dimension is
 * restricted to values not in the selected numbers, or to null.
 */
package com.solberix.base.direct.generator.impl.condition.dimension;

import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseDimensionCondition;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class HyperNumberSelectValuesFilterGenerator extends HyperAbstractDimensionConditionGenerator {
    private List<String> selectedValues;
    private Dimension dimension;

    public HyperNumberSelectValuesFilterGenerator(List<String> selectedValues, Dimension dimension) {
        this.selectedValues = selectedValues;
        this.dimension = dimension;
    }

    @Override
    protected List<DimensionCondition> create() {
        // With no selected values an empty list is returned, and no condition is added.
        if (CollectionUtils.isNotEmpty(selectedValues)) {
            // Values that fail isNumber are dropped, and the rest are parsed a second time. For
            // example, ["1", "a", "3"] becomes [1.0, 3.0]. If every value is dropped, an empty
            // array still reaches parseCommonSelectValue and a condition is built.
            Double[] doubles = selectedValues.stream().filter(value -> isNumber(value)).map(value -> Double.parseDouble(value)).toArray(Double[]::new);
            return parseCommonSelectValue(doubles);
        }
        return new ArrayList<DimensionCondition>();
    }

    /**
     * Parse failures, including null, are logged and reported as false rather than thrown.
     */
    private boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("unsupprot select no-numberic" + e.getMessage());
            return false;
        }
    }

    private List<DimensionCondition> parseCommonSelectValue(Double[] selectedStrings) {
        List<DimensionCondition> conditions = new ArrayList<DimensionCondition>();
        Condition notIn = BaseDimRestrictions.notIn(dimension, selectedStrings);
        Condition isNull = BaseDimRestrictions.isNull(dimension);
        // notIn and isNull are joined with or inside one BaseDimensionCondition, whose dimension
        // list holds only this dimension.
        Condition condition = BaseDimRestrictions.or(new Condition[]{notIn, isNull});
        conditions.add(new BaseDimensionCondition(new ListBuilder().add(dimension).build(), condition));
        return conditions;
    }
}
