/*
 * Builds a BI condition that excludes the selected values from a dimension, and returns an empty
 * list when nothing is selected.
 */
package com.solberix.base.spider.impl.generator.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectValuesFilterGenerator extends AbstractBIFilterGenerator {
    private List<String> selectedValues;
    private BIDimension dimension;

    public SelectValuesFilterGenerator(List<String> selectedValues, BIDimension dimension) {
        this.selectedValues = selectedValues;
        this.dimension = dimension;
    }

    @Override
    protected List<BICondition> create() {

        if (CollectionUtils.isNotEmpty(selectedValues)) {
            String[] selectedStrings = getNullAddedValues();
            return parseCommonSelectValue(selectedStrings);
        }
        return new ArrayList<>();
    }

    private String[] getNullAddedValues() {
        // When the empty string is selected and null is not, null is appended so both are
        // excluded; for [a, ""] the array becomes {a, "", null}.
        if (selectedValues.contains("") && !selectedValues.contains(null)) {
            // The array is one slot longer than the list, so the copied values fill the front and
            // the last slot is left for null.
            String[] selectedStrings = selectedValues.toArray(new String[selectedValues.size() + 1]);
            selectedStrings[selectedStrings.length - 1] = null;
            return selectedStrings;
        }
        return selectedValues.toArray(new String[selectedValues.size()]);

    }

    private List<BICondition> parseCommonSelectValue(String[] selectedStrings) {
        List<BICondition> conditions = new ArrayList<>();

        // The returned list holds only this one notIn condition.
        BIDimensionCondition notIn = BIRestrictions.notIn(getDimension(), selectedStrings);
        conditions.add(notIn);
        return conditions;
    }

    private BIDimension getDimension() {
        return dimension;
    }
}
