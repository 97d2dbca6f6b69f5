/*
 * Runs a criteria as a single SQL query against a SQL entity and turns the whole result into one
 * columnar DataModel in a single read. execute builds SQL from the limit-filtered criteria and
 * runs it. It wraps the result set with the dialect's limit handling and charset translation, then
 * converts the rows and builds the model. The connection, statement and result set are local
 * variables, and they are closed in finally on every path once the try has been entered.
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
import com.solberix.direct.impl.executor.limit.LimitUtils;
import com.solberix.direct.impl.logger.LogInfoUtils;
import com.solberix.direct.utils.DataModelBuilder;
import com.solberix.exception.EngineException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.selector.FixedHelper;
import com.solberix.selector.QueryHandler;
import com.solberix.utils.BaseCriteriaUtils;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.SqlTranslatorManager;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlExecutor implements Executor {

    public SqlExecutor() {
    }

    @Override
    public DataModel execute(BaseCriteria criteria) {
        // Without projections no connection is opened and an empty model is returned.
        if (BaseCriteriaUtils.getProjectionSize(criteria) == 0) {
            return DataModelBuilder.buildEmptyDataModel();
        }
        final String logPreInfo = "LogLabel " + LogInfoUtils.getLabel() + "\n";
        Statement statement = null;
        ResultSet resultSet = null;
        String sql = null;
        // Default returned when the read yields no result; it is created with the projection
        // count.
        DataModel dataModel = EmptyDataModel.create(criteria.getProjections().size());
        Type[] types = BaseCriteriaUtils.getResultTypes(criteria);

        TimerStamp time = new TimerStamp();
        Connection connection = null;
        CharSetTranslator charSetTranslator = new EmptyCharSetTranslator();
        try {
            if (criteria.getEntity() instanceof AbstractSqlEntity) {
                connection = ((AbstractSqlEntity) criteria.getEntity()).createConnection();
                ConnectionCreator connectionCreator = ((AbstractSqlEntity) criteria.getEntity()).getCreator();
                charSetTranslator = connectionCreator.getCharSetTranslator();
                Dialect dialect = connectionCreator.getDialect();
                // The null check comes after the creator and dialect lookups, so those run even
                // when no connection was obtained.
                if (connection == null) {
                    throw new EngineException(new NullPointerException("missing dataSource connection"));
                }

                FineLoggerFactory.getLogger().debug("{}connection create: {}ms", logPreInfo, time.calDuration());
                time.record();
                // SQL comes from the limit-filtered criteria, while the result-set wrapper below
                // is given the original criteria.
                BaseCriteria filterLimitCriteria = LimitUtils.filterLimit(dialect, criteria);
                if (FixedHelper.hasFixedFormula(filterLimitCriteria)) {
                    sql = new QueryHandler().getSql(filterLimitCriteria);
                } else {
                    sql = SqlTranslatorManager.INSTANCE.getTranslator().translate(filterLimitCriteria, dialect);
                }
                // Reverse-translated into the data source's charset before execution; the result
                // set is read back through the same translator.
                sql = charSetTranslator.reverseTranslate(sql);

                // The logged time covers SQL generation only; statement creation falls into the
                // execute timing that follows.
                FineLoggerFactory.getLogger().debug("{}sql create: {}ms\nsql:\n{}", logPreInfo, time.calDuration(), LogInfoUtils.substringSql(sql));
                time.record();
                statement = dialect.createStatement(connection, sql);
                resultSet = dialect.executeQuery(statement, sql, connection);

                FineLoggerFactory.getLogger().debug("{}sql execute: {}ms", logPreInfo, time.calDuration());
                time.record();
                CustomResultSet mrs = LimitUtils.createCustomResultSetByDialect(dialect, resultSet, criteria);
                CharSetTranslateResultSet charSetTranslateResultSet = new CharSetTranslateResultSet(mrs, charSetTranslator);
                TransformResult transformResult = TransformFactory.createCompatible(dialect, charSetTranslateResultSet, !(SystemConfigManager.getSystemConfig().isUseNumberType()));
                // Unlike the sliced executor, this reads the result set in one call with no slice
                // size.
                Result result = ResultSupport.toColumnarResult(transformResult.getResultSet(), types);
                FineLoggerFactory.getLogger().debug("{}sql foreach result: {}ms", logPreInfo, time.calDuration());
                time.record();
                // A null result returns the empty model created above, and finally still closes
                // the resources.
                if (result == null) {
                    return dataModel;
                }
                // The compress flag is passed to the builder and decides how it stores the
                // columns.
                boolean useCompress = CompressUtil.isUsingCompress(criteria);

                dataModel = DataModelBuilder.buildColumnarDataModelByResult(result, types, useCompress);

                FineLoggerFactory.getLogger().debug("{}dataModel build: {}ms, row : {}, column : {}", logPreInfo, time.calDuration(), dataModel.getRowSize(), dataModel.getColumnSize());

            } else {
                throw new RuntimeEngineException("unsupported entry instance in SqlExecutor");
            }
            return dataModel;
        } catch (SQLException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Only the message of the SQLException is carried, together with the SQL text, which
            // is still null if the failure came before generation.
            throw new SqlEngineException("The SQL : {  " + sql + "  } is wrong,  please check!" + e.getMessage());
        } finally {
            // Closes in reverse order of opening, on every return and throw once the try has been
            // entered.
            DBUtils.close(resultSet);
            DBUtils.close(statement);
            DBUtils.close(connection);
        }
    }

}
