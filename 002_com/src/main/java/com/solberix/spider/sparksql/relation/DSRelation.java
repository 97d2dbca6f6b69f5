/*
 * Base Spark data source relation over a DB table. The constructor merges the option properties
 * into ClientConfig and resolves the DB. schema maps each column type to a nullable Spark field.
 * buildScan returns a SqlRDD split into one partition per super section store of the table, each
 * with a location from LocationAdviser. Subclasses replace schema, sizeInBytes, buildScan or
 * createPartitions.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.config.ClientConfig;
import com.solberix.constant.TypeVisitor;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.common.helper.TableEstimateHelper;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.location.LocationAdviser;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.struct.internalRow.SqlPartition;
import com.solberix.spider.sparksql.struct.internalRow.SqlRDD;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.spark.rdd.RDD;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.sources.BaseRelation;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.sources.InsertableRelation;
import org.apache.spark.sql.sources.PrunedFilteredScan;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.Metadata;
import org.apache.spark.sql.types.MetadataBuilder;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class DSRelation extends BaseRelation implements PrunedFilteredScan, InsertableRelation {
    /**
     * Carries the table name and other options used by schema, scans and partitioning.
     */
    protected DBOption dbOption;
    protected SQLContext sqlContext;
    /**
     * Resolved from dbOption at construction and used by the default schema, size and
     * partitioning.
     */
    protected DB db;


    DSRelation(SQLContext sqlContext, DBOption dbOption) {
        this.sqlContext = sqlContext;
        this.dbOption = dbOption;
        // Each construction merges its option properties into the shared ClientConfig before the
        // DB is resolved.
        ClientConfig.INSTANCE.merge(dbOption.getPropertiesMap());
        this.db = dbOption.findDB();
    }

    @Override
    public SQLContext sqlContext() {
        return sqlContext;
    }

    @Override
    public boolean needConversion() {
        // False tells Spark that buildScan already returns rows in its internal form, which is why
        // the scan RDDs are cast to RDD<Row>.
        return false;
    }

    @Override
    public StructType schema() {
        String tableName = dbOption.getValue(SparkSqlDataSource.Options.TableName);
        ReadableTable table = db.readTable(tableName);
        TableInfo tableInfo = table.getTableInfo();
        List<StructField> structFields = getStructFields(tableInfo);
        return new StructType(structFields.toArray(new StructField[0]));
    }

    /**
     * Keeps the table's column order, and every field is nullable. Time and Timestamp columns both
     * become TimestampType and are told apart by the boolean metadata key "time". Checking the
     * Time class first keeps those columns from reaching the visitor, whose visitTime throws.
     */
    List<StructField> getStructFields(TableInfo tableInfo) {
        List<StructField> structFields = new ArrayList<>();
        TypeVisitor<DataType> typeVisitor = new TypeVisitorImpl();
        for (int i = 0; i < tableInfo.getColumnCount(); i++) {
            if (tableInfo.getColumnType(i).getTypeClass() == Time.class) {
                MetadataBuilder builder = new MetadataBuilder();
                Metadata metaData = builder.putBoolean("time", true).build();
                structFields.add(new StructField(tableInfo.getColumnName(i), DataTypes.TimestampType, true, metaData));
            } else if (tableInfo.getColumnType(i).getTypeClass() == Timestamp.class) {
                MetadataBuilder builder = new MetadataBuilder();
                Metadata metaData = builder.putBoolean("time", false).build();
                structFields.add(new StructField(tableInfo.getColumnName(i), DataTypes.TimestampType, true, metaData));
            } else {
                DataType dataType = tableInfo.getColumnType(i).accept(typeVisitor);
                structFields.add(new StructField(tableInfo.getColumnName(i), dataType, true, Metadata.empty()));
            }
        }
        return structFields;
    }

    @Override
    public long sizeInBytes() {
        // The size is the helper's estimate for the named table with no row limit.
        return TableEstimateHelper.estimateSize(db, dbOption.getValue(SparkSqlDataSource.Options.TableName));
    }

    @Override
    public void insert(Dataset<Row> data, boolean overwrite) {

    }

    @Override
    public RDD<Row> buildScan(String[] requiredColumns, Filter[] filters) {
        // Partitions come from the table named in the options, and schema() is re-read on each
        // scan.
        return (RDD) new SqlRDD(dbOption, requiredColumns, filters, schema(), createPartitions(dbOption));
    }

    SqlPartition[] createPartitions(DBOption dbOption) {
        String tableName = dbOption.getValue(SparkSqlDataSource.Options.TableName);
        return createPartitions(tableName);
    }

    /**
     * Partition i wraps super section store i with a single suggested location. A table with no
     * section stores gives an empty array and an empty scan.
     */
    SqlPartition[] createPartitions(String tableName) {
        LocationAdviser locationAdviser = new LocationAdviser();
        ReadableTable table = db.readTable(tableName);
        List<SectionStore> sectionStores = table.getSuperSectionStores();
        int sectionSize = sectionStores.size();
        SqlPartition[] sqlPartitions = new SqlPartition[sectionSize];
        for (int i = 0; i < sectionSize; i++) {
            sqlPartitions[i] = new SqlPartition(i, Collections.singletonList(locationAdviser.adviseLocation(sectionStores.get(i))));
        }
        return sqlPartitions;
    }


    /**
     * Maps the table's column types one to one onto Spark SQL types.
     */
    public static class TypeVisitorImpl implements TypeVisitor<DataType> {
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
            // Time columns are handled before this visitor is called in getStructFields, so
            // reaching here fails the schema build.
            throw new DSUnsupportedException("time type is unsupported here");
        }

        @Override
        public DataType visitTimestamp() {
            return DataTypes.TimestampType;
        }
    }
}
