/*
 * Turns a list of selected values into one BI notIn condition on a dimension. The selected values
 * are copied into an array. When the empty string is selected but null is not, null is appended so
 * that both forms are excluded. No selected values produce no condition.
 */
package com.solberix.base.direct.impl.generator.filter;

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
        } else {
            return new ArrayList<>();
        }
    }

    private String[] getNullAddedValues() {
        if (selectedValues.contains("") && !selectedValues.contains(null)) {
            // The array is one slot longer than the list, and the final slot is set to null; for
            // example ["a", ""] becomes ["a", "", null].
            String[] selectedStrings = selectedValues.toArray(new String[selectedValues.size() + 1]);
            selectedStrings[selectedStrings.length - 1] = null;
            return selectedStrings;
        } else {
            return selectedValues.toArray(new String[selectedValues.size()]);
        }
    }

    private List<BICondition> parseCommonSelectValue(String[] selectedStrings) {
        List<BICondition> conditions = new ArrayList<>();
        // The notIn covers every selected string, including any null that was added.
        BIDimensionCondition notIn = BIRestrictions.notIn(getDimension(), selectedStrings);
        conditions.add(notIn);
        return conditions;
    }

    private BIDimension getDimension() {
        return this.dimension;
    }
}
