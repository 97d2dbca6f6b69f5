/*
 * Saves a DataFrame into a named table through EtlSaveBuilder under the row index strategy, inside
 * the ETL context's pre- and post-processing. When the context supports index compression,
 * dropUselessColumns removes every access column and each row index column that has none, then
 * replaces the context's IndexMeta with the trimmed copy. The save then gets the ETL schema and
 * that new meta. Otherwise dropAllIndexColumns removes the row index columns and a plain save
 * runs. stop cancels the Spark job group named by taskId, which only the compression branch sets.
 */
package com.solberix.spider.etl.job.spark.sink.rowindex;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.IndexMeta;
import com.solberix.spider.etl.job.common.IndexMetaImpl;
import com.solberix.spider.etl.job.common.sink.LoadSink;
import com.solberix.spider.etl.job.spark.save.EtlSaveBuilder;
import com.solberix.spider.sparksql.DataFrameSaveBuilder;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.spider.sparksql.helper.SparkExceptionHelper;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * row index策略的落表sink
 */
public class SparkRowIndexTableSink implements LoadSink {

    private final String tableName;
    private Dataset<Row> dataFrame;
    private final EtlExecuteContext etlExecuteContext;
    private String taskId;

    public SparkRowIndexTableSink(String tableName, Dataset<Row> dataFrame, EtlExecuteContext etlExecuteContext) {
        this.tableName = tableName;
        this.dataFrame = dataFrame;
        this.etlExecuteContext = etlExecuteContext;
    }


    @Override
    public TableSavedInfo execute() {
        // The compression support flag is read once, before doPreProcess runs, and it selects the
        // branch below.
        boolean isSupportIndexCompress = etlExecuteContext.isSupportIndexCompress();
        try {
            etlExecuteContext.doPreProcess();
            EtlSaveBuilder etlSaveBuilder = new EtlSaveBuilder(dataFrame, tableName);
            // Index building is disabled unless the bitmap output setting is on. The call's return
            // value is not kept.
            if (!ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.ETL_OUTPUT_USE_BITMAP)) {
                etlSaveBuilder.noIndex();
            }

            // 去掉用不到的索引列，重构indexMeta信息
            // 如果不支持索引压缩，就降级为删除所有行索引列
            ContextManager
                    .INSTANCE.setDescripitonForCurrentJob(etlExecuteContext.getDescription().buildDescription());

            try {
                if (isSupportIndexCompress) {

                    //删除无用的索引列
                    FineLoggerFactory.getLogger().info("Support index compress, drop useless columns");
                    dropUselessColumns();
                    //重新setDescription
                    String description = etlExecuteContext.getDescription().buildDescription();
                    etlSaveBuilder.setDescription(description);
                    // taskId is stored before save begins, so stop can cancel the job group while
                    // the save is still running.
                    taskId = DataFrameSaveBuilder.generateNewId();
                    etlSaveBuilder.setTaskId(taskId);
                    //删除索引列之后产生了新的dataFrame，需要重新set一次
                    etlSaveBuilder.dataFrame(dataFrame);
                    // The IndexMeta is read after dropUselessColumns has replaced it, so the save
                    // sees only the surviving row index columns.
                    return etlSaveBuilder.save(etlExecuteContext.getEtlSchema(), etlExecuteContext.getIndexMeta());
                } else {
                    //降级处理
                    FineLoggerFactory.getLogger().info("Does not support index compress, drop index columns");
                    // This branch assigns no taskId, so stop does nothing here. It sets no
                    // description on the builder either, only the one on the current Spark job
                    // above.
                    dropAllIndexColumns();
                    etlSaveBuilder.dataFrame(dataFrame);
                    return etlSaveBuilder.save();
                }
            } catch (Exception e) {
                // Exceptions from dropping columns or from saving are wrapped, and doPostProcess
                // still runs in finally.
                throw SparkExceptionHelper.wrappedSparkException(e);
            }
        } finally {
            etlExecuteContext.doPostProcess();
        }
    }

    /**
     * 删除没有访问列的行索引列和所有访问列，并更新indexMeta
     */
    private void dropUselessColumns() {
        IndexMeta indexMeta = etlExecuteContext.getIndexMeta();
        // The loop reads the original map, while removals go to cloneMeta, which is built over a
        // separate HashMap copy. The Set values are shared by both maps, not copied.
        Map<String, Set<String>> cloneMap = new HashMap<String, Set<String>>(indexMeta.getAllRowIndexColumnAndDetailColumnMap());
        IndexMeta cloneMeta = new IndexMetaImpl(cloneMap);
        StringBuilder uselessColumns = new StringBuilder("[");
        for (Map.Entry<String, Set<String>> stringSetEntry : indexMeta.getAllRowIndexColumnAndDetailColumnMap().entrySet()) {
            Set<String> detailColumns = stringSetEntry.getValue();
            // Example: the map {r1: [], r2: [d1, d2]} drops r1, d1 and d2, removes r1 from
            // cloneMeta, keeps r2, and logs [r1,d1,d2].
            if (detailColumns.size() == 0) {
                //没有访问列的行索引列是无用的
                dataFrame = dataFrame.drop(stringSetEntry.getKey());
                //更新indexMeta
                cloneMeta.removeRowIndexColumn(stringSetEntry.getKey());
                uselessColumns.append(stringSetEntry.getKey());
                uselessColumns.append(",");
            }
            for (String detailColumn : detailColumns) {
                dataFrame = dataFrame.drop(detailColumn);
                uselessColumns.append(detailColumn);
                uselessColumns.append(",");
            }
        }
        // The trailing comma is removed only if some column was appended, so a run with nothing to
        // drop logs [].
        if (uselessColumns.length() > 1) {
            uselessColumns.deleteCharAt(uselessColumns.length() - 1);
        }
        uselessColumns.append("]");
        FineLoggerFactory.getLogger().info("row index optimize, drop useless columns {}", uselessColumns.toString());
        // The context now holds the trimmed meta, which execute passes to the save.
        etlExecuteContext.setIndexMeta(cloneMeta);
    }

    @Override
    public void stop() {
        if (StringUtils.isNotEmpty(taskId)) {
            ContextManager.INSTANCE.getSc().cancelJobGroup(taskId);
        }
    }

    /**
     * 删除掉所有的行索引列
     */
    private void dropAllIndexColumns() {
        // This is skipped when there is no IndexMeta or its column map is null. Otherwise every
        // name from getRowIndexColumnNames is dropped and dataFrame is reassigned, while access
        // columns are left in place.
        IndexMeta indexMeta = etlExecuteContext.getIndexMeta();
        if (indexMeta != null && indexMeta.getAllRowIndexColumnAndDetailColumnMap() != null) {
            Set<String> rowIndexColumnNames = indexMeta.getRowIndexColumnNames();
            for (String rowIndexColumnName : rowIndexColumnNames) {
                //删除行索引列
                dataFrame = dataFrame.drop(rowIndexColumnName);
            }
        }
    }


}
