/*
 * Builds an exclusion filter on one dimension from a list of selected values. create returns at
 * most one BaseDimensionCondition, and its condition keeps rows whose value is not among the
 * selected ones. Whether rows with a null value also pass depends on whether the selection itself
 * contains an empty string or null.
 */
package com.solberix.base.direct.generator.impl.condition.dimension;

import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseDimensionCondition;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;

public class HyperSelectValuesFilterGenerator extends HyperAbstractDimensionConditionGenerator {
    private List<String> selectedValues;
    private Dimension dimension;

    public HyperSelectValuesFilterGenerator(List<String> selectedValues, Dimension dimension) {
        this.selectedValues = selectedValues;
        this.dimension = dimension;
    }

    @Override
    protected List<DimensionCondition> create() {
        // An empty selection yields an empty list, so no restriction is produced for the
        // dimension.
        if (CollectionUtils.isNotEmpty(selectedValues)) {
            return parseCommonSelectValue();
        } else {
            return new ArrayList<DimensionCondition>();
        }
    }

    private List<DimensionCondition> parseCommonSelectValue() {
        List<DimensionCondition> conditions = new ArrayList<DimensionCondition>();
        String[] selectedStrings = selectedValues.toArray(new String[0]);
        // When the selection has no blanks, rows with a null value are kept: for ["a","b"] the
        // condition is dimension NOT IN (a, b) OR dimension IS NULL.
        if (!(selectedValues.contains("") || selectedValues.contains(null))) {
            Condition condition1 = BaseDimRestrictions.notIn(dimension, selectedStrings);
            Condition condition2 = BaseDimRestrictions.isNull(dimension);
            Condition or = BaseDimRestrictions.or(condition1, condition2);
            conditions.add(new BaseDimensionCondition(new ListBuilder().add(dimension).build(), or));
        } else {
            // When the selection contains "" or null, null rows are excluded as well: for ["a",""]
            // the condition is dimension NOT IN (a, "") AND dimension IS NOT NULL.
            Condition condition1 = BaseDimRestrictions.notIn(dimension, selectedStrings);
            Condition condition2 = BaseDimRestrictions.isNotNull(dimension);
            Condition and = BaseDimRestrictions.and(condition1, condition2);
            conditions.add(new BaseDimensionCondition(new ListBuilder().add(dimension).build(), and));
        }
        return conditions;
    }

}
