/*
 * Only hands the model to the parent constructor, so each getter it returns calls this model's
 * typed method.
 */
package com.solberix.api.datamodel.type;

import com.solberix.api.model.DataModel;

/**
 * The typed readers of a data model that adapts the values of another one (the same readers as
 * {@link DataModelTypeVisitor}).
 */
public class AdapterDataModelTypeVisitor extends DataModelTypeVisitor {
    public AdapterDataModelTypeVisitor(DataModel dataModel) {
        super(dataModel);
    }
}
