package com.solberix.spider.client;

import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.base.lambda.Action0;
import com.solberix.exception.DSLoadException;
import com.solberix.spider.common.struct.RowCount;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.db.table.sync.loading.LoadResultInfo;
import com.solberix.spider.db.table.sync.loading.RowIterator;
import com.solberix.spider.db.table.sync.loading.TableLoadProcess;
import com.solberix.spider.direct.struct.DSJoinEntity;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * 用于隐藏依赖模块的中间层
 */
@SuppressWarnings("AlibabaAvoidManuallyCreateThread")
public interface TableOperate {
    /**
     * 获取抽取过程操作类
     *
     * @return 表抽取操作类
     */
    TableLoadProcess getTableLoadProcess();

    /**
     * 创建表
     *
     * @param tableLocation 表信息
     * @param tableTypeInfo 表类型信息
     */
    void createTable(TableLocation tableLocation, TableTypeInfo tableTypeInfo);

    /**
     * 删除表
     *
     * @param tableLocation 表信息
     */
    void deleteTable(TableLocation tableLocation);

    /**
     * 判断表是否存在
     *
     * @param tableLocation 表信息
     * @return 是否存在
     */
    boolean isExist(TableLocation tableLocation);

    /**
     * 判断表的文件是否存在
     *
     * @param tableLocation 表信息
     * @return 是否存在
     */
    boolean isFileExist(TableLocation tableLocation);

    /**
     * 重命名表
     *
     * @param dbName      数据库名
     * @param oldTableName 旧表名
     * @param newTableName 新表名
     */
    void renameTable(String dbName, String oldTableName, String newTableName);

    /**
     * 获取指定数据库下的表名
     *
     * @param dbName 数据库名
     * @return 表名
     */
    List<String> listTables(String dbName);

    /**
     * 获取数据库名称列表
     *
     * @return 数据库名称列表
     */
    List<String> listDBs();

    /**
     * 复制表结构
     *
     * @param dbName         数据库名
     * @param targetTableName 目标表
     * @param sourceTableName 源表名
     */
    void copyTableStructure(String dbName, String targetTableName, String sourceTableName);

    /**
     * 根据表名获取表信息
     *
     * @param tableLocation 表信息
     * @return 表信息
     */
    TableInfo getTableInfo(TableLocation tableLocation);

    /**
     * 抽取表数据 全量抽取
     *
     * @param rowIterator    行集合
     * @param tableLocation  表信息
     * @param tableTypeInfo  表类型
     * @param loadOptions 抽取选项
     * @return 操作结果
     */
    LoadResultInfo load(RowIterator rowIterator,
                        TableLocation tableLocation,
                        TableTypeInfo tableTypeInfo,
                        LoadOptions loadOptions) throws DSLoadException;

    /**
     * 抽取表数据 全量抽取
     *
     * @param rowIterator    行集合
     * @param tableLocation  表信息
     * @param tableTypeInfo  表类型
     * @param loadOptions 抽取选项
     * @return 操作结果
     */
    default Future<LoadResultInfo> loadAsync(RowIterator rowIterator, TableLocation tableLocation, TableTypeInfo tableTypeInfo, LoadOptions loadOptions) {
        // Runs load as a future. The second argument is the cancel action: it cancels rowIterator
        // and reports true.
        return FutureFactory.supplyAsync(() -> load(rowIterator, tableLocation, tableTypeInfo, loadOptions), () -> {
            rowIterator.cancel();
            return true;
        });
    }

    /**
     * 增量抽取
     *
     * @param rowIterator   行集合
     * @param tableLocation 表信息
     * @return 操作结果
     */
    LoadResultInfo appendData(RowIterator rowIterator, TableLocation tableLocation) throws DSLoadException;

    /**
     * 增量抽取
     *
     * @param rowIterator   行集合
     * @param tableLocation 表信息
     * @return 操作结果
     */
    default Future<LoadResultInfo> appendDataAsync(RowIterator rowIterator, TableLocation tableLocation) {
        // Unlike loadAsync, the cancel action does not call cancel on the iterator; it schedules a
        // close on another task and returns true without waiting.
        return FutureFactory.supplyAsync(() -> appendData(rowIterator, tableLocation),
                () -> {
                    FutureFactory.runAsync(() -> {
                        if (rowIterator.isOpen()) {
                            rowIterator.close();
                        }
                    });
                    return true;
                });
    }

    void createPartitions(TableLocation tableInfo, List<PartitionInfo> partitionInfoList);

    /**
     * The consumer receives the RowIterator from the partition package, not the loading
     * RowIterator taken by load and appendData.
     */
    void withRowIterator(TableLocation tableInfo, Consumer<com.solberix.spider.db.table.partition.RowIterator> rowIteratorConsumer);

    void forEachRow(TableLocation tableInfo, Consumer<Row> rowConsumer);

    void switchRootPath(String path);

    String getRootPath();

    boolean checkTableJoinTypeOne(TableLocation tableInfo, List<String> tables);

    /**
     * Returns an Action0 for the caller to run later; generateJoinCachePartly does the same for a
     * subset of keys.
     */
    Action0 generateJoinCache(DSJoinEntity entity, Collection<String> measures);

    Action0 generateJoinCachePartly(DSJoinEntity entity, Set<String> tableListRowSet, Collection<String> keyList);

    boolean writeConflictDic(TableLocation tableInfo);

    RowCount countRow(TableLocation tableInfo);

}
