/*
 * Adds a parent id field to CircleInfo for the visitGistTwo branch of ETLCircleOperator.
 */
package com.solberix.impl.operator.circle;

import java.util.List;

/**
 * A hierarchy given by the id field and a parent id field.
 */
public class CircleGistTwoInfo extends CircleInfo {

    private final String parentField;

    /**
     * The parent field is the second argument and the id field the third.
     */
    public CircleGistTwoInfo(List<String> showFields, String parentField, String gistField, List<String> hierarchyNames) {
        super(showFields, gistField, hierarchyNames);
        this.parentField = parentField;
    }

    public String getParentField() {
        return parentField;
    }
}
