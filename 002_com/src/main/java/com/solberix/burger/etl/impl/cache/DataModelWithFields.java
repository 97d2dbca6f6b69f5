/*
 * Pairs a data model with the field array describing its columns, so a stored model can be
 * replayed as an operator without recomputing fields; both values can be replaced after
 * construction.
 */
package com.solberix.burger.etl.impl.cache;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;

public class DataModelWithFields {
    private DataModel dataModel;
    private Field[] fields;

    DataModelWithFields(DataModel dataModel, Field[] fields) {
        this.dataModel = dataModel;
        this.fields = fields;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public Field[] getFields() {
        return fields;
    }

    public void setFields(Field[] fields) {
        this.fields = fields;
    }
}
