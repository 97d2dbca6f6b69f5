/*
 * Holds a combine type with left and right field lists exactly as given, and compares and hashes
 * by value over all three.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.field.Field;
import com.fr.stable.AssistUtils;

import java.util.List;

public class CombinationImpl implements Combination {
    private CombineType combineType;
    private List<Field> leftTableFields;
    private List<Field> rightTableFields;

    /**
     * The lists are stored by reference, so later changes to the caller's lists show through the
     * getters and alter equality and hash.
     */
    public CombinationImpl(CombineType combineType, List<Field> leftTableFields, List<Field> rightTableFields) {
        this.combineType = combineType;
        this.leftTableFields = leftTableFields;
        this.rightTableFields = rightTableFields;
    }

    @Override
    public CombineType getCombineType() {
        return combineType;
    }

    @Override
    public List<Field> getLeftTableFields() {
        return leftTableFields;
    }

    @Override
    public List<Field> getRightTableFields() {
        return rightTableFields;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal combinations get equal hash
        // codes.
        return AssistUtils.hashCode(combineType, leftTableFields, rightTableFields);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check means another Combination implementation that is not a
        // CombinationImpl never equals this one, even with the same values.
        return o instanceof CombinationImpl &&
                AssistUtils.equals(combineType, ((CombinationImpl) o).combineType) &&
                AssistUtils.equals(leftTableFields, ((CombinationImpl) o).leftTableFields) &&
                AssistUtils.equals(rightTableFields, ((CombinationImpl) o).rightTableFields);
    }
}
