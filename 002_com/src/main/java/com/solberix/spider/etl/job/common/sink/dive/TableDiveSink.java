/*
 * Serves an already stored table as a dive sink, located by database and table name. forceSpark
 * loads it through DataFrameManager by table name alone. forceStream opens the database from
 * ExecuteContext and reads the table as a row stream. Unlike the row-stream sink it adds no setup
 * or cleanup, so its pre/post processes are empty.
 */
package com.solberix.spider.etl.job.common.sink.dive;

import com.solberix.base.lambda.ChainRunnable;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.common.SpiderTableRowStream;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.spark.helper.DescriptionList;
import com.solberix.spider.sparksql.DataFrameManager;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * 直接从最终表下发的地方下发数据
 */
public class TableDiveSink extends AbstractDiveSink {
    private TableLocation tableLocation;

    public TableDiveSink(TableLocation tableLocation, EtlExecuteContext etlExecuteContext) {
        super(etlExecuteContext);
        this.tableLocation = tableLocation;
    }

    @Override
    public boolean isOnSpark() {
        return true;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public Dataset<Row> forceSpark(ChainRunnable.Wrapper preProcess, ChainRunnable.Wrapper postProcess) {
        // Ignores the given wrappers, because loading an existing table adds no steps to them.
        return DataFrameManager.loadWithDataFrame(tableLocation.getTableName());
    }

    @Override
    public Dataset<Row> forceSpark() {
        return DataFrameManager.loadWithDataFrame(tableLocation.getTableName());
    }

    @Override
    public RowStream forceStream() {
        DB db = ExecuteContext.getDB(tableLocation.getDBName());
        // The database name picks the DB, and only the table name is used inside it.
        ReadableTable readableTable = db.readTable(tableLocation.getTableName());
        return new SpiderTableRowStream(readableTable);
    }

    @Override
    public DescriptionList getDescription() {
        // Describes the sink by its table name only; the context's description is not consulted.
        DescriptionList descriptionList = new DescriptionList();
        descriptionList.addTableName(tableLocation.getTableName());
        return descriptionList;
    }

    @Override
    public EtlExecuteContext getEtlExecuteContext() {
        return etlExecuteContext;
    }

    @Override
    public ChainRunnable getPreProcess() {
        return ChainRunnable.EMPTY.wrapper();
    }

    @Override
    public ChainRunnable getPostProcess() {
        return ChainRunnable.EMPTY.wrapper();
    }
}
