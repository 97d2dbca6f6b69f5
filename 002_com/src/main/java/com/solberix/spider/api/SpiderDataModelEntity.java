/*
 * Wraps an already computed DataModel as a query entity, named by the table name and described by
 * the fields it was given.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.base.driver.DriverType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpiderDataModelEntity implements Entity {
    private String tableName;
    private List<? extends Field> fields;
    private DataModel dataModel;

    public SpiderDataModelEntity(String tableName, List<? extends Field> fields, DataModel dataModel) {
        this.tableName = tableName;
        this.fields = fields;
        this.dataModel = dataModel;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    @Override
    public List<Field> getFields() {
        // Copies into a new list, so callers get a List<Field> they can change without touching
        // the stored fields, and the wildcard element type is widened.
        return new ArrayList<>(fields);
    }

    @Override
    public String getAlias() {
        return tableName;
    }

    @Override
    public DriverType getEntityType() {
        // The cast to the intersection type makes this lambda serializable; the type's only
        // abstract method returns the class's simple name.
        return (DriverType & Serializable) SpiderDataModelEntity.class::getSimpleName;
    }
}
