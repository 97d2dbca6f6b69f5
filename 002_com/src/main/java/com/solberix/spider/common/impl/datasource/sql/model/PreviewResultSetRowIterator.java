/*
 * Runs a limited preview of an SQL entity by rebuilding its query with the limit and offset of a
 * SQLLimitEntity and translating it for the dialect. The result columns are first checked against
 * alias names made for the limited entity's fields. If that attempt throws, a warning is logged
 * and the parent open() runs, which checks against the delegate entity's own field names. Both
 * attempts build their SQL through this class's createQuery.
 */
package com.solberix.spider.common.impl.datasource.sql.model;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.field.Field;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.criterion.projection.update.ProjectionAliasCreator;
import com.solberix.spider.common.impl.datasource.sql.entity.SQLLimitEntity;
import com.solberix.spider.common.impl.datasource.sql.executor.LimitUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.SqlTranslatorManager;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class PreviewResultSetRowIterator extends DirectResultSetRowIterator {
	private SQLLimitEntity sqlLimitEntity;

	public PreviewResultSetRowIterator(SQLLimitEntity sqlLimitEntity) {
		super(sqlLimitEntity.getDelegate());
		this.sqlLimitEntity = sqlLimitEntity;
	}

	@Override
	public void open() {
		try {
			// Checks the result columns against alias names rather than the entity's field names.
			executor = new ResultSetExecutor("PreviewResultSetRowIterator", createFieldsForCheck());
			rs = executor.execute();
		} catch (Throwable ignore) {
			FineLoggerFactory.getLogger().warn("PreviewResultSetRowIterator using origin sql!");
			super.open();
		}

	}

	@NotNull
	private List<Field> createFieldsForCheck() {
		// One creator with the prefix "PA" is shared across the whole stream, so every field gets
		// its alias from the same instance.
		ProjectionAliasCreator creator = new ProjectionAliasCreator("PA");
		return sqlLimitEntity.getFields().stream().map(f -> new SimpleField(creator.getAlias(f.getName()), f.getType())).collect(Collectors.toList());
	}

	@Override
	protected String createQuery(Dialect dialect) {
		int limit = sqlLimitEntity.getLimit().getLimit();
		int offset = sqlLimitEntity.getLimit().getOffset();

		AbstractSqlEntity entity = sqlLimitEntity.getDelegate();
		// The criteria wrap the delegate entity with the limit and offset; LimitUtils.filterLimit
		// adapts them to the dialect before the translator produces SQL text.
		BaseCriteria criteria = new BaseCriteriaBuilder().setEntity(entity).setLimit(BaseRestrictions.limit(limit, offset)).build();

		return SqlTranslatorManager.INSTANCE.getTranslator().translate(LimitUtils.filterLimit(dialect, criteria), dialect);
	}
}
