/*
 * Static factory that returns a new builder on each call for tables, satellites, partition
 * policies, criteria, columns, indexes, schemas and Spark data frames. Callers depend only on the
 * builder types returned, and the concrete classes are chosen here.
 */
package com.solberix.spider.db.builder;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.impl.criterion.DeleteCriteria;
import com.solberix.impl.criterion.DeleteCriteriaBuilder;
import com.solberix.impl.criterion.UpdateSetterBuilder;
import com.solberix.spider.common.criteria.StreamCriteria;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.column.SimpleColumnInfo;
import com.solberix.spider.db.satellite.info.SimpleSatelliteInfo;
import com.solberix.spider.db.table.info.SimpleTableInfo;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.policy.DefaultPartitionPolicyBuilder;
import com.solberix.spider.sparksql.DataFrameBuilder;
import com.solberix.spider.sparksql.DataFrameSaveBuilder;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class Builders {
    public static TableBuilder table() {
        return new SimpleTableInfo.Builder();
    }

    public static TableBuilder table(TableInfo tableInfo) {
        // Starts a table builder pre-filled from an existing TableInfo through the builder's from
        // method.
        return new SimpleTableInfo.Builder().from(tableInfo);
    }

    public static SatelliteBuilder satellite() {
        return new SimpleSatelliteInfo.Builder();
    }

    public static PartitionPolicyBuilder partitionPolicy() {
        // AbstractPartitionAwareBuilder also takes its initial partition builder from here.
        return new DefaultPartitionPolicyBuilder();
    }

    public static BaseCriteriaBuilder baseCriteria() {
        return new BaseCriteriaBuilder();
    }

    /**
     * The overloads that take an existing BaseCriteria or DeleteCriteria pass it to the new
     * builder's constructor.
     */
    public static BaseCriteriaBuilder baseCriteria(BaseCriteria baseCriteria) {
        return new BaseCriteriaBuilder(baseCriteria);
    }

    public static StreamCriteria.StreamCriteriaBuilder streamQuery(BaseCriteria baseCriteria) {
        // A stream query builder always wraps a base criteria given up front.
        return new StreamCriteria.StreamCriteriaBuilder(baseCriteria);
    }

    public static DeleteCriteriaBuilder delete() {
        return new DeleteCriteriaBuilder();
    }

    public static DeleteCriteriaBuilder delete(DeleteCriteria deleteCriteria) {
        return new DeleteCriteriaBuilder(deleteCriteria);
    }

    public static UpdateSetterBuilder updateSetter() {
        return new UpdateSetterBuilder();
    }

    public static ColumnBuilder column() {
        // FieldsSchema and its Builder create all their columns through this SimpleColumnInfo
        // builder.
        return new SimpleColumnInfo.Builder();
    }

    public static IndexCriteria.IndexCriteriaBuilder index() {
        return new IndexCriteria.IndexCriteriaBuilder();
    }

    public static FieldsSchemaBuilder schema() {
        // Returns FieldsSchema.Builder behind the FieldsSchemaBuilder interface.
        return new FieldsSchema.Builder();
    }

    public static DataFrameBuilder dataFrame(String tableName) {
        // Data frame builders take a table name, and the saving variant pairs a Dataset of Row
        // with the table name.
        return new DataFrameBuilder(tableName);
    }

    public static DataFrameSaveBuilder dataFrameSaving(Dataset<Row> dataFrame, String tableNam) {
        return new DataFrameSaveBuilder(dataFrame, tableNam);
    }
}
