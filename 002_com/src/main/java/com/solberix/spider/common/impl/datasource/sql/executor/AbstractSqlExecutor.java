/*
 * Runs a criteria query against a database entity and returns its rows as a data model. execute
 * skips the database when there are no projections. Otherwise it removes duplicate projections,
 * builds SQL through getSql, and hands the open result set to the subclass's produceDataModel. The
 * same ColumnarDataClean instance must run cleanCriteria before rebuildDataModel, because the
 * first records the column mapping the second uses to put duplicate columns back. Subclasses
 * supply only the executor name and how rows become a model.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.SqlTranslatorManager;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public abstract class AbstractSqlExecutor implements Executor<BaseCriteria, DataModel> {
    @Override
    public DataModel execute(final BaseCriteria baseCriteria) {
        // No projections means nothing to select, so an empty model is returned without opening a
        // connection.
        if (CollectionUtils.isEmpty(baseCriteria.getProjections())) {
            return EmptyDataModel.create(8);
        } else {
            // A new cleaner is made for each call because it holds the duplicate-column mapping
            // between cleaning the criteria and rebuilding the model.
            final ColumnarDataClean clean = new ColumnarDataClean();
            final BaseCriteria cleanCriteria = clean.cleanCriteria(baseCriteria);
            return new BaseSqlBaseCriteriaResultSetExecutor<DataModel>(getExecutorName(), cleanCriteria) {
                @Override
                protected DataModel getValueFromResultSet(ResultSet resultSet, Connection connection, Statement statement,
                                                          Dialect dialect, CharSetTranslator charSetTranslator, TimerStamp time, String logPreInfo, String sql) {
                    // Value types come from the cleaned criteria, so they line up with the
                    // deduplicated columns actually selected.
                    DataModel dataModel = produceDataModel(charSetTranslator, dialect, resultSet, connection, SqlExecutorHelper.getValueTypes(cleanCriteria), cleanCriteria, time, logPreInfo);
                    dataModel = clean.rebuildDataModel(dataModel);
                    FineLoggerFactory.getLogger().debug("{}dataModel build: {}ms, row : {}, column : {}", logPreInfo, time.calDuration(), dataModel.getRowSize(), dataModel.getColumnSize());
                    // Going over the configured memory warning size only logs the SQL; the model
                    // is still returned.
                    if (SizeOfEstimator.sizeOf(dataModel).value() > SystemConfigManager.getSystemConfig().getMemoryWarningSize()) {
                        FineLoggerFactory.getLogger().warn("{}dataModel from SqlExecutor is out of memory warning size. \n sql : {}", logPreInfo, sql);
                    }
                    return dataModel;
                }

                @Override
                protected String createQuery(CharSetTranslator charSetTranslator, Dialect dialect) {
                    return getSql(cleanCriteria, charSetTranslator, dialect);
                }
            }.execute();
        }

    }

    /**
     * Drops the limit for dialects that cannot express it, translates the criteria into dialect
     * SQL, then reverse-translates the text through the data source's character set translator.
     */
    protected String getSql(final BaseCriteria criteria, final CharSetTranslator charSetTranslator, final Dialect dialect) {
        BaseCriteria filterLimitCriteria = LimitUtils.filterLimit(dialect, criteria);
        String sql = SqlTranslatorManager.INSTANCE.getTranslator().translate(filterLimitCriteria, dialect);
        sql = charSetTranslator.reverseTranslate(sql);
        return sql;
    }


    protected abstract DataModel produceDataModel(CharSetTranslator charSetTranslator, Dialect dialect, ResultSet resultSet, Connection connection, Type[] types, BaseCriteria cleanCriteria, TimerStamp time, String logPreInfo);

    protected abstract String getExecutorName();
}
