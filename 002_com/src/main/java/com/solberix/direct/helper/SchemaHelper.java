/*
 * Builds a flat schema for the criteria's entity, with one field dimension for each field in the
 * order the entity lists them. Each dimension uses the field name as both its field and its alias.
 */
package com.solberix.direct.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.direct.api.entity.AbstractDirectAnalysisEntity;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.direct.impl.flow.schema.SimpleETLSchema;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.stream.Collectors;

public class SchemaHelper {

    public static Schema buildSchemaFromCriteria(BaseCriteria criteria) {
        Entity entity = criteria.getEntity();
        List<Field> fields;
        // Direct analysis entities contribute their SQL fields; every other entity contributes its
        // ordinary field list.
        if (entity instanceof AbstractDirectAnalysisEntity) {
            fields = ((AbstractDirectAnalysisEntity) entity).getSqlFields();
        } else {
            fields = entity.getFields();
        }
        // Because alias equals name here, ColumnHelper's schema lookup by field name gets back the
        // same name as the column to read.
        List<Dimension> dimensions = fields.stream().map(field -> BaseDimensions.field(field.getName(), field.getType(), field.getName())).collect(Collectors.toList());
        return SimpleETLSchema.create(dimensions);
    }
}
