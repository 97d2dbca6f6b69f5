/*
 * A column's Type dispatches to one visit method, which returns a lambda bound to the model. The
 * type branch is taken once, and every later read goes straight to that typed getter. Primitive
 * results such as int and boolean come back boxed from getObject.
 */
package com.solberix.api.datamodel.type;

import com.solberix.api.model.DataModel;
import com.solberix.constant.TypeVisitor;

/**
 * The reader of a data model's values for a column type: each type is read with the model's getter
 * of that type.
 */
public class DataModelTypeVisitor implements TypeVisitor<DataModelObjectGetter> {

    /**
     * Every returned getter captures this model, so its reads see the model as it is when the
     * getter is called, not as it was when visited.
     */
    private final DataModel dataModel;

    public DataModelTypeVisitor(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public DataModelObjectGetter visitBool() {
        return (row, column) -> dataModel.getBoolean(row, column);
    }

    @Override
    public DataModelObjectGetter visitInt() {
        // E.g. getObject(3, 1) on this getter returns dataModel.getInt(3, 1) boxed as an Integer.
        return (row, column) -> dataModel.getInt(row, column);
    }

    @Override
    public DataModelObjectGetter visitFloat() {
        return (row, column) -> dataModel.getFloat(row, column);
    }

    @Override
    public DataModelObjectGetter visitLong() {
        return (row, column) -> dataModel.getLong(row, column);
    }

    @Override
    public DataModelObjectGetter visitDouble() {
        return (row, column) -> dataModel.getDouble(row, column);
    }

    @Override
    public DataModelObjectGetter visitString() {
        return (row, column) -> dataModel.getString(row, column);
    }

    @Override
    public DataModelObjectGetter visitDate() {
        return (row, column) -> dataModel.getDate(row, column);
    }

    @Override
    public DataModelObjectGetter visitTime() {
        return (row, column) -> dataModel.getTime(row, column);
    }

    @Override
    public DataModelObjectGetter visitTimestamp() {
        return (row, column) -> dataModel.getTimestamp(row, column);
    }
}
