/*
 * Copies a list of Spark rows into a ColumnAwareDataModel that keeps the column names and types of
 * the given schema. The schema is converted once, then each row's values are cast to their
 * column's type and appended in order.
 */
package com.solberix.spider.sparksql.common;

import com.solberix.api.model.DataModel;
import com.solberix.spider.common.struct.datamodel.ColumnAwareDataModel;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.solberix.utils.CastUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.types.StructType;

/**
 * This class transform the spark sql dataset to the fine bi data model
 *
 */
public class DataModelTransformer {
    /**
     * Null or empty input still produces an empty model carrying the full schema, so callers
     * always get the column layout.
     */
    public static DataModel transform(List<Row> datas, StructType schema) {
        FieldsSchema fieldsSchema = new FieldsSchema(schema.fieldNames(), getTypes(schema));
        if (datas == null || datas.isEmpty()) {
            return ColumnAwareDataModel.empty(fieldsSchema);
        }
        ColumnAwareDataModel.Builder builder = new ColumnAwareDataModel.Builder(fieldsSchema);
        for (Row data : datas) {
            // The array is sized from the schema, not the row. If a row is shorter, its trailing
            // columns stay null.
            Object[] values = new Object[builder.getColumnSize()];
            for (int i = 0; i < data.length(); i++) {
                // Each raw value is cast to the type the schema gives for the same column index.
                values[i] = CastUtils.cast(data.get(i), fieldsSchema.getColumnType(i));
            }
            builder.appendRow(values);
        }
        return builder.build();
    }

    private static com.solberix.constant.Type[] getTypes(StructType schema) {
        // Column types are resolved through SchemaHelper.convertType, in field order, so index i
        // matches fieldNames()[i].
        return Arrays.stream(schema.fields()).map(SchemaHelper::convertType).toArray(com.solberix.constant.Type[]::new);
    }
}
