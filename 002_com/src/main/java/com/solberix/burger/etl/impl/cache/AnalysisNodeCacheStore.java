/*
 * Adds data-model helpers to a single-slot store of DataModelWithFields: set pairs a model with
 * its fields, getData and getFields return null on an empty slot, and clear stores null.
 */
package com.solberix.burger.etl.impl.cache;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;

public interface AnalysisNodeCacheStore extends NodeCacheStore<DataModelWithFields> {
    default void set(DataModel data, Field[] fields) {
        this.set(new DataModelWithFields(data, fields));
    }

    default DataModel getData() {
        DataModelWithFields result = this.get();
        return result != null ? result.getDataModel() : null;
    }

    default Field[] getFields() {
        DataModelWithFields result = this.get();
        return result != null ? result.getFields() : null;
    }

    default void clear() {
        this.set(null);
    }
}
