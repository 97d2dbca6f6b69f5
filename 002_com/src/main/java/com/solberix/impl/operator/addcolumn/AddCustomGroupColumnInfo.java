/*
 * Describes an added column built from one field's value and a CustomGroupColumn. getAddColumnType
 * always answers CUSTOM_GROUP, which ETLAddColumnOperator.acceptAddType uses to call
 * visitCustomGroup.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.api.operator.addcolumn.ColumnInfo;

/**
 * A column holding the custom group of a field's value.
 */
public class AddCustomGroupColumnInfo implements ColumnInfo {

    private final String fieldName;
    /**
     * Stored without a null check. The grouping rules live in this object, not in this class.
     */
    private final CustomGroupColumn customGroupColumn;

    public AddCustomGroupColumnInfo(String fieldName, CustomGroupColumn customGroupColumn) {
        this.fieldName = fieldName;
        this.customGroupColumn = customGroupColumn;
    }

    public String getFieldName() {
        return fieldName;
    }

    public CustomGroupColumn getCustomGroupColumn() {
        return customGroupColumn;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.CUSTOM_GROUP;
    }
}
