/*
 * Maps rows one for one, replacing the value of each column listed in the map with the single
 * group name getBelongToGroup returns for it and retyping that column as string. Other columns are
 * copied unchanged, and rows are built lazily as next is called.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.impl.operator.group.CustomGroupColumnInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.catalyst.expressions.GenericRowWithSchema;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class ExtendRowIterator implements Iterator<Row>, Serializable {
    private Iterator<Row> iterator;
    /**
     * Holds the last source row, then the row built from it; next returns this field.
     */
    private Row row;
    private Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupColumnInfo;

    public ExtendRowIterator(Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupColumnInfo, Iterator<Row> iterator) {
        this.iterator = iterator;
        this.fieldIndex2CustomGroupColumnInfo = fieldIndex2CustomGroupColumnInfo;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Row next() {
        row = iterator.next();
        extendCustomCol();
        return row;
    }


    private void extendCustomCol() {
        // With no mapped columns the source row is returned as it is.
        if (fieldIndex2CustomGroupColumnInfo.isEmpty()) {
            return;
        }
        Object[] replaceValues = new Object[row.length()];
        StructField[] structFields = new StructField[row.length()];
        // Mapped positions are left empty here and filled by updateRow below.
        fillValuesWithoutCustomGroup(replaceValues,structFields);
        //对于有自定义分组的字段，遍历赋值结果。
        Row finalRow = row;
        // The lambda reads values from finalRow, the source row; the row field is only replaced
        // after the loop, so updateRow still reads the source schema through it.
        fieldIndex2CustomGroupColumnInfo.forEach((fieldIndex, customGroupColumnInfo) -> {
            String customGroup = customGroupColumnInfo.getCustomGroupColumn().getBelongToGroup(finalRow.get(fieldIndex));
            updateRow(replaceValues,structFields, fieldIndex, customGroup);
        });
        row = new GenericRowWithSchema(replaceValues, new StructType(structFields));
    }

    private void fillValuesWithoutCustomGroup(Object[] values,StructField[] structFields) {
        for (int i = 0; i < row.length(); i++) {
            if (!fieldIndex2CustomGroupColumnInfo.containsKey(i)) {
                values[i] = row.get(i);
                structFields[i]=row.schema().fields()[i];
            }
        }
    }

    private void updateRow(Object[] values,StructField[] structFields, int fieldIndex, Object replaceValue) {
        StructField[] fields = row.schema().fields();
        // A key at or beyond the row length is not written.
        if (fieldIndex < row.length()) {
            values[fieldIndex] = replaceValue;
            DataType dataType= DataTypes.StringType;
            structFields[fieldIndex]=new StructField(fields[fieldIndex].name(),dataType,fields[fieldIndex].nullable(),fields[fieldIndex].metadata());
        }
    }

}
