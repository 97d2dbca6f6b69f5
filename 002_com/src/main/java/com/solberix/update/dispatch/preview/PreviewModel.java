/*
 * Supplies preview rows and fields, and lets a visitor reach the concrete model type.
 */
package com.solberix.update.dispatch.preview;

import com.solberix.api.model.DataModel;
import com.solberix.spider.common.api.structure.fieldinfo.Field;

public interface PreviewModel {
    DataModel getDataModel();
    Field[] getFields();
    <T> T accept(PreviewVisitor<T> visitor);
}
