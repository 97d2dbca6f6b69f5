/*
 * Builds and maintains a "relation" cache table for a join entity. generate read-locks every leaf
 * table and preloads the right ones. It then runs Spark SQL and saves the result into a new
 * ##R#<left>#n table, or a ##RT# temporary one when regenerating, and adds partition maps, a
 * relation-name file, conflict dictionaries and an index. checkCacheAndGenerate is the query-time
 * entry; reGenerateCache builds a temporary table and returns an action that renames it over the
 * old one and clears other caches of the same left table. Shared state orders the calls: tableSet
 * must be filled before the SQL is built, and writableTable must be set before the name file and
 * index are written.
 */
package com.solberix.spider.compute.join.relation;

import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.base.dialect.DialectClass;
import com.solberix.base.dialect.DirectDialectFactory;
import com.solberix.base.lambda.Action0;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Output;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.common.exception.DSLockException;
import com.solberix.spider.compute.join.common.JoinCacheManager;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.compute.join.struct.JoinCacheName;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.compute.join.util.JoinLockUtil;
import com.solberix.spider.compute.join.util.JoinNameUtils;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.TableProbeUtils;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.info.SimpleTableInfo;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.db.table.writer.ConflictDicGenerator;
import com.solberix.spider.direct.struct.ConcreteJoinEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.engine.base.EngineProcedureFactory;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.spider.sparksql.DataFrameManager;
import com.solberix.spider.sparksql.DataFrameSaveBuilder;
import com.solberix.spider.sparksql.helper.SparkExceptionHelper;
import com.solberix.spider.sparksql.relation.strategy.RelationColumnStrategy;
import com.solberix.spider.sparksql.relation.strategy.RelationColumnStrategyFactory;
import com.solberix.utils.CompareUtils;
import com.fr.engine.join.JoinHandler;
import com.fr.engine.join.JoinHandlerFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.third.guava.annotations.VisibleForTesting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class RelationGenerator {
    /**
     * Prefixed to the left child table name to form the key of the generation write lock, so that
     * key is a different lockMap entry from the read lock addLockAndLoadView takes on the bare
     * table name.
     */
    private static final String RELATION_LOCK_PREFIX = "RELATION_LOCK_";
    protected DSJoinEntity entity;
    /**
     * Locks held by this generator, keyed by lock name and shared with the caller; generate's
     * failure path unlocks every value in it, and getRelationCacheState removes the entry it adds.
     */
    protected Map<String, LockFacade> lockMap;
    protected DB db;
    protected WritableTable writableTable;
    /**
     * Taken once in init; decides which right tables are preloaded, which columns they contribute
     * to the SELECT list and to the table schema, and whether an index may be built.
     */
    RelationColumnStrategy relationColumnStrategy;
    /**
     * Leaf table names of the join tree; empty until addLockAndLoadView runs in generate.
     * getSelectSql and createTableInfo both iterate this same unmodified HashSet, so right-table
     * columns come out in the same order in the SQL and in the table schema.
     */
    private Set<String> tableSet;
    private boolean buildIndex;
    private Platform platform;
    private Collection<String> dummyTables;

    /**
     * init dereferences entity.getDB(), so the entity must already carry its DB.
     */
    public RelationGenerator(DSJoinEntity entity, Map<String, LockFacade> lockMap, Collection<String> dummyTables) {
        this.entity = entity;
        this.lockMap = lockMap;
        this.dummyTables = dummyTables;
        init();
    }

    public RelationGenerator(DSJoinEntity entity, Map<String, LockFacade> lockMap) {
        this.entity = entity;
        this.lockMap = lockMap;
        init();
    }

    /**
     * 为避免展示过长的sql语句，这里以替代的方式描述sql语句。主要包含目标列数
     */
    @VisibleForTesting
    static String simpleSqlDescription(String sql) {
        String[] parts = sql.toLowerCase().split("from");

        if (parts.length == 2) {
            String selection = parts[0];
            int size = selection.split(",").length;
            return "select ... (" + size + (size == 1 ? " column) " : " columns) ") + "...\nfrom " + parts[1];
        }

        return sql;
    }

    private void init() {
        // db comes first because platform is read from it on the next lines.
        this.db = entity.getDB();
        this.tableSet = new HashSet<String>();
        this.platform = this.db.getPlatform();
        this.buildIndex = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.JOIN_BUILD_INDEX);
        relationColumnStrategy = RelationColumnStrategyFactory.getStrategy();
    }

    // 前台直接检查，看Relation cache是否存在
    public void checkCacheAndGenerate() {
        // A cache entry whose table no longer exists in the DB is treated like a missing entry.
        // Either way the entity is pointed at the resulting cache table, so the query then reads
        // the relation table instead of the join.
        JoinCacheName joinCacheName = JoinCacheManager.INSTANCE.checkRelationCache(this.entity);
        if (joinCacheName == null) {
            joinCacheName = errorOrGenerateInQuery();
        } else {
            String relationName = joinCacheName.getCacheName();
            String cacheTableName = joinCacheName.getCacheTableName();
            if (!this.db.exist(joinCacheName.getCacheTableName())) {
                joinCacheName = errorOrGenerateInQuery();
            }
            FineLoggerFactory.getLogger().debug("[Relation] entity: {} - {} exits, query directly", relationName,
                    cacheTableName);
        }
        this.entity.setTableName(joinCacheName.getCacheTableName());
    }

    /**
     * Gated by GEN_JOIN_CACHE_IN_QUERY: when it is false, a missing relation cache at query time
     * fails with DSUnsupportedException naming the relation instead of being built.
     */
    private JoinCacheName errorOrGenerateInQuery() {
        if (canGenerateCacheInQuery()) {
            return generate();
        } else {
            String relationName = DSEntityFacade.getRelationName(this.entity);
            throw new DSUnsupportedException(
                    "Generate join cache in query is not supported when spider_generate_join_cache_in_query is false. Relation: " +
                            relationName);
        }
    }

    /**
     * 重新生成临时缓存，返回的后置动作中出现的异常会被忽略。
     */
    public Action0 reGenerateCache() {
        // The old cache entry is read before generate(true) builds the ##RT# table, so the old
        // table name is still known and becomes the rename target. The caller must run the
        // returned action to finish the swap.
        JoinCacheName joinCacheNameOld = JoinCacheManager.INSTANCE.checkRelationCache(this.entity);
        JoinCacheName joinCacheName = generate(true);
        String relationName = joinCacheName.getCacheName();
        String leftTableName = JoinNameUtils.getLeftMostTableName(this.entity);
        String relationTableName = JoinNameUtils.findRelationTable(db, leftTableName, relationName);
        entity.setTableName(relationTableName);
        String oldRelationTableName = null;
        if (joinCacheNameOld != null) {
            oldRelationTableName = joinCacheNameOld.getCacheTableName();
        }
        return genPostAction(joinCacheName, leftTableName, oldRelationTableName);
    }

    @VisibleForTesting
    Action0 genPostAction(JoinCacheName joinCacheName, String leftTableName, String oldRelationTableName) {
        // 获取需要rename的对象,若旧缓存不存在则从新缓存中截取后缀名
        String finalName = analyzeFinalName(joinCacheName, oldRelationTableName);

        return () -> {
            // Order matters: take the write lock on the cache name, rename the temp table to the
            // final name, then delete every other cache of the left table except that final name.
            // Failures are only logged, while the finally block still deletes the temp table name
            // and releases the lock.
            try {
                JoinLockUtil.promoteOrAddWriteLock(this.db, joinCacheName.getCacheName(), this.lockMap);
                postRename(joinCacheName, finalName);
                clearOtherJoinCache(this.db, finalName, leftTableName, this.lockMap);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("Ignored exception in join cache post action.", e);
            } finally {
                this.db.deleteTable(joinCacheName.getCacheTableName());
                JoinLockUtil.releaseLock(joinCacheName.getCacheName(), this.lockMap);
            }
        };
    }

    protected void postRename(JoinCacheName joinCacheName, String finalName) {
        db.renameTable(joinCacheName.getCacheTableName(), finalName);
        FineLoggerFactory.getLogger().info("Replaced join cache {} -> {} of {}", joinCacheName.getCacheTableName(), finalName,
                joinCacheName.getCacheName());
    }

    /**
     * Example: with no old table, "##RT#orders#3" becomes "##R#orders#3" by dropping the
     * five-character "##RT#" prefix; otherwise the old table name is reused, so the new data
     * replaces it under the same name.
     */
    private String analyzeFinalName(JoinCacheName joinCacheName, String oldRelationTableName) {
        // 正常流程, old not null, 直接返回old
        return StringUtils.isEmpty(oldRelationTableName)
                ? "##R#" + joinCacheName.getCacheTableName().substring("##RT#".length())
                : oldRelationTableName;
    }

    /**
     * Example: with left table orders and kept table "##R#orders#3", it deletes "##R#orders#1" and
     * "##RT#orders#2" but not "##R#orders2#1", because the prefix ends in "#". A table is deleted
     * only if its write lock is obtained without waiting. Errors are logged at debug level and the
     * loop continues, and each table's lock is released in finally.
     */
    private void clearOtherJoinCache(DB db, String exceptCacheTableName, String leftMostTableName,
                                     Map<String, LockFacade> lockMap) {
        List<String> allTables = db.listAllTablesIncludingInternal();
        leftMostTableName = DummyNameHelper.stripIfDummy(leftMostTableName);
        String prefixedLeftTableName = "##R#" + leftMostTableName + "#";
        String tempPrefixedLeftTableName = "##RT#" + leftMostTableName + "#";
        for (String tableName : allTables) {
            if (!tableName.startsWith(prefixedLeftTableName) && !tableName.startsWith(tempPrefixedLeftTableName)) {
                continue;
            }
            if (tableName.equals(exceptCacheTableName)) {
                continue;
            }
            try {
                if (JoinLockUtil.promoteOrTryWriteLock(db, tableName, lockMap)) {
                    db.deleteTable(tableName);
                }
            } catch (Throwable t) {
                FineLoggerFactory.getLogger().debug("Failed to clear {}, cause: {}", tableName, t);
            } finally {
                JoinLockUtil.releaseLock(tableName, lockMap);
            }
        }
    }

    /**
     * 相关性表缓存生成
     */
    public JoinCacheName generate() {
        // Not regenerating, so an existing relation table is returned as is and nothing is
        // rebuilt.
        return generate(false);
    }

    /**
     * 相关性表缓存生成，在左表的写锁中生成Relation表缓存
     */
    protected JoinCacheName generate(boolean regenerateTemp) {
        // Double-checked generation: look for the relation table without a lock, then take the
        // write lock on RELATION_LOCK_ plus the left child table name and look again, so
        // concurrent queries build a given relation only once. On any failure the partly built
        // relation table is deleted unless regenerating, every lock in lockMap is unlocked, not just this one, and the
        // wrapped exception is rethrown.
        String relationName = null;
        // Kept null until known, so the catch block can tell how far generation got.
        String relationTableName = null;
        String leftTableLock = null;
        try {
            // Must run first: it fills tableSet, which getSql and createRelationTable read inside
            // createRelation0.
            addLockAndLoadView();
            relationName = DSEntityFacade.getRelationName(this.entity);
            relationTableName = JoinNameUtils.findRelationTable(this.db, relationName);
            leftTableLock = RELATION_LOCK_PREFIX + DSEntityFacade.getLeftChildEntity(this.entity).getTableName();

            if (!regenerateTemp && relationTableName != null && this.db.exist(relationTableName)) {
                FineLoggerFactory.getLogger().debug("[Relation] query and relation exists. {}", relationName);
                return new JoinCacheName(relationName, relationTableName);
            }

            // Regeneration always builds a fresh ##RT# table, so it skips the existence recheck
            // done on the other branch.
            if (regenerateTemp) {
                JoinLockUtil.addWriteLock(this.db, leftTableLock, this.lockMap);
                FineLoggerFactory.getLogger().debug("[Relation] regenerate relation. {}", relationName);
                relationTableName = createRelation0(relationName, regenerateTemp);
            } else {
                FineLoggerFactory.getLogger().debug("[Relation] query and relation not exists. {}", relationName);

                // 生成相关性表需要获得写锁
                JoinLockUtil.addWriteLock(this.db, leftTableLock, this.lockMap);
                // 获得写锁之后，再读取一遍缓存
                relationTableName = JoinNameUtils.findRelationTable(this.db, relationName);
                if (relationTableName != null && this.db.exist(relationTableName)) {
                    FineLoggerFactory.getLogger().debug("[Relation] query: relation exists after lock. {}", relationName);
                    return new JoinCacheName(relationName, relationTableName);
                }

                FineLoggerFactory.getLogger().debug("[Relation] query: relation not exists after lock. regenerate {}",
                        relationName);
                relationTableName = createRelation0(relationName, regenerateTemp);
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error("---------------------------");
            FineLoggerFactory.getLogger().error("catch relation exception!");
            // Cleanup is skipped when regenerating or before the relation name is known. If the
            // failure came before createRelation0 returned, the table name is looked up again so a
            // partly created table can still be found and deleted.
            if (!regenerateTemp && !StringUtils.isEmpty(relationName)) {
                if (StringUtils.isEmpty(relationTableName)) {
                    relationTableName = JoinNameUtils.findRelationTable(this.db, relationName);
                }
                if (relationTableName != null && this.db.exist(relationTableName)) {
                    this.db.deleteTable(relationTableName);
                    FineLoggerFactory.getLogger().error("delete error table:" + relationName);
                }
            }
            FineLoggerFactory.getLogger().error("release locks");
            for (LockFacade lockFacade : this.lockMap.values()) {
                lockFacade.getLock().unlock();
            }
            FineLoggerFactory.getLogger().error("throw exception, finish query");
            FineLoggerFactory.getLogger().error("---------------------------");
            throw EngineExceptionHandlerManager.INSTANCE.handle(t);
        } finally {
            // Also runs on the early return after the locked recheck, so the generation lock is
            // released on every path.
            JoinLockUtil.releaseLock(leftTableLock, this.lockMap);
        }
        // Only reached when a table was actually built here, since both early returns skip it;
        // buildIndex reads the writableTable set during creation.
        if (this.buildIndex && this.relationColumnStrategy.canBuildIndex()) {
            buildIndex(relationName);
        }
        return new JoinCacheName(relationName, relationTableName);
    }

    /**
     * 填充tableSet，对其中的表加读锁，并预加载右表
     */
    private void addLockAndLoadView() {
        // Every leaf table, the left one included, gets a read lock; only the right tables are
        // preloaded. The match with the left table uses the exact, unstripped name.
        fillTableSet(this.entity);
        String leftTableName = DSEntityFacade.getLeftChildEntity(this.entity).getTableName();
        for (String tableName : this.tableSet) {
            JoinLockUtil.addReadLock(this.db, tableName, this.lockMap);
            if (tableName.equals(leftTableName)) {
                continue;
            }
            this.relationColumnStrategy.loadRightTable(tableName);
        }
    }

    /**
     * Example: for (A join B) join C, the recursion adds A, B and C; the set removes repeats when
     * a table appears in more than one branch.
     */
    private void fillTableSet(DSJoinEntity joinEntity) {
        if (joinEntity.getLeftEntity() instanceof DSJoinEntity) {
            fillTableSet((DSJoinEntity) joinEntity.getLeftEntity());
        }
        if (joinEntity.getRightEntity() instanceof DSJoinEntity) {
            fillTableSet((DSJoinEntity) joinEntity.getRightEntity());
        }
        if (!(joinEntity.getLeftEntity() instanceof DSJoinEntity)) {
            this.tableSet.add(joinEntity.getLeftEntity().getTableName());
        }
        if (!(joinEntity.getRightEntity() instanceof DSJoinEntity)) {
            this.tableSet.add(joinEntity.getRightEntity().getTableName());
        }
    }

    private String createRelation0(String relationName, boolean regenerateTemp) {
        FineLoggerFactory.getLogger().info("[Relation] Generating relation: {}", relationName);
        String leftTableName = DSEntityFacade.getLeftChildEntity(this.entity).getTableName();
        // 创建关联关系的sql
        String sql = getSql();
        // Labels the Spark job with the shortened SQL description instead of the full statement.
        ContextManager.INSTANCE.setDescripitonForCurrentJob(simpleSqlDescription(sql));
        FineLoggerFactory.getLogger().info("[Relation] SQL for relation: {}", sql);

        // Sets writableTable, which writeRelationNameFile and buildIndex use later.
        String relationTableName = createRelationTable(leftTableName, regenerateTemp);
        DataFrameManager.loadToCreateRelation(leftTableName, relationName, relationTableName);

        SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
        Dataset<Row> result = sparkSession.sql(sql);
        try {
            new DataFrameSaveBuilder(result, leftTableName).forRelation(relationName, relationTableName).save();
        } catch (Exception e) {
            // Save failures are rethrown wrapped, so generate's catch block deletes the partial
            // table and releases locks.
            SparkExceptionHelper.throwWrappedSparkException(e);
        }

        // Runs after the save and replaces the relation table's partition-map files with the left
        // table's.
        copyPartitionMap(leftTableName, relationTableName);
        // Records the relation name in a "relation-name" file inside the new table folder.
        writeRelationNameFile(this.writableTable.getTablePath(), relationName);
        tryToGenerateConflictDic();
        return relationTableName;
    }

    private void tryToGenerateConflictDic() {
        if (needGenerateRelationRightTableConflictDic()) {
            FineLoggerFactory.getLogger().info("[Relation] begin to generate conflict dic");
            generateConflictDic(findConflictDicTables());
        } else {
            FineLoggerFactory.getLogger().info("[Relation] no need to generate conflict dic");
        }
    }

    private List<String> findConflictDicTables() {
        // Only right tables qualify: those the strategy says need shrinking and that have more
        // than one section. The strategy is fetched from the factory again here rather than taken
        // from the field.
        return this.tableSet.stream()
                .filter(tableName -> !(CompareUtils.isEqual(JoinNameUtils.getLeftMostTableName(RelationGenerator.this.entity), tableName)))
                .filter(tableName -> RelationColumnStrategyFactory.getStrategy().needsShrink(tableName))
                .filter(tableName -> RelationColumnStrategyFactory.getStrategy().getTableSectionSize(tableName) > 1)
                .collect(Collectors.toList());
    }

    /**
     * Skipped when the row-index query strategy is enabled.
     */
    private boolean needGenerateRelationRightTableConflictDic() {
        // 使用RowIndex的查询方式时，不生成conflict dic
        return !ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY);
    }

    private void generateConflictDic(List<String> tables) {
        tables.forEach(this::generateConflictDic);
    }

    private void generateConflictDic(String tableName) {
        new ConflictDicGenerator(tableName).writeConflictDic();
    }

    private void buildIndex(String relationName) {
        long time = System.currentTimeMillis();
        TableInfo tableInfo = this.writableTable.getTableInfo();
        // The build column is chosen from the relation table's info and its "super" satellite; the
        // origin entity name is set to the relation name.
        IndexCriteria.IndexCriteriaBuilder builder = TableProbeUtils.choseBuildColumn(db, tableInfo, "super");
        EngineProcedureFactory.createEngineProcedure().process(builder.setOriginEntityName(relationName).build());
        FineLoggerFactory.getLogger().info("[Relation] Index build cost: {}ms, relation: {}",
                System.currentTimeMillis() - time, relationName);
    }

    /**
     * The stripped name is used for naming and locking the relation table; the unstripped name is
     * still passed on so createTableInfo reads the real left table.
     */
    protected String createRelationTable(String leftTableName, boolean regenerateTemp) {
        String leftTableNameStripped = DummyNameHelper.stripIfDummy(leftTableName);
        return handleCreateRelationTable(leftTableName, regenerateTemp, leftTableNameStripped, this.tableSet);
    }

    String handleCreateRelationTable(String leftTableName, boolean regenerateTemp, String leftTableNameStripped,
                                     Set<String> relatedTables) {
        // This lock is held from choosing the table name through creating and committing the
        // table, so the free-name probe and the create happen under one lock. If waitLock fails, a
        // DSLockException is thrown and nothing is created.
        LockFacade lockFacade = db.writeLock("relation-table", leftTableNameStripped);
        if (lockFacade.waitLock()) {
            try {
                String relationTableName = buildRelationTableName(leftTableNameStripped, regenerateTemp);
                TableInfo tableInfo = createTableInfo(leftTableName, leftTableNameStripped, relationTableName, relatedTables);
                this.writableTable = db.createTable(tableInfo);

                this.writableTable.commit();
                return relationTableName;
            } finally {
                lockFacade.unlock();
            }
        } else {
            throw new DSLockException("Cannot get write lock while creating relation table: " + leftTableName, lockFacade);
        }
    }

    private String buildRelationTableName(String tableName, boolean regenerateTemp) {
        // Probes suffixes from 1 upward and stops at the first free ##R# folder. Example: if
        // ##R#orders#1 and #2 exist, it picks 3; when regenerating it returns ##RT#orders#3
        // instead, after deleting any leftover table of that name.
        for (int i = 1; ; i++) {
            String name = "##R#" + tableName + "#" + i;
            if (!db.existFolder(name)) {
                FineLoggerFactory.getLogger().info("[Relation] New relation table name: {}", name);
                if (regenerateTemp) {
                    name = "##RT#" + tableName + "#" + i;
                    this.db.deleteTable(name);
                }
                return name;
            }
        }
    }

    /**
     * An IOException is passed through the engine exception handler and rethrown, which fails
     * createRelation0.
     */
    private void writeRelationNameFile(String tablePath, String relationName) {
        PathManager pathManager = this.platform.getPathManager();
        String relationNameFilePath = pathManager.join(tablePath, "relation-name");
        try (
                Output output = this.platform.getOutput(relationNameFilePath)
        ) {
            output.writeString(relationName);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    private TableInfo createTableInfo(String leftTableName, String leftTableNameStripped, String relationName,
                                      Set<String> relatedTables) {
        // Only right tables add columns; the left table's columns are not added to the relation
        // table.
        SimpleTableInfo.Builder tableInfoBuilder = new SimpleTableInfo.Builder();
        for (String tableName : relatedTables) {
            String tableNameStripped = DummyNameHelper.stripIfDummy(tableName);
            // Compared on dummy-stripped names, so a dummy alias of the left table is also
            // skipped.
            if (tableNameStripped.equals(leftTableNameStripped)) {
                // 跳过左表，只添加右表的字段
                continue;
            }
            this.relationColumnStrategy.appendColumnForRightTable(tableName, tableInfoBuilder);
        }
        ReadableTable readableTable = this.db.readTable(leftTableName);
        ReadableSatellite readableSatellite = readableTable.getSuperSatellite();
        // The relation table takes the left table's partition policy from its super satellite. The
        // relationName parameter receives the relation table name from handleCreateRelationTable.
        PartitionPolicy partitionPolicy = readableSatellite.getSatelliteMeta().getPartitionPolicy();
        return tableInfoBuilder
                .setName(relationName)
                .setNeedPersist(true)
                .partitionPolicy(b -> b.providePolicy(partitionPolicy))
                .build();
    }

    protected String getSql() {
        // getFromSql's text starts with " from", which supplies the space after the SELECT list.
        return getSelectSql(this.tableSet) + getFromSql();
    }

    String getSelectSql(Set<String> tableSet) {
        String leftTableName = DSEntityFacade.getLeftChildEntity(this.entity).getTableName();
        // The left table is referenced under the "left_load_" alias that
        // replaceTableNameWithPrefix writes into the FROM clause.
        String leftTableNameForSQL = "left_load_" + leftTableName;
        StringBuilder sb = new StringBuilder();
        sb.append(EscapeUtil.
                getEscapeName(leftTableNameForSQL)).append(".").append("__partition").append(", ");
        sb.append(EscapeUtil.
                getEscapeName(leftTableNameForSQL)).append(".").append("__order").append(", ");
        for (String tableName : tableSet) {
            if (tableName.equals(leftTableName)) {
                // 不在右子句里加入左侧表
                continue;
            }
            this.relationColumnStrategy.appendSelectSqlForRightTable(tableName, sb);
        }
        // The fixed __partition and __order entries come first, then the right-table columns.
        // Dropping the last two characters removes the trailing ", "; with no right tables that is
        // the one after __order.
        return "select " + sb.substring(0, sb.length() - 2);
    }

    /**
     * 组成join sql语句
     */
    String getFromSql() {
        // The join handler, using the Hive dialect, builds a full statement from the entity's
        // left, right and join info; only the text from the first " from" onward is kept.
        ConcreteJoinEntity build = ConcreteJoinEntity.Builder.build(this.entity.getLeftEntity(), this.entity.getRightEntity(),
                this.entity.getJoinInfo());
        JoinEntity joinEntity = JoinEntityManager.INSTANCE.transformDSJoinEntity(build);
        DialectClass hiveDialect = DirectDialectFactory.getDialectClassFromDriver("Hive");
        JoinHandler joinHandler = JoinHandlerFactory.create(joinEntity, hiveDialect);
        String sqlText = joinHandler.join();
        // 只保留from子句
        sqlText = sqlText.substring(sqlText.indexOf(" from"));
        sqlText = replaceTableNameWithPrefix(sqlText);
        return sqlText;
    }

    private String replaceTableNameWithPrefix(String sqlText) {
        String leftTableName = DSEntityFacade.getLeftChildEntity(this.entity).getTableName();
        // Three passes rename the left table where it is followed by a space, a backtick or a dot
        // and is not preceded by a Unicode word character. Example: "from orders o" becomes "from
        // left_load_orders o", while "myorders " is left alone.
        sqlText = sqlText.replaceAll("(?U)(?<!\\w)" + leftTableName + " ", "left_load_" + leftTableName + " ");
        sqlText = sqlText.replaceAll("(?U)(?<!\\w)" + leftTableName + "`", "left_load_" + leftTableName + "`");
        sqlText = sqlText.replaceAll("(?U)(?<!\\w)" + leftTableName + "\\" + ".", "left_load_" + leftTableName + "\\" + ".");
        return sqlText;
    }

    private void copyPartitionMap(String srcTable, String destTable) {
        FileSystem fileSystem = this.platform.getFileSystem();
        String srcSatellitePath = getSatellitePath(srcTable);
        String destSatellitePath = getSatellitePath(destTable);
        List<String> srcPartitionMaps = getPartitionMaps(srcTable);
        List<String> destPartitionMaps = getPartitionMaps(destTable);
        // Existing partition-map entries of the destination are deleted first, so none survive
        // next to the copied ones.
        for (String destPartitionMap : destPartitionMaps) {
            String path = destSatellitePath + File.separator + destPartitionMap;
            fileSystem.deleteRecursively(path);
        }
        for (String srcPartitionMap : srcPartitionMaps) {
            String srcPath = srcSatellitePath + File.separator + srcPartitionMap;
            fileSystem.copyFile(srcPath, destSatellitePath);
        }
    }

    private List<String> getPartitionMaps(String tableName) {
        String satellitePath = this.getSatellitePath(tableName);
        List<String> list = new ArrayList<String>(this.db.getPlatform().getFileSystem().listChildren(satellitePath));
        // Only children of the super folder whose names start with "partition-map" are kept.
        return list.stream().filter(p -> p.startsWith("partition-map")).collect(Collectors
                .toList());
    }

    private String getSatellitePath(String tableName) {
        // Resolves to <DB path>/<table>/super.
        return this.platform.getPathManager().join(this.db.getDBPath(), tableName, "super");
    }

    private boolean canGenerateCacheInQuery() {
        return ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.GEN_JOIN_CACHE_IN_QUERY);
    }

    /**
     * 获取相关性表缓存的状态：已生成、不存在或正在生成
     */
    public RelationCacheState getRelationCacheState() {
        // An existing cache reports GENERATED without touching locks. Otherwise a non-blocking
        // write lock on the generation key is tried: if it is obtained, no build is running, so
        // the lock is removed from lockMap, unlocked and NOT_EXIST is returned; if not, GENERATING
        // is returned.
        JoinCacheName joinCacheName = JoinCacheManager.INSTANCE.checkRelationCache(entity);
        String leftTableLock = RELATION_LOCK_PREFIX + DSEntityFacade.getLeftChildEntity(this.entity).getTableName();
        // 已经生成缓存
        if (joinCacheName != null) {
            return RelationCacheState.GENERATED;
        }
        // 尝试获取左表的写锁，以判断是否正在生成
        boolean canLock = addTryWriteLock(this.db, leftTableLock);
        // 获取到了写锁，说明没有在生成，立即释放
        if (canLock) {
            this.lockMap.remove(leftTableLock).unlock();
            return RelationCacheState.NOT_EXIST;
        }
        // 未获取到写锁，说明正在生成相关性表
        return RelationCacheState.GENERATING;
    }

    /**
     * Returns false without trying when lockMap already holds this key, so a generator that
     * already holds the lock sees GENERATING. The lock is stored in lockMap only when tryLock
     * succeeds.
     */
    boolean addTryWriteLock(DB db, String tableName) {
        if (this.lockMap.get(tableName) == null) {
            LockFacade writeLock = db.writeLock(new LockPath(tableName));
            boolean tryLock = writeLock.tryLock();
            if (tryLock) {
                this.lockMap.put(tableName, writeLock);
            }
            return tryLock;
        }
        return false;
    }
}
