/*
 * Wraps a model so that getObject converts each value to its column's declared Type; every other
 * getter passes through untouched.
 */
package com.solberix.impl.datamodel;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;

/**
 * A data model whose objects are given the declared column types (a grouped sum of ints read as a
 * long, for example).
 */
public class DefineTypeDataModel extends AbstractDelegateDataModel {

    private final Type[] types;

    public DefineTypeDataModel(DataModel delegate, Type[] types) {
        super(delegate);
        this.types = types;
    }

    @Override
    public Object getObject(int row, int column) {
        Object value = delegate.getObject(row, column);
        // Missing type information means no conversion, so types may be null or shorter than the
        // column count. Null values are never converted.
        if (value == null || types == null || column >= types.length || types[column] == null) {
            return value;
        }
        switch (types[column]) {
            case Int:
                // Only Number values change. For example, a Long 7 in an Int column becomes
                // Integer 7, and a non-number is returned as it is.
                return value instanceof Number ? ((Number) value).intValue() : value;
            case Long:
                return value instanceof Number ? ((Number) value).longValue() : value;
            case Float:
                return value instanceof Number ? ((Number) value).floatValue() : value;
            case Double:
                return value instanceof Number ? ((Number) value).doubleValue() : value;
            case String:
                // Any non-null value becomes its toString text.
                return value.toString();
            default:
                return value;
        }
    }
}
