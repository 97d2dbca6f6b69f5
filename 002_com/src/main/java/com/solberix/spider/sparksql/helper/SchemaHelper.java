/*
 * Converts between Spark SQL schemas and the engine's column types. Struct fields become
 * TableBuilder columns or a FieldsSchema through convertType(StructField), while direct fields and
 * ColumnInfo lists are wrapped as they are. convertType(Type) maps the other way. The mapping
 * loses detail: decimals become Double, and Time and Timestamp both map to TimestampType. On the
 * way in, the two are told apart only by a boolean "time" metadata flag.
 */
package com.solberix.spider.sparksql.helper;

import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.exception.DSSystemException;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.column.ColumnInfo;

import java.util.Arrays;
import java.util.List;

import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.DecimalType;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class SchemaHelper {

    /**
     * Columns are added in struct order. An unsupported field type throws DSSystemException
     * partway through, so no builder is returned.
     */
    public static TableBuilder buildTableFrom(StructType structType) {
        TableBuilder tableBuilder = Builders.table();

        for (StructField structField : structType.fields()) {
            tableBuilder.addColumn(structField.name(), convertType(structField));
        }

        return tableBuilder;
    }

    /**
     * Same conversion as buildTableFrom, producing ColumnInfo entries in field order.
     */
    public static FieldsSchema analyzeSchema(StructType structType) {
        ColumnInfo[] arr = Arrays.stream(structType.fields())
                .map(f -> Builders.column().setName(f.name()).setType(convertType(f)).build())
                .toArray(ColumnInfo[]::new);
        return new FieldsSchema(arr);
    }

    /**
     * Takes the types directly from the fields, with no Spark conversion involved.
     */
    public static FieldsSchema createSchemaFromDirectFields(List<Field> fieldList) {
        ColumnInfo[] arr = fieldList.stream()
                .map(f -> Builders.column().setName(f.getName()).setType(f.getType()).build())
                .toArray(ColumnInfo[]::new);
        return new FieldsSchema(arr);
    }

    public static FieldsSchema createSchema(List<ColumnInfo> columnInfoList) {
        return new FieldsSchema(columnInfoList);
    }


    /**
     * Simple types are compared by equality with the DataTypes singletons. Decimal is matched with
     * instanceof because it carries precision and scale, so decimal(10,2) becomes Double. Types
     * not listed, such as short, byte, binary, arrays, maps and structs, throw DSSystemException.
     */
    public static Type convertType(StructField structField) {

        DataType dataType = structField.dataType();

        if (DataTypes.BooleanType.equals(dataType)) {
            return Type.Bool;
        } else if (DataTypes.IntegerType.equals(dataType)) {
            return Type.Int;
        } else if (DataTypes.LongType.equals(dataType)) {
            return Type.Long;
        } else if (DataTypes.FloatType.equals(dataType)) {
            return Type.Float;
        } else if (DataTypes.DoubleType.equals(dataType) || isDecimalType(dataType)) {
            return Type.Double;
        } else if (DataTypes.StringType.equals(dataType)) {
            return Type.String;
        } else if (DataTypes.DateType.equals(dataType)) {
            return Type.Date;
        } else if (DataTypes.TimestampType.equals(dataType)) {
            // contains is checked first so that fields without the key fall through to Timestamp
            // instead of failing in getBoolean.
            if (structField.metadata().contains("time") && structField.metadata().getBoolean("time")) {
                return Type.Time;
            } else {
                return Type.Timestamp;
            }
        } else {
            throw new DSSystemException("Type not match from spark sql.");
        }

    }

    private static boolean isDecimalType(DataType dataType) {
        return dataType instanceof DecimalType;
    }

    /**
     * Each engine type maps to a single Spark type. Time yields plain TimestampType without the
     * "time" metadata, so converting it back gives Timestamp unless the caller adds that flag.
     */
    public static DataType convertType(Type type) {
        return type.accept(new TypeVisitor<DataType>() {
            @Override
            public DataType visitBool() {
                return DataTypes.BooleanType;
            }

            @Override
            public DataType visitInt() {
                return DataTypes.IntegerType;
            }

            @Override
            public DataType visitFloat() {
                return DataTypes.FloatType;
            }

            @Override
            public DataType visitLong() {
                return DataTypes.LongType;
            }

            @Override
            public DataType visitDouble() {
                return DataTypes.DoubleType;
            }

            @Override
            public DataType visitString() {
                return DataTypes.StringType;
            }

            @Override
            public DataType visitDate() {
                return DataTypes.DateType;
            }

            @Override
            public DataType visitTime() {
                return DataTypes.TimestampType;
            }

            @Override
            public DataType visitTimestamp() {
                return DataTypes.TimestampType;
            }
        });
    }

}
