/*
 * Runs a query criteria against Spark SQL. For each call, the criteria's entity is resolved to
 * tables, and each table is read-locked in the database from ExecuteContext.getCacheDB and loaded
 * through DataFrameManager. Join entities are replaced by a SparkSqlEntity holding either a FROM
 * clause or an escaped relation table name. SqlHelper turns the rewritten criteria into SQL, which
 * runs on the shared SparkSession. The resulting Dataset goes to a caller-supplied function that
 * builds a materialized DataModel or a stream model. Locks live in a map owned by the caller of
 * executeWithoutLocks, and execute releases them once that function returns or throws.
 */
package com.solberix.spider.sparksql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.model.DataModel;
import com.solberix.base.dialect.DialectClass;
import com.solberix.base.dialect.DirectDialectFactory;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.common.struct.datamodel.SparkSqlStreamDSDataModel;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.compute.join.util.JoinLockUtil;
import com.solberix.spider.compute.join.util.JoinNameUtils;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.direct.struct.SparkSqlEntity;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.sparksql.common.DataModelTransformer;
import com.solberix.spider.sparksql.helper.SparkExceptionHelper;
import com.solberix.spider.sparksql.helper.SqlHelper;
import com.fr.engine.join.JoinHandler;
import com.fr.engine.join.JoinHandlerFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.StructType;

public class SparkSqlCriteriaExecutor {

    private final SparkSession sparkSession;

    private final DB db;

    /**
     * Not final: executorForStream replaces it with a copy that has no limit, and that change also
     * applies to later calls on the same executor.
     */
    private BaseCriteria criteria;

    public SparkSqlCriteriaExecutor(BaseCriteria criteria) {
        this.criteria = criteria;
        this.sparkSession = ContextManager.INSTANCE.getSparkSession();
        // Every table lock and relation lookup uses this database, taken once when the executor is
        // made.
        this.db = ExecuteContext.getCacheDB();
    }

    public DataModel executorForDataModel() {
        return execute(dataSet -> {
            List<Row> result = null;
            // collectAsList pulls every row to the driver, so memory use grows with the full
            // result. Spark failures here go to SparkExceptionHelper, which rethrows them wrapped.
            try {
                result = dataSet.collectAsList();
            } catch (Exception e) {
                SparkExceptionHelper.throwWrappedSparkException(e);
            }
            StructType structType = dataSet.schema();
            return DataModelTransformer.transform(result, structType);
        });
    }

    public StreamDataModel executorForStream() {
        // The limit is taken out of the criteria so the SQL runs without it, and it is handed to
        // SparkSqlStreamDSDataModel together with the Dataset. A null limit leaves the criteria as
        // it is.
        Limit limit = criteria.getLimit();
        if (limit != null) {
            criteria = Builders.streamQuery(criteria).setLimit(null).build();
        }
        return execute(dataFrame -> new SparkSqlStreamDSDataModel(dataFrame, limit));
    }

    public <R> R execute(Function<Dataset<Row>, R> function) {
        // A fresh map for each call keeps the locks of one query apart from another. The finally
        // block releases them on success and on any exception from locking, loading, SQL or the
        // function.
        Map<String, LockFacade> lockMap = new HashMap<>();
        try {
            return executeWithoutLocks(function, lockMap);
        } finally {
            JoinLockUtil.releaseLocks(lockMap);
        }
    }

    /**
     * Leaves every lock it takes in the caller's lockMap; releasing them is the caller's job, as
     * execute does.
     */
    public <R> R executeWithoutLocks(Function<Dataset<Row>, R> function, Map<String, LockFacade> lockMap) {
        // Collects the names of the tables touched. Here it feeds the log lines, and for
        // DSJoinEntity it drives the lock loop.
        List<String> tableNames = new ArrayList<>();
        BaseCriteria newCriteria = entityHandler(lockMap, tableNames, criteria);
        String sql = getSql(newCriteria);
        Dataset<Row> dataSet = executeSql(sql);
        return function.apply(dataSet);
    }

    private BaseCriteria entityHandler(Map<String, LockFacade> lockMap, List<String> tableNames, BaseCriteria formulaCriteria) {
        BaseCriteria newCriteria;
        // Chooses the branch from the entity of the executor's own criteria field, while the
        // handler receives formulaCriteria; in this class both are the same object.
        if (criteria.getEntity() instanceof JoinEntity) {
            newCriteria = handleJoinEntity(formulaCriteria, tableNames, lockMap);
        } else if (criteria.getEntity() instanceof DSJoinEntity) {
            newCriteria = handleDsJoinEntity(formulaCriteria, tableNames, lockMap);
        } else {
            newCriteria = handleSimpleEntity(formulaCriteria, tableNames, lockMap);
        }
        return newCriteria;
    }

    private Dataset<Row> executeSql(String sql) {
        // The full SQL is logged at info level. sparkSession.sql analyzes the query at once, so
        // bad SQL fails here, while execution errors surface later when the Dataset is consumed.
        FineLoggerFactory.getLogger().info("[Spark Sql] query sql: {}", sql);
        return sparkSession.sql(sql);
    }

    private String getSql(BaseCriteria newCriteria) {
        return SqlHelper.parseSqlByDialect(newCriteria);
    }

    /**
     * Plain tables are locked and loaded as they are, and the criteria is returned unchanged, so
     * the SQL reads the table by its own name.
     */
    private BaseCriteria handleSimpleEntity(BaseCriteria criteria,
                                            List<String> tableNames,
                                            Map<String, LockFacade> lockMap) {
        String tableName = criteria.getEntity().getTableName();
        tableNames.add(tableName);
        // The lock comes before the load, so the table is already held when DataFrameManager reads
        // it.
        JoinLockUtil.addReadLock(db, tableName, lockMap);
        loadImpl(tableName);
        FineLoggerFactory.getLogger().info("[Spark Sql] query table: {}", tableName);
        return criteria;
    }


    /**
     * Locks and loads each joined table one by one, then renders the join to SQL and swaps the
     * entity for that SQL.
     */
    private BaseCriteria handleJoinEntity(BaseCriteria criteria,
                                          List<String> tableNames,
                                          Map<String, LockFacade> lockMap) {
        List<Entity> entities = ((JoinEntity) criteria.getEntity()).getEntities();
        for (Entity entity : entities) {
            String tableName = entity.getTableName();
            tableNames.add(tableName);
            JoinLockUtil.addReadLock(db, tableName, lockMap);
            loadImpl(tableName);
        }
        FineLoggerFactory.getLogger().info("[Spark Sql] query table: {}", tableNames);
        // The FROM clause is produced in the Hive dialect, and that text becomes part of the SQL
        // the SparkSession runs.
        DialectClass hiveDialect = DirectDialectFactory.getDialectClassFromDriver("Hive");
        JoinHandler defaultJoinHandler = JoinHandlerFactory.create((JoinEntity) criteria.getEntity(), hiveDialect);
        String fromSql = defaultJoinHandler.join();
        return new BaseCriteriaBuilder(criteria).setEntity(new SparkSqlEntity(fromSql)).build();
    }

    /**
     * Locks two names, the left child's table and the join entity's own table, but loads only the
     * relation table behind the join entity.
     */
    private BaseCriteria handleDsJoinEntity(BaseCriteria criteria,
                                            List<String> tableNames,
                                            Map<String, LockFacade> lockMap) {
        DSJoinEntity joinEntity = (DSJoinEntity) criteria.getEntity();
        String leftChildName = DSEntityFacade.getLeftChildEntity(joinEntity).getTableName();
        tableNames.add(leftChildName);
        tableNames.add(joinEntity.getTableName());
        // The list was filled just above, so this loop locks exactly those two names, in that
        // order.
        for (String tableName : tableNames) {
            JoinLockUtil.addReadLock(db, tableName, lockMap);
        }
        FineLoggerFactory.getLogger().info("[Spark Sql] query table: {}", tableNames);
        String relationTableName = joinEntity.getTableName();
        // Fetches the relation name recorded for this table in db, which load uses to find and
        // load the relation store.
        String relationName = JoinNameUtils.fetchRelationNameIfRelation(db, relationTableName);
        load(relationTableName, relationName);
        // The query then reads the relation table directly, with its name escaped for the
        // generated SQL.
        return new BaseCriteriaBuilder(criteria).setEntity(new SparkSqlEntity(EscapeUtil.getEscapeName(relationTableName))).build();
    }

    /**
     * A name that is already a relation table is loaded as it is. Otherwise the matching relation
     * table is looked up in db from the join table and relation name before loading.
     */
    public void load(String joinTableName, String relationName) {
        String relationTableName = joinTableName;
        if (!JoinNameUtils.isRelationTable(joinTableName)) {
            relationTableName = JoinNameUtils.findRelationTable(db, joinTableName, relationName);
        }
        DataFrameManager.loadToQueryRelationMemoryOptimized(relationTableName, relationName);
    }

    private void loadImpl(String tableName) {
        DataFrameManager.loadMemoryOptimized(tableName);
    }
}
