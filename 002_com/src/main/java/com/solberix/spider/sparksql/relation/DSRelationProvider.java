/*
 * Registers a Spark data source under the short name DSDB that reads and writes tables of the
 * cached DB taken from ExecuteContext. On read, the "load" option picks which relation class Spark
 * gets, and each is built from a DBOption wrapper of the parameters. On write, an empty "relation"
 * option appends rows to a plain table, creating it first if its folder is missing. Otherwise the
 * rows are range-partitioned, sorted and handed to a relation partition writer. Both write paths
 * return a plain DSRelation over the same parameters.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.TaskTag;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.satellite.WritableSatellite;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.function.DatasetAppendRow;
import com.solberix.spider.sparksql.function.RelationPartitionWriter;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.solberix.utils.StringUtils;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.sources.BaseRelation;
import org.apache.spark.sql.sources.CreatableRelationProvider;
import org.apache.spark.sql.sources.DataSourceRegister;
import org.apache.spark.sql.sources.RelationProvider;

import scala.collection.immutable.Map;

/**
 * @description DataSourceAPI V1入口
 */
public class DSRelationProvider implements CreatableRelationProvider, RelationProvider, DataSourceRegister {
    private static final String DSDB = "DSDB";

    /**
     * Maps each "load" code to a relation type; "1" and any other unlisted code fall through to
     * the plain DSRelation, so an unknown code reads the table instead of failing.
     */
    @Override
    public BaseRelation createRelation(SQLContext sqlContext, Map<String, String> parameters) {
        DBOption dbOption = new DBOption(parameters);
        switch (dbOption.getValue("load")) {
            case "3":
                return new DSCreateRelation(sqlContext, dbOption);
            case "2":
                return new DSQueryRelation(sqlContext, dbOption);
            case "5":
                return new DSQueryStreamRelation(sqlContext, dbOption);
            case "7":
                return new DSRelationStreamQueryRelation(sqlContext, dbOption);
            case "6":
                return new DSLimitedRelation(sqlContext, dbOption);
            case "8":
                return new DSQueryRelationLimitedRelation(sqlContext, dbOption);
            case "9":
                return new DSRelationWithRowIndex(sqlContext, dbOption);
            case "10":
                return new DSQueryStreamRelationWithRowIndex(sqlContext, dbOption);
            case "1":
            default:
                return new DSRelation(sqlContext, dbOption);
        }
    }

    @Override
    public String shortName() {
        return DSDB;
    }

    /**
     * Routing depends only on whether the "relation" option is empty. The data is written by the
     * Spark actions in the helpers before the relation is built and returned.
     */
    @Override
    public BaseRelation createRelation(SQLContext sqlContext, SaveMode mode, Map<String, String> parameters, Dataset<Row> data) {
        DBOption dbOption = new DBOption(parameters);
        if (StringUtils.isEmpty(dbOption.getValue("relation"))) {
            createTable(data, dbOption);
        } else {
            createPartition(data, dbOption);
        }
        return new DSRelation(sqlContext, new DBOption(parameters));

    }

    /**
     * The table is created only when no folder of that name exists. It gets the dataset's schema
     * and an empty "all" partition under the "super" satellite, and that empty structure is
     * committed; an existing table is reused as is. DatasetAppendRow then appends each Spark
     * partition's rows, and it is given only the DB name and the table name.
     */
    private void createTable(Dataset<Row> data, DBOption dbOption) {

        String tableName = dbOption.getValue(SparkSqlDataSource.Options.TableName);
        DB db = ExecuteContext.getCacheDB();
        if (!db.existFolder(tableName)) {
            TableBuilder tableBuilder = SchemaHelper.buildTableFrom(data.schema());
            tableBuilder.setName(tableName);
            WritableTable writableTable = db.createTable(tableBuilder);
            WritableSatellite writableSatellite = writableTable.getWritableSatellite("super");
            writableSatellite.getOrCreatePartition("all");
            //只是创建了手摇表，空表，或者用了一下, 导入的数据自己管理commitWithoutMerge
            writableTable.commitWithoutMerging();
        }
        DatasetAppendRow dar = new DatasetAppendRow(db.getDBName(), tableName);
        data.foreachPartition(dar);
    }

    //此处没有触发提交，导入完成后自动触发批量提交。
    private void createPartition(Dataset<Row> data, DBOption dbOption) {
        String tableName = dbOption.getValue(SparkSqlDataSource.Options.TableName.name());
        String relationStoreName = dbOption.getValue("relation_store");
        DB db = ExecuteContext.getCacheDB();
        // Tags the current thread with the Relation priority before the Spark job below is
        // launched from it.
        ContextManager.INSTANCE.setPriorityForThread(TaskTag.Relation);

        // The first column is the partition key and the second is the order key. A dataset with
        // fewer than two columns fails here with an index error.
        Column partitionColumn = data.apply(EscapeUtil.getEscapeName(data.columns()[0]));
        Column orderColumn = data.apply(EscapeUtil.getEscapeName(data.columns()[1]));
        // Range partitioning keeps all rows of one partition-key value in the same Spark
        // partition. The sort makes those rows contiguous and ordered by the second column, which
        // is the layout RelationPartitionWriter receives.
        Dataset<Row> dataset = data.repartitionByRange(partitionColumn).sortWithinPartitions(partitionColumn, orderColumn);
        dataset.foreachPartition(new RelationPartitionWriter(db.getDBName(), tableName, relationStoreName));
    }
}
