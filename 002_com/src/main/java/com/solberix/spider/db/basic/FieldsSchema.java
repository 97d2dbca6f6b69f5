/*
 * Holds an ordered list of ColumnInfo that every ColumnAwareInfo lookup reads. The list can be
 * built from columns, lists, a client TableTypeInfo, criterion fields, parallel name and type
 * arrays or another column-aware object. The schema converts back to a TableTypeInfo or to a Spark
 * StructType, and each byte-size estimate sums per-field sizes of that StructType.
 */
package com.solberix.spider.db.basic;

import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.spider.client.TableTypeInfo;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.FieldsSchemaBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.sparksql.TypeVisitorImpl;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.Metadata;
import org.apache.spark.sql.types.MetadataBuilder;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

/**
 * 汇聚一系列ColumnInfo, 提供了一些便利功能
 */
public class FieldsSchema implements ColumnAwareInfo {
    private List<ColumnInfo> columnInfoList;

    public FieldsSchema(ColumnInfo... columns) {
        // Arrays.asList gives a fixed-size list backed by the argument array, so writes to that
        // array show through and adding to the list throws.
        this.columnInfoList = Arrays.asList(columns);
    }

    public FieldsSchema(List<ColumnInfo> columnInfoList) {
        this.columnInfoList = columnInfoList;
    }

    /**
     * 由客户端的表类对象构建得到ColumnInfoList
     *
     * @param tableTypeInfo 客户端表类对象
     */
    public FieldsSchema(TableTypeInfo tableTypeInfo) {
        // Pairs names and types by position, so the types list must be at least as long as the
        // names list; any extra types are ignored.
        this.columnInfoList = IntStream.range(0, tableTypeInfo.getColumnNames().size())
                .mapToObj(i -> {
                    return Builders.column().setName(tableTypeInfo.getColumnNames().get(i))
                            .setType(tableTypeInfo.getColumnTypes().get(i))
                            .build();
                }).collect(Collectors.toList());
    }

    public FieldsSchema(Field... fields) {
        this.columnInfoList = Arrays.stream(fields)
                .map(field -> Builders.column().setName(field.getName()).setType(field.getType()).build())
                .collect(Collectors.toList());
    }

    public FieldsSchema(String[] columnNames, Type[] columnTypes) {
        // Uses the same index pairing: names {a, b} with types {T1} throws
        // ArrayIndexOutOfBoundsException at i = 1, while a longer types array is read only up to
        // the name count.
        this.columnInfoList = IntStream.range(0, columnNames.length)
                .mapToObj(i -> Builders.column().setName(columnNames[i]).setType(columnTypes[i]).build())
                .collect(Collectors.toList());
    }

    public FieldsSchema(ColumnAwareInfo columnAwareInfo) {
        // Stores whatever list the source returns and makes no copy of its own.
        this.columnInfoList = columnAwareInfo.getColumnList();
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return columnInfoList;
    }

    /**
     * 将FieldsSchema转成客户端的表类
     */
    public TableTypeInfo toTableTypeInfo() {
        return new TableTypeInfo(getColumnNames(), getColumnTypes());
    }

    public StructType toSparkSqlSchema() {
        TypeVisitor<DataType> typeVisitor = new TypeVisitorImpl();
        StructField[] structFields = columnInfoList.stream().map(ci -> {
            // Time and Timestamp both become Spark TimestampType, and the "time" metadata flag
            // keeps them apart: a Time column gets time=true and a Timestamp column gets
            // time=false. Every field is marked nullable.
            switch (ci.getType()) {
                case Time:
                case Timestamp:
                    MetadataBuilder builder = new MetadataBuilder();
                    Metadata metaData = builder.putBoolean("time", ci.getType() == Type.Time).build();
                    return new StructField(ci.getName(), DataTypes.TimestampType, true, metaData);
                default:
                    DataType dataType = ci.getType().accept(typeVisitor);
                    return new StructField(ci.getName(), dataType, true, Metadata.empty());
            }

        }).toArray(StructField[]::new);

        return new StructType(structFields);
    }

    /**
     * 估算保持本FieldsSchema下一行数据所占的字节空间
     */
    public int estimateRowByteSize() {
        // Uses each Spark type's defaultSize, so strings count at Spark's fixed guess rather than
        // their real length.
        return Arrays.stream(toSparkSqlSchema().fields()).mapToInt(r -> r.dataType().defaultSize()).sum();
    }

    /**
     * Leaves out string fields entirely, which gives the fixed-width part of a row.
     */
    public int estimateRowByteSizePrimitiveType() {
        return Arrays.stream(toSparkSqlSchema().fields())
                .filter(r -> r.dataType() != DataTypes.StringType)
                .mapToInt(r -> r.dataType().defaultSize()).sum();
    }

    /**
     * Replaces the string guess with strSize: a LongType field (8) plus two string fields with
     * strSize 16 gives 8 + 16 + 16 = 40.
     */
    public int estimateRowByteSize(int strSize) {
        return Arrays.stream(toSparkSqlSchema().fields())
                .mapToInt(r -> {
                    if (r.dataType() == DataTypes.StringType) return strSize;
                    else return r.dataType().defaultSize();
                }).sum();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash depend only on the column lists, compared through AssistUtils.
        return obj instanceof FieldsSchema && AssistUtils.equals(columnInfoList, ((FieldsSchema) obj).columnInfoList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(columnInfoList);
    }

    public static class Builder implements FieldsSchemaBuilder {
        /**
         * build hands this same list to the schema without copying, so columns added after build
         * also appear in that schema.
         */
        List<ColumnInfo> columnInfoList = new ArrayList<>();

        @Override
        public Builder addColumn(String columnName, Type columnType) {
            addColumn(Builders.column().setName(columnName).setType(columnType).build());
            return this;
        }

        @Override
        public Builder addColumn(ColumnInfo columnInfo) {
            columnInfoList.add(columnInfo);
            return this;
        }

        @Override
        public FieldsSchema build() {
            return new FieldsSchema(columnInfoList);
        }

        @Override
        public Builder setColumnList(List<ColumnInfo> columnList) {
            // Later addColumn calls append to the caller's list, which must then allow adding.
            this.columnInfoList = columnList;
            return this;
        }
    }
}
