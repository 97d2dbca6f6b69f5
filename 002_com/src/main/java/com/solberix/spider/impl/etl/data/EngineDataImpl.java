/*
 * Holds a DataModel with the Field array describing it. The constructor keeps both references as
 * given and the getters return the same objects, so changes to the array show through getFields.
 */
package com.solberix.spider.impl.etl.data;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.etl.EngineData;

public class EngineDataImpl implements EngineData {
    private DataModel dataModel;
    private Field[] fields;

    public EngineDataImpl(DataModel dataModel, Field[] fields) {
        this.dataModel = dataModel;
        this.fields = fields;
    }

    @Override
    public DataModel getDataModel() {
        return dataModel;
    }

    @Override
    public Field[] getFields() {
        return fields;
    }
}
