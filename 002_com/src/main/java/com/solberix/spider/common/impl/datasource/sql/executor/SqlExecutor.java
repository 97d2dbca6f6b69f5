/*
 * Reads a whole query result into columnar data in one call and builds a data model from it.
 * produceDataModel applies the criteria limit through createCustomResultSetByDialect, wraps the
 * result set for charset translation, and converts all rows with ResultSupport. Subclasses such as
 * OriginSqlExecutor reuse the same limit helper.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.data.compress.CompressUtil;
import com.solberix.api.model.DataModel;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.api.result.CustomResultSet;
import com.solberix.api.result.Result;
import com.solberix.api.result.ResultSupport;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;

public class SqlExecutor extends AbstractSqlExecutor {

    @Override
    protected DataModel produceDataModel(CharSetTranslator charSetTranslator, Dialect dialect, ResultSet resultSet, Connection connection,
                                         Type[] types, BaseCriteria criteria, TimerStamp time, String logPreInfo) {
        CustomResultSet customResultSet  = createCustomResultSetByDialect(dialect, resultSet, criteria.getLimit());
        CharSetTranslateResultSet charSetTranslateResultSet = new CharSetTranslateResultSet(customResultSet, charSetTranslator);
        // No slice size is given here, so all remaining rows are read into one result.
        Result result = ResultSupport.toColumnarResult(charSetTranslateResultSet, types);
        FineLoggerFactory.getLogger().debug("{}sql foreach result: {}ms", logPreInfo, time.calDuration());
        time.record();
        // A null result gives an empty model whose column count matches the requested types.
        if (null == result) {
            FineLoggerFactory.getLogger().debug("{}sql foreach result: {}ms", logPreInfo, time.calDuration());
            return EmptyDataModel.create(types.length);
        }
        // Compression is decided by the criteria for each query.
        boolean useCompress = CompressUtil.isUsingCompress(criteria);
        return DataModelBuilder.buildColumnarDataModelByResult(result, types,useCompress);
    }

    @Override
    protected String getExecutorName() {
        return "SqlExecutor";
    }

    /**
     * A null limit selects the overload with no row cap, and otherwise the limit's value caps the
     * rows read.
     */
    protected CustomResultSet createCustomResultSetByDialect(Dialect dialect, ResultSet resultSet, Limit limit) {
        if (null != limit) {
            return CustomResultSet.create(resultSet, dialect, limit.getLimit());
        }
        return CustomResultSet.create(resultSet, dialect);
    }
}
