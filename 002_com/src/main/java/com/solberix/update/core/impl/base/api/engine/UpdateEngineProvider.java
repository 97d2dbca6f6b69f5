/*
 * Contract for a storage engine that runs table updates. It covers source loads, ETL and fast
 * computations, incremental appends and condition-based deletes, and relation cache builds. It
 * also manages the engine's root path and table metadata. Long-running work returns a Future, so
 * callers choose when to wait.
 */
package com.solberix.update.core.impl.base.api.engine;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.datamodel.TypedRowIterator;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.criterion.DeleteCriteria;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.Supplier;

public interface UpdateEngineProvider {
    int DEFAULT_SPIDER_ENGINE_PROVIDER = 0;

    Future<EngineUpdateResult> source(SourceEntity entity, String path) throws Exception;

    /**
     * etl and fast take the same arguments; each implementation decides how the operator chain is
     * evaluated.
     */
    Future<EngineUpdateResult> etl(Entity entity, List<ETLOperator> operators, String path) throws Exception;

    Future<EngineUpdateResult> fast(Entity entity, List<ETLOperator> operators, String path) throws Exception;

    Future<EngineUpdateResult> increaseLoad(TypedRowIterator typedRowIterator, String path) throws Exception;

    /**
     * Unlike the load methods, the Future carries a plain Integer rather than an
     * EngineUpdateResult.
     */
    Future<Integer> decrementLoad(DeleteCriteria criteria) throws Exception;

    /**
     * Same inputs as relationLoad plus the set of modified tables, so only part of the relation is
     * rebuilt.
     */
    Future<Runnable> partRelationLoad(JoinEntity joinEntity, Map<String, String> relationPath, Set<String> modfiedTables);

    Future<Runnable> relationLoad(JoinEntity joinEntity, Map<String, String> relationPath);

    long getTotalRowCount(String path);

    String getRootPath();

    /**
     * Changes the base path that later loads resolve against, as returned by getRootPath.
     */
    void updateRootPath(String target);

    /**
     * 获取关联的secondary索引
     *
     * @param targetTable 目标表
     * @param childIds    目标表的id
     * @return "当前选择的表的索引" 是 "目标表，自动关联表" 的secondary索引
     * <p>
     * eg: joinEntity（a.1->b.2）
     * <p>
     * 如果a.1是b.2的primary key，这返回false，否则返回true
     */
    boolean checkTableJoinTypeOne(String targetTable, List<String> childIds);

    void deleteTable(String targetTable);

    List<String> getColumnNames(String oldName);

    Entity getEngineEntity(String name, String oriName);

    long getColumnSize(String key);

    <T> Future<T> getStoppableFuture(Supplier<T> supplier, ExecutorService executorService);
}
