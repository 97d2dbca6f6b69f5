/*
 * Builds a StreamDataModel for a criteria against a database entity. With no projections it
 * returns a model that only knows a row count; otherwise it returns a model that streams rows from
 * a live JDBC result set. Both paths go through getResultSet, which stores an open connection,
 * statement and result set in the shared fields, and close releases all three. The count path runs
 * its own count query and closes right after reading one number. The streaming path leaves the
 * three open and hands this executor, together with them, to the DBStreamDataModel.
 */
package com.solberix.direct.impl.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.entity.DBEntity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.api.result.CustomResultSet;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.constant.Type;
import com.solberix.direct.impl.model.stream.DBStreamDataModel;
import com.solberix.direct.impl.model.stream.ResultSetDataModel;
import com.solberix.direct.impl.model.stream.RowSizeFakeStreamDataModel;
import com.solberix.exception.EngineException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.selector.FixedHelper;
import com.solberix.selector.QueryHandler;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.utils.BaseCriteriaUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;

public class ResultSetInfoSqlExecutor {

    /**
     * Query used by create; getResultSet may also be given a derived criteria, such as the count
     * query built from this one.
     */
    private BaseCriteria criteria;
    /**
     * Set by getResultSet and released together with statement and resultSet in close; a later
     * getResultSet call overwrites all three.
     */
    private Connection connection;
    private Statement statement;
    /**
     * After getResultSet succeeds this holds the charset-translating wrapper, not the raw driver
     * result set.
     */
    private ResultSet resultSet;

    public ResultSetInfoSqlExecutor(BaseCriteria criteria) {
        this.criteria = criteria;
    }

    /**
     * An empty projection list means no columns are wanted, so only the number of rows is worked
     * out; otherwise rows are streamed.
     */
    public StreamDataModel create() {
        if (CollectionUtils.isEmpty(criteria.getProjections())) {
            return createFakeModel();
        }
        return createDataBaseStreamDataModel();
    }

    private StreamDataModel createFakeModel() {
        // Example: a count of 250 with a limit of 100 gives 100 rows, a count of 40 with the same
        // limit gives 40, and no limit keeps 250.
        int countSize = getCountSize();
        int size = countSize;
        Limit limit = criteria.getLimit();
        if (limit != null) {
            int cLimit = limit.getLimit();
            size = countSize < cLimit ? countSize : cLimit;
        }
        return new RowSizeFakeStreamDataModel(size);
    }

    /**
     * Reads the first column of the first row of the count query; no row, or a SQLException while
     * reading, yields 0, and close runs in finally before either return.
     */
    protected int getCountSize() {
        BaseCriteria countBaseCriteria = getSizeBaseCriteria(criteria);
        getResultSet(countBaseCriteria);
        int size = 0;
        try {
            if (null != resultSet && resultSet.next()) {
                size = resultSet.getInt(1);
            }
        } catch (SQLException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return size;
        } finally {
            close();
        }
        return size;
    }

    /**
     * 构建只含 count 投影且不带 limit 的查询条件
     */
    private static BaseCriteria getSizeBaseCriteria(BaseCriteria baseCriteria) {
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(Collections.singletonList(BaseProjections.count()))
                .setLimit(null)
                .build();
    }

    private StreamDataModel createDataBaseStreamDataModel() {
        // Must run before the model is built, because ResultSetDataModel takes the resultSet field
        // that this call fills; the column types follow projection order.
        getResultSet(criteria);
        Type[] types = criteria.getProjections().stream().map(Projection::getType).toArray(Type[]::new);
        ResultSetDataModel resultSetDataModel = new ResultSetDataModel(resultSet, types);
        // The connection, statement and result set stay open after create returns, and passing
        // this gives the stream model the executor whose close releases them.
        return new DBStreamDataModel(this, resultSetDataModel);

    }

    private void getResultSet(final BaseCriteria criteria) {
        // A criteria without projections opens nothing and leaves the fields as they were.
        if (BaseCriteriaUtils.getProjectionSize(criteria) == 0) {
            return;
        }


        // Only DBEntity entities are executed; any other entity throws before a connection is
        // opened.
        if (criteria.getEntity() instanceof DBEntity) {
            try {

                connection = getConnection((AbstractSqlEntity) criteria.getEntity());
                ConnectionCreator connectionCreator = ((AbstractSqlEntity) criteria.getEntity()).getCreator();
                CharSetTranslator charSetTranslator = connectionCreator.getCharSetTranslator();
                Dialect dialect = connectionCreator.getDialect();
                String sql;
                // Criteria with fixed formulas get their SQL from QueryHandler; all others go
                // through the engine's dialect-specific translation.
                if (FixedHelper.hasFixedFormula(criteria)) {
                    sql = new QueryHandler().getSql(criteria);
                } else {
                    sql = DirectCoreServiceFactory.engine().toSql(dialect, criteria);
                }
                FineLoggerFactory.getLogger().info("export sql: {}", sql);
                // The SQL is logged in its readable form first, then reverse-translated into the
                // data source's charset before it is sent; the result set is wrapped with the same
                // translator below.
                sql = charSetTranslator.reverseTranslate(sql);
                statement = dialect.createStatement(connection, sql);
                resultSet = dialect.executeQuery(statement, sql, connection);
                resultSet = new CharSetTranslateResultSet(CustomResultSet.create(resultSet, dialect), charSetTranslator);
            } catch (SQLException e) {
                // Whatever was opened so far is closed before the exception leaves; SQL errors
                // become SqlEngineException and runtime errors pass through unchanged.
                close();
                throw new SqlEngineException(e);
            } catch (RuntimeException e) {
                close();
                throw e;
            }
        } else {
            throw new RuntimeEngineException("unsupported entry instance in SqlExecutor");
        }

    }

    private Connection getConnection(AbstractSqlEntity entity) {
        Connection connection = entity.createConnection();
        if (connection == null) {
            // A null connection is reported here as an EngineException wrapping a
            // NullPointerException, rather than failing later in createStatement.
            throw new EngineException(new NullPointerException("missing dataSource connection"));
        }
        return connection;
    }

    /**
     * Closes in reverse order of opening: result set, statement, then connection.
     */
    public void close() {
        DBUtils.close(resultSet);
        DBUtils.close(statement);
        DBUtils.close(connection);
    }

}
