/*
 * A Callable task that builds index data for one section store of a table. The constructor
 * captures the table name, a Spark DataFrameReader obtained at background priority, the cache DB,
 * and a map naming the section's satellite, partition and section. When the task runs, it first
 * makes sure the section's bitmap directory exists. It then walks the index projections from the
 * criteria, loading each through BuildRelationProvider and writing it with BitmapPartitionWriter.
 * For date-typed columns it also loads and writes one dataset per date function with
 * FunctionPartitionWriter. Any Throwable is turned into a failed TaskResult; otherwise the task
 * reports success.
 */
package com.solberix.spider.index.build.set;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.config.ClientConfig;
import com.solberix.constant.Type;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.writer.date.function.DateFunctionSelector;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.index.build.BuildUtils;
import com.solberix.spider.index.build.TaskInfo;
import com.solberix.spider.index.build.TaskResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.spark.sql.DataFrameReader;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class SectionBuildIndex implements Callable<TaskResult> {
    private final BaseCriteria baseCriteria;
    private String tableName;
    private DataFrameReader reader;
    private DB db;
    private SectionStore section;
    private TaskInfo taskInfo;
    /**
     * Holds the three section-identifying options built by extract; it is passed as reader options
     * and also merged into every writer's config.
     */
    private Map<String,String> paras;
    private SatelliteMeta satelliteMeta;

    public SectionBuildIndex(BaseCriteria baseCriteria, SectionStore sectionStore, TaskInfo taskInfo, SatelliteMeta satelliteMeta) {
        this.baseCriteria = baseCriteria;
        DSEntity entity = (DSEntity) baseCriteria.getEntity();
        this.tableName = entity.getTableName();
        // Sets the priority on the thread running this constructor, before the session's reader is
        // taken.
        ContextManager.INSTANCE.setPriorityForThread(TaskPriority.Background);
        // One reader instance is reused for every load this task performs.
        this.reader = ContextManager.INSTANCE.getSparkSession().read();
        this.section = sectionStore;
        this.taskInfo = taskInfo;
        this.db = ExecuteContext.getCacheDB();
        this.paras = extract(this.section);
        this.satelliteMeta = satelliteMeta;
    }

    /**
     * Keys come from BuildOption.OptionKey and values straight from the store; a null name is kept
     * as a null value, since HashMap allows it.
     */
    private Map<String,String> extract(SectionStore sectionStore){
        Map<String,String> result = new HashMap<>();
        result.put(BuildOption.OptionKey.SATELLITE_NAME.getName(),sectionStore.getSatelliteName());
        result.put(BuildOption.OptionKey.PARTITION_NAME.getName(),sectionStore.getPartitionName());
        result.put(BuildOption.OptionKey.SECTION_NAME.getName(),sectionStore.getSectionName());
        return result;
    }

    @Override
    public TaskResult call() throws Exception {
        return sectionBuild();
    }

    /**
     * The folder is created before any projection so that writers have a target. The first failing
     * projection stops the rest, and catching Throwable turns Spark errors into a failed result
     * instead of letting them escape call. Example: for projections [a, b] where only b is a date
     * column, the loads run a, then b, then b once for each date function.
     */
    private TaskResult sectionBuild(){
        try{
            createFolder(db,db.getReadableSection(section));
            // The criteria must be an IndexCriteria; otherwise the ClassCastException is caught
            // below and reported as a failure.
            List<String> indexProjectionNames = ((IndexCriteria) (this.baseCriteria)).getIndexProjections();
            for(int i = 0; i < indexProjectionNames.size(); i ++){
                String projectionName = indexProjectionNames.get(i);
                buildNormalProjection(projectionName);
                if(containFunction(projectionName)){
                    buildFunctionProjection(projectionName);
                }
            }
        }catch (Throwable e){
            return TaskResult.fail(taskInfo,e);
        }
        return TaskResult.success(taskInfo);
    }

    private void buildNormalProjection(String projectionName){
        // "function_null" marks this load as the plain column, without a function applied.
        Dataset<Row> data = insertReaderProperties(reader
                        .format(BuildRelationProvider.class.getName())
                        .option(BuildOption.OptionKey.TABLE_NAME.getName(), tableName)
                        .option(BuildOption.OptionKey.COLUMN_NAME.getName(),projectionName)
                        .option(BuildOption.OptionKey.FUNCTION_NAME.getName(),"function_null")
                ,paras).load();
        // Sorting by index and coalescing to one partition means a single writer instance receives
        // every row of the column in index order.
        data.orderBy("index").coalesce(1).foreachPartition(
                new BitmapPartitionWriter(tableName, projectionName, getConfigPara()));
    }

    /**
     * The column type is checked again here, so a call for a non-date column does nothing. The
     * tableName local takes the satellite meta's name and hides the field for this method.
     */
    private void buildFunctionProjection(String projectionName){
        int columnIndex = satelliteMeta.getColumnIndex(projectionName);
        Type type = satelliteMeta.getColumnType(columnIndex);
        if(DateFunctionSelector.INSTANCE.isDateType(type)){
            String tableName = satelliteMeta.getTableName();
            String columnName = satelliteMeta.getColumnName(columnIndex);
            // Each function gets its own load and write; an empty set writes nothing.
            Set<Function> set = DateFunctionSelector.INSTANCE.getFunctions(tableName, columnName);
            for(Function function : set){
                Dataset<Row> data = insertReaderProperties(reader
                                .format(BuildRelationProvider.class.getName())
                                .option(BuildOption.OptionKey.TABLE_NAME.getName(), tableName)
                                .option(BuildOption.OptionKey.COLUMN_NAME.getName(),projectionName)
                                .option(BuildOption.OptionKey.FUNCTION_NAME.getName(),function.getName())
                        ,paras).load();
                data.orderBy("index").coalesce(1).foreachPartition(
                        new FunctionPartitionWriter(tableName, function, projectionName, getConfigPara()));
            }
        }
    }

    /**
     * Reports true exactly when the projection's column type is a date type, which is when
     * function projections are built.
     */
    private boolean containFunction(String projectionName){
        int columnIndex = satelliteMeta.getColumnIndex(projectionName);
        Type type = satelliteMeta.getColumnType(columnIndex);
        return DateFunctionSelector.INSTANCE.isDateType(type);
    }

    /**
     * Returns a new map on each call: the client properties come first and the section options are
     * laid over them, so section keys win on a name clash.
     */
    private Map<String, String> getConfigPara() {
        HashMap<String, String> result = new HashMap<>(ClientConfig.INSTANCE.getPROPERTIES());
        result.putAll(paras);
        return result;
    }

    /**
     * Mutates and returns the same reader. Section options are applied after the client
     * properties, so a later option with the same key replaces the earlier one.
     */
    private DataFrameReader insertReaderProperties(DataFrameReader reader, Map<String, String> paras) {
        ConcurrentHashMap<String, String> properties = ClientConfig.INSTANCE.getPROPERTIES();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            reader.option(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : paras.entrySet()) {
            reader.option(entry.getKey(), entry.getValue());
        }
        return reader;
    }

    /**
     * The bitmap path is derived from the readable section's path. An IOException is rethrown with
     * that path in the message and the handled cause attached.
     */
    private void createFolder(DB db, ReadableSection section) throws IOException {
        String indexPath = db.getPlatform().getPathManager().getBitmapPath(section.getPath());
        try {
            BuildUtils.ensureDir(db, indexPath);
        }catch (IOException e){
            throw new IOException("ensure index path:"+indexPath,EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }
}
