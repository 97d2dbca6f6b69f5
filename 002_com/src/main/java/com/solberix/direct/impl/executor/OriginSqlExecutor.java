/*
 * Runs the SQL of an AbstractSqlEntity on a connection created by that entity and converts the
 * rows into a columnar DataModel. The SQL is reverse-translated by the connection's charset
 * translator and executed through its dialect. The result set is then capped at the criteria's
 * limit, translated back, converted, and built into a columnar model, compressed when the criteria
 * calls for it. Each stage's duration is logged at debug level, and the result set, statement and
 * connection are closed in finally.
 */
package com.solberix.direct.impl.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.data.compress.CompressUtil;
import com.solberix.api.model.DataModel;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.api.result.CustomResultSet;
import com.solberix.api.result.Result;
import com.solberix.api.result.ResultSupport;
import com.solberix.api.transform.TransformFactory;
import com.solberix.api.transform.TransformResult;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.charset.EmptyCharSetTranslator;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.Type;
import com.solberix.direct.api.bi.Executor;
import com.solberix.direct.impl.logger.LogInfoUtils;
import com.solberix.direct.utils.DataModelBuilder;
import com.solberix.exception.EngineException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.utils.BaseCriteriaUtils;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class OriginSqlExecutor implements Executor {

    @Override
    public DataModel execute(BaseCriteria criteria) {
        //如果没有字段查询，不需要执行查询语句，即返回空dataModel
        if (BaseCriteriaUtils.getProjectionSize(criteria) == 0) {
            // Runs no query and opens no connection when nothing is projected.
            return DataModelBuilder.buildEmptyDataModel();
        }
        // Put at the start of every debug line so that timings from one query can be grouped.
        String logPreInfo = "LogLabel " + LogInfoUtils.getLabel() + "\n";
        Statement statement = null;
        ResultSet resultSet = null;
        String sql = null;
        DataModel dataModel = null;
        // Computed before the query and used both to convert the columns and to build the model,
        // so they must match the projection order.
        Type[] types = BaseCriteriaUtils.getResultTypes(criteria);
        TimerStamp time = new TimerStamp();
        Connection connection = null;
        // Starts as an empty translator so the variable is never null before the entity's
        // translator is fetched.
        CharSetTranslator charSetTranslator = new EmptyCharSetTranslator();
        try {
            // Entities that are not SQL entities fail before any connection is made.
            if (!(criteria.getEntity() instanceof AbstractSqlEntity)) {
                throw new RuntimeEngineException("unsupported entry instance in SqlExecutor");
            }
            connection = ((AbstractSqlEntity) criteria.getEntity()).createConnection();
            ConnectionCreator connectionCreator = ((AbstractSqlEntity) criteria.getEntity()).getCreator();
            charSetTranslator = connectionCreator.getCharSetTranslator();
            Dialect dialect = connectionCreator.getDialect();
            // The creator, dialect and translator are fetched before this check, so a null
            // connection fails only after them.
            if (connection == null) {
                throw new EngineException(new NullPointerException("missing dataSource connection"));
            }

            FineLoggerFactory.getLogger().debug("{}connection create: {}ms", logPreInfo, time.calDuration());
            // Restarts the timer so each following debug line reports only the duration of its own
            // stage.
            time.record();
            sql = ((AbstractSqlEntity) criteria.getEntity()).getSql();
            // The SQL is converted in the reverse direction before it is sent, and the result set
            // is later wrapped with the same translator for the forward direction.
            sql = charSetTranslator.reverseTranslate(sql);
            FineLoggerFactory.getLogger().debug("{}sql create: {}ms\nsql:\n{}", logPreInfo, time.calDuration(), LogInfoUtils.substringSql(sql));
            time.record();
            statement = dialect.createStatement(connection, sql);
            resultSet = dialect.executeQuery(statement, sql, connection);

            FineLoggerFactory.getLogger().debug("{}sql execute: {}ms", logPreInfo, time.calDuration());
            time.record();

            // The criteria's row limit is passed here, so reading stops at that many rows whatever
            // the SQL returns.
            CustomResultSet customResultSet = CustomResultSet.create(resultSet, dialect, criteria.getLimit().getLimit());
            CharSetTranslateResultSet charSetTranslateResultSet = new CharSetTranslateResultSet(customResultSet, charSetTranslator);

            // The last flag is the negation of the useNumberType setting.
            TransformResult transformResult = TransformFactory.createCompatible(dialect, charSetTranslateResultSet, !SystemConfigManager.getSystemConfig().isUseNumberType());
            Result result = ResultSupport.toColumnarResult(transformResult.getResultSet(), types);

            FineLoggerFactory.getLogger().debug("{}sql foreach result: {}ms", logPreInfo, time.calDuration());
            time.record();
            if (result == null) {
                // dataModel is still null at this point, so a null result makes this method return
                // null rather than an empty model.
                return dataModel;
            }
            boolean useCompress = CompressUtil.isUsingCompress(criteria);
            dataModel = DataModelBuilder.buildColumnarDataModelByResult(result, types, useCompress);
            FineLoggerFactory.getLogger().debug("{}dataModel build: {}ms, row : {}, column : {}", logPreInfo, time.calDuration(), dataModel.getRowSize(), dataModel.getColumnSize());
            return dataModel;
        } catch (SQLException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Only SQLException is wrapped, and the message includes the SQL that failed. Runtime
            // engine exceptions pass through unchanged, and the finally block runs either way.
            throw new SqlEngineException("The SQL : {  " + sql + "  } is wrong,  please check!" + e.getMessage());
        } finally {
            // Closes in the reverse order of opening: result set, statement, then connection.
            DBUtils.close(resultSet);
            DBUtils.close(statement);
            DBUtils.close(connection);
        }
    }
}
