/*
 * Supplies the same value for every row, ignoring the data model and the row index, and reports
 * the type it was built with.
 */
package com.solberix.impl.procedure.filter.supplier;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;

/**
 * One value for every row.
 */
public class ConstantData extends AbstractDataSupplier {

    /**
     * May be null, in which case every row reads as null.
     */
    private final Object value;
    private final Type type;

    public ConstantData(Object value, Type type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public Type getDataType() {
        return type;
    }

    @Override
    public Object getObject(DataModel dataModel, int row) {
        return value;
    }
}
