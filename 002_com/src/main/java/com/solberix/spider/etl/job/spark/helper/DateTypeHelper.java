/*
 * Aligns join key types before a join. For each key pair where one side is DateType and the other
 * TimestampType, the date side is cast to timestamp under its own name. processType reads both
 * schemas into name-to-type maps and walks the left and right key arrays in parallel. It returns
 * the possibly replaced datasets, with the unchanged join info, in a JoinElement.
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.impl.operator.join.MultiJoinInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;

public class DateTypeHelper {
    public static JoinElement processType(Dataset<Row> left, Dataset<Row> right, MultiJoinInfo joinInfo){
        String[] leftColumns = joinInfo.getLeftColumns();
        String[] rightColumns = joinInfo.getRightColumns();

        // 遍历列名，如果不同，则选择DateType转换为TimestampType
        Map<String, DataType> leftDTypes = fields2map(left.schema().fields());
        Map<String, DataType> rightDTypes = fields2map(right.schema().fields());

        // Index i pairs leftColumns[i] with rightColumns[i], so the right array must be at least
        // as long as the left. A key absent from its schema maps to null, and needCastType then
        // leaves that pair alone.
        for (int i = 0; i < leftColumns.length; i++) {
            String leftColumnName = leftColumns[i];
            String rightColumnName = rightColumns[i];
            DataType lType = leftDTypes.get(leftColumnName);
            DataType rType = rightDTypes.get(rightColumnName);
            if(needCastType(lType, rType)){
                if(DataTypes.DateType == lType){
                    Column leftColumn = SparkEtlHelper.findColumn(left, leftColumnName);
                    left = left.withColumn(leftColumnName, leftColumn.cast("timestamp"));
                }else{
                    Column rightColumn = SparkEtlHelper.findColumn(right, rightColumnName);
                    right = right.withColumn(rightColumnName, rightColumn.cast("timestamp"));
                }
            }
        }

        return new JoinElement(left, right, joinInfo);
    }

    private static boolean needCastType(DataType lType, DataType rType) {
        return (DataTypes.DateType == lType && DataTypes.TimestampType == rType)
                || (DataTypes.TimestampType == lType && DataTypes.DateType == rType);
    }

    private static Map<String, DataType> fields2map(StructField[] structFields) {
        // A duplicate field name keeps the type of its last occurrence.
        return Arrays.stream(structFields).collect(HashMap::new, (m, structField) -> {DataType type = m.put(structField.name(), structField.dataType());}, HashMap::putAll );
    }
}
