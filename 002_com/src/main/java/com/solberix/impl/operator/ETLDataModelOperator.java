/*
 * Carries a data model and the fields to read from it, under the kind DATA_MODEL.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.type.DefaultETLType;

/**
 * Rows given as a data model with its fields.
 */
public class ETLDataModelOperator extends AbstractETLOperator {

    private final DataModel dataModel;
    /**
     * The array given to the constructor is stored and returned itself, so a change made through
     * one reference shows through every other.
     */
    private final Field[] fields;

    public ETLDataModelOperator(String name, DataModel dataModel, Field[] fields) {
        super(name, DefaultETLType.DATA_MODEL);
        this.dataModel = dataModel;
        this.fields = fields;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public Field[] getFields() {
        return fields;
    }
}
