/*
 * Converts Dataset columns to the result types in a TransTypeMeta, matching them by position. Each
 * of the first getSize() schema fields keeps its name. Fields whose current type differs go
 * through TransTypeUDF with the target type's string form, and the select drops any field past
 * getSize().
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.constant.Type;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.TransTypeMeta;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.solberix.spider.sparksql.udf.TransTypeUDF;

import java.util.stream.IntStream;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class SparkEtlTypeTransHelper {
    public static Dataset<Row> handleTypeTrans(Dataset<Row> dataFrame, TransTypeMeta transTypeMeta) {
        StructType structType = dataFrame.schema();
        Column[] columns = IntStream.range(0, transTypeMeta.getSize()).mapToObj(i -> {
            // getSize() must not exceed the schema's field count, or apply(i) throws.
            StructField structField = structType.apply(i);
            Type originalType = SchemaHelper.convertType(structField);
            Type targetType = transTypeMeta.getResultType(i);
            String originalName = structField.name();
            Column column = dataFrame.apply(EscapeUtil.getEscapeName(originalName));
            if (originalType != targetType) {
                column = functions.udf(new TransTypeUDF(originalType), SchemaHelper.convertType(targetType))
                        .apply(column, functions.lit(SparkEtlFormulaHelper.getAddColTypeString(targetType)));
            }
            // Renaming keeps the original field name on UDF results as well as on unchanged
            // columns.
            return column.name(originalName);
        }).toArray(Column[]::new);
        return dataFrame.select(columns);
    }
}
