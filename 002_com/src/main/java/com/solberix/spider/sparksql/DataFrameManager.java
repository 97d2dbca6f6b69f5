/*
 * Turns tables, join relations and in-memory rows into Spark Datasets. Table and relation loaders
 * all read through DSRelationProvider and differ only in the options passed, chiefly the load
 * value and relation settings; the void loaders then register the result as a temp view. The
 * in-memory builders use ColTypeVisitor to replace each type's null sentinel with a real null.
 * They also convert java.sql.Time to Timestamp before creating rows.
 */
package com.solberix.spider.sparksql;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.relation.DSRelationProvider;
import com.solberix.utils.CastUtils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.spark.sql.DataFrameReader;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.Metadata;
import org.apache.spark.sql.types.MetadataBuilder;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class DataFrameManager {

    /**
     * Spark resolves format() by this fully qualified class name, and DataFrameBuilder reuses the
     * same constant.
     */
    public static final String CLASSPATH = DSRelationProvider.class.getName();

    /**
     * createOrReplaceTempView replaces any view of the same escaped name in the session, so
     * loading a table twice keeps the last Dataset.
     */
    public static void loadMemoryOptimized(String tableName) {
        Dataset<Row> dataFrame = loadDataFrameMemoryOptimized(tableName);
        dataFrame.createOrReplaceTempView(EscapeUtil.getEscapeName(tableName));
    }

    public static void load(String tableName) {
        Dataset<Row> dataFrame = loadWithDataFrame(tableName);
        dataFrame.createOrReplaceTempView(EscapeUtil.getEscapeName(tableName));
    }

    /**
     * Each reader in this class takes the SparkSession from the ContextManager singleton. The load
     * value is the only option separating this method from loadDataFrameMemoryOptimized.
     */
    public static Dataset<Row> loadWithDataFrame(String tableName) {
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        DataFrameReader reader = sparkSession.read();
        return reader.format(CLASSPATH)
                .option(SparkSqlDataSource.Options.TableName.name(), tableName)
                .option("load", "1")
                .load();
    }

    public static Dataset<Row> loadDataFrameMemoryOptimized(String tableName) {
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        DataFrameReader reader = sparkSession.read();
        return reader.format(CLASSPATH)
                .option(SparkSqlDataSource.Options.TableName.name(), tableName)
                .option("load", "5")
                .load();
    }

    /**
     * Passes its own load value and returns the Dataset without registering a view.
     */
    public static Dataset<Row> loadDataFrameMemoryOptimizedWithRowIndex(String tableName) {
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        DataFrameReader reader = sparkSession.read();

        return reader.format(CLASSPATH)
                .option(SparkSqlDataSource.Options.TableName.name(), tableName)
                .option("load", "10")
                .load();
    }

    /**
     * previewPreLimit goes through DataFrameReader's long overload of option, so Spark stores it
     * as a string alongside TableName.
     */
    public static Dataset<Row> loadDataFrameForPreview(String tableName, int previewPreLimit) {
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        DataFrameReader reader = sparkSession.read();
        return reader.format(CLASSPATH)
                .option(SparkSqlDataSource.Options.TableName.name(), tableName)
                .option(SparkSqlDataSource.Options.PreviewPreLimit.name(), previewPreLimit)
                .option("load", "6")
                .load();
    }

    /**
     * 将内存数据注册为临时视图
     */
    public static void loadMemData(String tableName, List<Object[]> rowList, FieldsSchema fieldsSchema) {
        // The arrays in rowList are changed in place before the view is made. The view name is
        // wrapped in backticks here rather than passed through EscapeUtil.
        Dataset<Row> data = createDataframeFromMemoryData(rowList, fieldsSchema);
        data.createOrReplaceTempView("`" + tableName + "`");
    }

    /**
     * -1 turns off the row cap, because toRowList applies rowLimit only when it is positive.
     */
    public static Dataset<Row> createDataframeFromDataModel(DataModel dataModel, FieldsSchema fieldsSchema) {
        return createDataframeFromDataModel(dataModel, fieldsSchema, -1);
    }

    public static Dataset<Row> createDataframeFromDataModel(DataModel dataModel, FieldsSchema fieldsSchema, int rowLimit) {
        StructType schema = fieldsSchema.toSparkSqlSchema();
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        // Rows come from toRowList, which clears sentinels and converts Time values. The schema
        // comes from fieldsSchema, so its columns must line up with the DataModel's.
        return sparkSession.createDataFrame(toRowList(dataModel, fieldsSchema, rowLimit), schema);
    }

    public static Dataset<Row> createDataframeFromMemoryData(List<Object[]> rowList, FieldsSchema fieldsSchema) {
        List<Row> sparkRowList = createRowListForSpark(rowList, fieldsSchema);
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();

        List<StructField> fields = new ArrayList<>();

        TypeVisitor<DataType> typeVisitor = new TypeVisitorImpl();

        // Each schema column becomes a nullable field in schema order, matching the positions in
        // each row array.
        for (ColumnInfo columnInfo : fieldsSchema.getColumnList()) {
            DataType dataType;
            Type valueType = columnInfo.getType();
            // Time and Timestamp columns both become TimestampType. The boolean "time" metadata
            // entry records which one the column was: true for Time, false for Timestamp.
            if (valueType.getTypeClass() == Time.class) {
                Metadata metaData = new MetadataBuilder().putBoolean("time", true).build();
                fields.add(new StructField(columnInfo.getName(), DataTypes.TimestampType, true, metaData));
                continue;
            }
            if (valueType.getTypeClass() == Timestamp.class) {
                Metadata metaData = new MetadataBuilder().putBoolean("time", false).build();
                fields.add(new StructField(columnInfo.getName(), DataTypes.TimestampType, true, metaData));
                continue;
            }
            // All other types map through TypeVisitorImpl.
            dataType = valueType.accept(typeVisitor);
            StructField field = DataTypes.createStructField(columnInfo.getName(), dataType, true);
            fields.add(field);
        }
        StructType schema = DataTypes.createStructType(fields);
        return sparkSession.createDataFrame(sparkRowList, schema);
    }

    /**
     * 根据数据类型，将特殊值转换成null，并把Time转换成Timestamp
     */
    private static List<Row> createRowListForSpark(List<Object[]> rowList, FieldsSchema fieldsSchema) {
        // First pass: for every row and schema column, ColTypeVisitor reports whether the value is
        // that type's null sentinel, and such values become null. The loop runs to the schema's
        // column count, so each row must have at least that many elements. Example: an int column
        // holding Constants.Null.INT becomes null, while 5 stays 5.
        rowList.forEach(row -> {
                    for (int i = 0; i < fieldsSchema.getColumnCount(); i++) {
                        if (fieldsSchema.getColumn(i).getType().accept(new ColTypeVisitor(row[i]))) {
                            row[i] = null;
                        }
                    }
                }
        );
        // Second pass walks every element of the row, not just the schema columns. It turns
        // java.sql.Time into a Timestamp with the same epoch milliseconds, so the value fits the
        // TimestampType field.
        rowList.forEach(row -> IntStream.rangeClosed(0, row.length - 1).forEach(index -> {
            if (row[index] instanceof Time) {
                row[index] = new Timestamp(((Time) row[index]).getTime());
            }
        }));
        // Each cleaned array becomes one Spark Row with its values in column order.
        return rowList.stream().map(RowFactory::create).collect(Collectors.toList());
    }

    /**
     * The relation option names the relation to read for the join table. The view is registered
     * under the join table's escaped name.
     */
    public static void loadToQueryRelation(String joinTableName, String relationName) {
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        DataFrameReader reader = sparkSession.read();
        Dataset<Row> data = reader.format(CLASSPATH)
                .option(SparkSqlDataSource.Options.TableName.name(), joinTableName)
                .option("relation", relationName)
                .option("load", "2")
                .load();
        data.createOrReplaceTempView(EscapeUtil.getEscapeName(joinTableName));
    }

    /**
     * Preview variant of the relation read: the same options plus PreviewPreLimit, returned
     * without registering a view.
     */
    public static Dataset<Row> loadDataFrameQueryRelationForPreview(String joinTableName, String relationName, int previewPreLimit) {
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        DataFrameReader reader = sparkSession.read();
        return reader.format(CLASSPATH)
                .option(SparkSqlDataSource.Options.TableName.name(), joinTableName)
                .option("relation", relationName)
                .option(SparkSqlDataSource.Options.PreviewPreLimit.name(), previewPreLimit)
                .option("load", "8")
                .load();
    }

    /**
     * Registers the relation Dataset under the join table's escaped name, replacing any earlier
     * view of that name.
     */
    public static void loadToQueryRelationMemoryOptimized(String joinTableName, String relationName) {
        Dataset<Row> dataFrame = loadDataFrameQueryRelationMemoryOptimized(joinTableName, relationName);
        dataFrame.createOrReplaceTempView(EscapeUtil.getEscapeName(joinTableName));
    }

    public static Dataset<Row> loadDataFrameQueryRelationMemoryOptimized(String joinTableName, String relationName) {
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        DataFrameReader reader = sparkSession.read();
        return reader.format(CLASSPATH)
                .option(SparkSqlDataSource.Options.TableName.name(), joinTableName)
                .option("relation", relationName)
                .option("load", "7")
                .load();
    }

    /**
     * Passes relationTableName as relation_store in addition to the relation name.
     */
    public static void loadToCreateRelation(String tableName, String relationName, String relationTableName) {
        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        DataFrameReader reader = sparkSession.read();
        Dataset<Row> data = reader.format(CLASSPATH)
                .option(SparkSqlDataSource.Options.TableName.name(), tableName)
                .option("relation_store", relationTableName)
                .option("relation", relationName)
                .option("load", "3")
                .load();
        // The view is not named after the table itself: for tableName orders it is the escaped
        // form of left_load_orders.
        String leftTableNameForTempView = "left_load_" + tableName;
        data.createOrReplaceTempView(EscapeUtil.getEscapeName(leftTableNameForTempView));
    }

    /**
     * Unlike createRowListForSpark, this copies values into a new array and leaves the DataModel
     * unchanged.
     */
    private static List<Row> toRowList(DataModel dataModel, FieldsSchema fieldsSchema, int rowLimit) {
        int rowSize = dataModel.getRowSize();
        // When rowLimit is positive, rowSize becomes the smaller of the model's rows and rowLimit.
        // Example: 1000 rows with a limit of 50 gives 50; with 0 or -1 it gives all 1000.
        if (rowLimit > 0) {
            rowSize = rowSize < rowLimit ? rowSize : rowLimit;
        }
        // The column count comes from the DataModel, while types come from fieldsSchema by the
        // same index, so the schema needs at least as many columns.
        int columnSize = dataModel.getColumnSize();
        Object[][] ret = new Object[rowSize][columnSize];
        for (int i = 0; i < rowSize; i++) {
            for (int j = 0; j < columnSize; j++) {
                Object value = dataModel.getObject(i, j);
                if (fieldsSchema.getColumnList().get(j).getType().accept(new ColTypeVisitor(value))) {
                    ret[i][j] = null;
                } else {
                    ret[i][j] = value;
                }
                // Time is converted after the sentinel check, which is false for time columns
                // anyway.
                if (ret[i][j] instanceof Time) {
                    ret[i][j] = new java.sql.Timestamp(((Time) ret[i][j]).getTime());
                }
            }
        }
        return Arrays.stream(ret).map(RowFactory::create).collect(Collectors.toList());
    }

    /**
     * 判断值是否为该类型表示null的特殊值
     */
    static class ColTypeVisitor implements TypeVisitor<Boolean> {
        /**
         * The single value under test; a new visitor is built for each cell.
         */
        private Object value;

        public ColTypeVisitor(Object value) {
            this.value = value;
        }

        /**
         * Only int, float, long and double have sentinels, so bool, string, date, time and
         * timestamp values are never reported.
         */
        @Override
        public Boolean visitBool() {
            return Boolean.FALSE;
        }

        @Override
        public Boolean visitInt() {
            // A null value counts as not a sentinel, which also keeps CastUtils from seeing null.
            // Otherwise the cast value must equal Constants.Null.INT exactly.
            return !isNull() && Constants.Null.INT == CastUtils.toInt(value);
        }

        @Override
        public Boolean visitFloat() {
            // Float and double checks use == after the cast, so only an exact match with the
            // sentinel becomes null.
            return !isNull() && Constants.Null.FLOAT == CastUtils.toFloat(value);
        }

        @Override
        public Boolean visitLong() {
            return !isNull() && Constants.Null.LONG == CastUtils.toLong(value);
        }

        @Override
        public Boolean visitDouble() {
            return !isNull() && Constants.Null.DOUBLE == CastUtils.toDouble(value);
        }

        @Override
        public Boolean visitString() {
            return Boolean.FALSE;
        }

        @Override
        public Boolean visitDate() {
            return Boolean.FALSE;
        }

        @Override
        public Boolean visitTime() {
            return Boolean.FALSE;
        }

        @Override
        public Boolean visitTimestamp() {
            return Boolean.FALSE;
        }

        private boolean isNull() {
            return value == null;
        }
    }

}
