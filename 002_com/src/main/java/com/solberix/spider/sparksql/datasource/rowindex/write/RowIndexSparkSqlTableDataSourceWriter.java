/*
 * Driver-side coordinator of a Spark overwrite into a row-index table. It reads the table name and
 * the IsCache and NoIndex flags from the options, and hands executors a factory that creates one
 * section writer per partition. On commit it gathers every section the tasks reported, writes them
 * as the super partition map, and clears the table from NameNode. It then builds indexes unless
 * NoIndex is set, and writes conflict dictionaries when RowIndexHelper says they are needed. abort
 * drops the whole table.
 */
package com.solberix.spider.sparksql.datasource.rowindex.write;

import com.solberix.exception.DSIOException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.common.helper.RowIndexHelper;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.TableProbeUtils;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.rowindex.RowIndexReadableTable;
import com.solberix.spider.db.table.writer.ConflictDicGenerator;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.engine.base.EngineProcedureFactory;
import com.solberix.spider.io.DefaultPartitionMapWriter;
import com.solberix.spider.io.PartitionMapWriter;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.datasource.write.SparkSqlSectionWriterCommitMessage;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.v2.DataSourceOptions;
import org.apache.spark.sql.sources.v2.writer.DataSourceWriter;
import org.apache.spark.sql.sources.v2.writer.DataWriterFactory;
import org.apache.spark.sql.sources.v2.writer.WriterCommitMessage;
import org.apache.spark.sql.types.StructType;

public class RowIndexSparkSqlTableDataSourceWriter implements DataSourceWriter {
    private final String tableName;
    private final DB db;
    private final boolean isCache;
    private final boolean noIndex;
    private final DBOption dbOption;
    private final StructType schema;

    public RowIndexSparkSqlTableDataSourceWriter(DataSourceOptions options, StructType schema, DBOption dbOption) {
        db = ExecuteContext.getCacheDB();
        this.dbOption = dbOption;
        this.schema = schema;
        tableName = options.get(SparkSqlDataSource.Options.TableName.name()).get();
        // Both flags default to false, so by default the partition map writer receives true for
        // !isCache and an index is built.
        isCache = options.getBoolean(SparkSqlDataSource.Options.IsCache.name(), false);
        noIndex = options.getBoolean(SparkSqlDataSource.Options.NoIndex.name(), false);
    }
    @Override
    public DataWriterFactory<InternalRow> createWriterFactory() {
        return new RowIndexSparkSqlTableDataWriterFactory(tableName, dbOption, schema);
    }


    @Override
    public void commit(WriterCommitMessage[] messages) {
        // Null messages come from tasks that wrote no rows and are skipped; every other message is
        // flattened into its section list.
        SectionInfo[] sectionInfoArray = Arrays.stream(messages).filter(Objects::nonNull)
                .flatMap(m -> ((SparkSqlSectionWriterCommitMessage) m).getSectionInfoList().stream())
                .toArray(SectionInfo[]::new);
        try (PartitionMapWriter writer = new DefaultPartitionMapWriter(db.getPlatform(), db, tableName, "super", !isCache)) {
            writer.write(sectionInfoArray);
        } catch (IOException e) {
            // The IOException is passed through the engine's exception handler before being
            // wrapped.
            throw new DSIOException("Failed in spark sql write table when writing partition-map",
                    EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
        // Runs after the partition map is written and before index and dictionary generation read
        // the table again.
        NameNode.get().clear(db, tableName);
        if (!noIndex) {
            generateIndex(db, tableName);
        }
        if (RowIndexHelper.isNeedGenerateConflictDic(tableName, db)) {
            generateConflicDic();
        }

    }

    private void generateConflicDic() {
        //获取所有的detailDic的columnName,并处理成name数组，转成int[]给ConflictDicGenerator
        ConflictDicGenerator conflictDicGenerator = new ConflictDicGenerator(db, tableName);

        RowIndexReadableTable readableTable = (RowIndexReadableTable) db.readTable(tableName);
        RowIndexInfo rowIndexInfo = readableTable.getRowIndexInfo();
        TableInfo tableInfo = readableTable.getTableInfo();
        //老表没有行索引信息
        if (rowIndexInfo == null) {
            conflictDicGenerator.writeConflictDic();
        } else {
            int i = 0;
            int index = 0;
            //detail列的个数
            int[] detailColumnIndexes = new int[tableInfo.getColumnList().size() - rowIndexInfo.getMappedColumnInfos().length];
            //直接复制的rowIndexTable，detail列个数为0。
            if (detailColumnIndexes.length != 0) {
                for (ColumnInfo info : tableInfo.getColumnList()) {
                    String columnName = info.getName();
                    if (rowIndexInfo.getMappedColumnInfoByColumnName(columnName) == null) {
                        detailColumnIndexes[i++] = index;
                    }
                    index++;
                }
                conflictDicGenerator.writeConflictDic(detailColumnIndexes);
            }
        }
    }

    @Override
    public void abort(WriterCommitMessage[] messages) {
        // Deletes the whole table, not only the sections written by this job.
        db.deleteTable(tableName);
    }

    private void generateIndex(DB db, String tableName) {
        long time = System.currentTimeMillis();
        ReadableTable table = db.readTable(tableName);
        TableInfo tableInfo = table.getTableInfo();
        // Which columns to index is decided by TableProbeUtils for the super satellite, and the
        // built criteria name this table as the origin.
        IndexCriteria.IndexCriteriaBuilder builder = TableProbeUtils.choseBuildColumn(db, tableInfo, "super");
        EngineProcedureFactory.createEngineProcedure().process(builder.setOriginEntityName(tableName).build());
        // Logs the elapsed wall-clock milliseconds of the index build.
        FineLoggerFactory.getLogger().info("[SparkSql-TableWriter] Index build cost: {} ms, table: {}", System.currentTimeMillis() - time, tableName);
    }

}
