/*
 * Streams the rows of an SQL entity's query one at a time, copying the current row's values into a
 * caller's array by field position. open() builds a ResultSetExecutor, which runs the query, asks
 * the dialect for the result's column information and maps each entity field to its result-set
 * column before wrapping the JDBC result set for restriction handling and charset translation.
 * After open(), hasNext() moves the cursor and the put methods read the current row through that
 * mapping. close() and cancel() pass through to the executor and do nothing if open() never ran.
 */
package com.solberix.spider.common.impl.datasource.sql.model;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.api.result.CustomResultSet;
import com.solberix.api.result.restriction.RestrictionContainer;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.datamodel.AbstractDataRowIterator;
import com.solberix.spider.common.impl.datasource.sql.executor.BaseSqlResultSetExecutor;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlEntityHelper;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.fr.data.core.db.dialect.base.key.bifetchcolumninfo.DialectBIFetchColumnInfoParameter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DirectResultSetRowIterator extends AbstractDataRowIterator {
	private final AbstractSqlEntity entity;
	protected ResultSet rs;
	protected ResultSetExecutor executor;
	/**
	 * Maps a field position to a 0-based result-set column; it stays null until the executor has
	 * looked at the query's columns.
	 */
	private int[] fieldIndexOfResultSet;

	public DirectResultSetRowIterator(AbstractSqlEntity entity) {
		this.entity = entity;
		// One type per entity field, in field order, so a column number used by the put methods is
		// also a position in entity.getFields().
		types = new Type[entity.getFields().size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = entity.getFields().get(i).getType();
		}
	}

	protected void putBool(Object[] values, int col) throws SQLException {
		// No wasNull check here, so an SQL NULL arrives as JDBC's false rather than as a sentinel.
		values[col] = rs.getBoolean(getColumnIndex(col) + 1);

	}

	protected void putInt(Object[] values, int col) throws SQLException {
		values[col] = rs.getInt(getColumnIndex(col) + 1);
		// getInt returns 0 for SQL NULL, so wasNull is the only way to tell a stored 0 apart; a
		// NULL cell becomes Constants.Null.INT.
		if (rs.wasNull()) {
			values[col] = Constants.Null.INT;
		}
	}

	protected void putFloat(Object[] values, int col) throws SQLException {
		values[col] = rs.getFloat(getColumnIndex(col) + 1);
		if (rs.wasNull()) {
			values[col] = Constants.Null.FLOAT;
		}
	}

	protected void putLong(Object[] values, int col) throws SQLException {
		values[col] = rs.getLong(getColumnIndex(col) + 1);
		if (rs.wasNull()) {
			values[col] = Constants.Null.LONG;
		}
	}

	protected void putDouble(Object[] values, int col) throws SQLException {
		values[col] = rs.getDouble(getColumnIndex(col) + 1);
		if (rs.wasNull()) {
			values[col] = Constants.Null.DOUBLE;
		}
	}

	protected void putString(Object[] values, int col) throws SQLException {
		// Object getters already return null for SQL NULL, so string, date, time and timestamp
		// columns need no sentinel.
		values[col] = rs.getString(getColumnIndex(col) + 1);
	}

	protected void putDate(Object[] values, int col) throws SQLException {
		values[col] = rs.getDate(getColumnIndex(col) + 1);
	}

	protected void putTime(Object[] values, int col) throws SQLException {
		values[col] = rs.getTime(getColumnIndex(col) + 1);
	}

	protected void putTimestamp(Object[] values, int col) throws SQLException {
		values[col] = rs.getTimestamp(getColumnIndex(col) + 1);
	}

	private int getColumnIndex(int col) {
		// JDBC columns are 1-based, so callers add one: with the mapping {2, 0}, field 0 is read
		// from JDBC column 3 and field 1 from column 1.
		return fieldIndexOfResultSet[col];
	}

	@Override
	public boolean hasNext() {
		try {
			// Each call advances the cursor, so calling hasNext twice without reading skips a row.
			return rs.next();
		} catch (SQLException e) {
			throw new SqlEngineException(e);
		}
	}

	protected Object[] getExceptionValues(Exception e) {
		// Throws instead of returning substitute values, so a failed row read ends the iteration.
		throw new SqlEngineException(e);
	}


	@Override
	public void open() {
		// The result-set columns are checked against the entity's own fields.
		executor = new ResultSetExecutor("DirectResultSetRowIterator", entity.getFields());
		rs = executor.execute();

	}

	@Override
	public void close() {
		if (null != executor) {
			executor.closeExecutor();
		}
	}

	@Override
	public void cancel() {
		if (null != executor) {
			executor.cancelExecutor();
		}
	}

	private ColumnInformation[] getColumnInformations(Connection connection, Dialect dialect, ResultSet resultSet) throws SQLException {
		// The cast requires the entity's creator to be a DbNameConnectionCreator; its original and
		// new charset names are handed to the dialect, which builds the column information.
		DbNameConnectionCreator dbNameConnectionCreator = (DbNameConnectionCreator) entity.getCreator();
		String oriCharsetName = dbNameConnectionCreator.getOriCharsetName();
		String newCharsetName = dbNameConnectionCreator.getNewCharsetName();
		return (ColumnInformation[]) dialect.execute(DialectKeyConstants.DIALECT_BI_FETCH_COLUMN_INFO_KEY, new DialectBIFetchColumnInfoParameter(connection, resultSet, oriCharsetName, newCharsetName, false));
	}

	protected String createQuery(Dialect dialect) {
		// Hook for the SQL text; the executor reaches it through the outer instance, so a subclass
		// override changes the query that runs.
		return entity.getSql();
	}

	/**
	 * Inner (non-static) class, so running the query fills the outer iterator's
	 * fieldIndexOfResultSet.
	 */
	protected class ResultSetExecutor extends BaseSqlResultSetExecutor<ResultSet> {
		private List<Field> fieldsForCheck;

		ResultSetExecutor(String executorName, List<Field> fieldsForCheck) {
			super(executorName);
			this.fieldsForCheck = fieldsForCheck;
		}

		@Override
		public ResultSet execute() {
			try {
				return realCreate();
			} catch (Throwable e) {
				// Calls the base close before rethrowing, so a failed query does not wait for the
				// iterator's close().
				super.close();
				throw e;
			}
		}

		@Override
		protected ResultSet getValueFromResultSet(ResultSet resultSet, Connection connection, Statement statement, Dialect dialect, CharSetTranslator charSetTranslator, TimerStamp time, String logPreInfo, String sql) {
			try {
				ColumnInformation[] columnInfos = getColumnInformations(connection, dialect, resultSet);
				// The mapping must be built here, before any row is read, because every put method
				// indexes through it.
				fieldIndexOfResultSet = SqlEntityHelper.checkColumnIndex(columnInfos, dialect, fieldsForCheck);
				// An existing CustomResultSet is kept as is; any other result set gets one with an
				// empty restriction container, and the charset-translating wrapper around it
				// becomes rs.
				if (!(resultSet instanceof CustomResultSet)) {
					resultSet = CustomResultSet.create(resultSet, dialect, new RestrictionContainer(new ArrayList<>()));
				}
				return new CharSetTranslateResultSet(resultSet, charSetTranslator);
			} catch (SQLException e) {
				throw new SqlEngineException(e);
			}
		}

		@Override
		protected Connection getConnection(String logPreInfo) {
			return entity.createConnection();
		}

		@Override
		protected CharSetTranslator getCharSetTranslator(String logPreInfo) {
			return entity.getCreator().getCharSetTranslator();
		}

		@Override
		protected String createQuery(CharSetTranslator charSetTranslator, Dialect dialect) {
			return DirectResultSetRowIterator.this.createQuery(dialect);
		}

		void closeExecutor() {
			// These two methods give the outer class access to the base class's protected close
			// and cancel.
			super.close();
		}

		void cancelExecutor() {
			super.cancel();
		}
	}
}
