/*
 * Builds a row-count-only stream model. It copies the criteria with a single COUNT projection,
 * runs that as SQL, and reads the first column of the first row. The count is capped by the
 * criteria's limit, if any, and becomes the size of a RowSizeFakeStreamDataModel.
 */
package com.solberix.spider.common.impl.datasource.stream;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.spider.common.impl.datasource.sql.executor.BaseSqlBaseCriteriaResultSetExecutor;
import com.solberix.spider.common.impl.datasource.sql.executor.Executor;
import com.solberix.spider.common.impl.datasource.sql.model.RowSizeFakeStreamDataModel;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.SqlTranslatorManager;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;

public class StreamFakeDataModelSqlExecutor implements Executor<BaseCriteria, StreamDataModel> {
	@Override
	public StreamDataModel execute(BaseCriteria baseCriteria) {
		return createFakeModel(baseCriteria);
	}

	private StreamDataModel createFakeModel(BaseCriteria criteria) {
		// The builder starts from the given criteria and replaces only the projections with one
		// count.
		int countSize = getCountSize(new BaseCriteriaBuilder(criteria).setProjections(Collections.singletonList(BaseProjections.count())).build());
		int size = countSize;
		Limit limit = criteria.getLimit();
		// Example: a count of 500 with a limit of 100 gives 100 rows; with no limit, 500. The
		// offset is not taken into account.
		if (limit != null) {
			int cLimit = limit.getLimit();
			size = Math.min(countSize, cLimit);
		}
		return new RowSizeFakeStreamDataModel(size);
	}

	private int getCountSize(BaseCriteria rowCountBaseCriteria) {
		Integer rowCount = new BaseSqlBaseCriteriaResultSetExecutor<Integer>("StreamFakeDataModelSqlExecutor",
				rowCountBaseCriteria) {
			@Override
			protected Integer getValueFromResultSet(ResultSet resultSet, Connection connection, Statement statement, Dialect dialect, CharSetTranslator charSetTranslator, TimerStamp time, String logPreInfo, String sql) {
				try {
					// An empty result, or a logged SQLException, gives 0, so the fake model
					// reports no rows.
					if (null != resultSet && resultSet.next()) {
						return resultSet.getInt(1);
					}
				} catch (SQLException e) {
					FineLoggerFactory.getLogger().error(e.getMessage(), e);
				}
				return 0;
			}

			@Override
			protected String createQuery(CharSetTranslator charSetTranslator, Dialect dialect) {
				// The SQL is the count criteria translated for the connection's dialect.
				return SqlTranslatorManager.INSTANCE.getTranslator().translate(rowCountBaseCriteria, dialect);
			}
		}.execute();
		return rowCount;
	}
}
