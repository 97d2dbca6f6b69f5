/*
 * Wraps an AbstractSqlEntity with an offset and a row limit. Field, type and alias queries go
 * straight to the delegate. getDataModel builds a criteria over the delegate that carries the
 * limit and executes it with SqlExecutor, falling back to OriginSqlExecutor on SqlEngineException.
 * getLimit exposes the same two numbers as a LimitImpl.
 */
package com.solberix.spider.common.impl.datasource.sql.entity;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.entity.LimitEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.spider.common.impl.datasource.sql.executor.OriginSqlExecutor;
import com.solberix.spider.common.impl.datasource.sql.executor.SqlExecutor;
import com.solberix.spider.common.impl.datasource.sql.model.PreviewResultSetRowIterator;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SQLLimitEntity implements LimitEntity {
    private final AbstractSqlEntity delegate;
    /**
     * offset and limit are stored unchecked, and both are passed in limit-then-offset order
     * wherever a Limit is built.
     */
    private final int offset;
    private final int limit;

    public SQLLimitEntity(AbstractSqlEntity delegate, int offset, int limit) {
        this.delegate = delegate;
        this.offset = offset;
        this.limit = limit;
    }

    public Type getType(String fieldName) {
        return delegate.getType(fieldName);
    }

    public Field getField(String fieldName) {
        return delegate.getField(fieldName);
    }

    @Override
    public List<Field> getFields() {
        return delegate.getFields();
    }

    @Override
    public String getAlias() {
        return delegate.getAlias();
    }

    @Override
    public DriverType getEntityType() {
        // Reported as SQL regardless of the delegate's own entity type.
        return DefaultDriverTypes.SQL;
    }

    public DataModel getDataModel() {
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(delegate)
                .setLimit(BaseRestrictions.limit(limit, offset))
                .build();
        SqlExecutor executor = new SqlExecutor();
        try {
            return executor.execute(criteria);
        } catch (SqlEngineException e) {
            OriginSqlExecutor originSqlExecutor = new OriginSqlExecutor();
            return originSqlExecutor.execute(criteria);
        }
    }

    @Override
    public RowIterator getRowIterator() {
        // The iterator is given this wrapper rather than the delegate, so the offset and limit
        // travel with it.
        return new PreviewResultSetRowIterator(this);
    }

    public Limit getLimit() {
        return new LimitImpl(limit, offset);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another SQLLimitEntity with the same offset and limit and an equal
        // delegate, never to the bare delegate; hashCode uses the same three values.
        return o instanceof SQLLimitEntity
                && AssistUtils.equals(offset, ((SQLLimitEntity) o).offset)
                && AssistUtils.equals(limit, ((SQLLimitEntity) o).limit)
                && AssistUtils.equals(delegate, ((SQLLimitEntity) o).delegate);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(delegate, offset, limit);
    }

    public AbstractSqlEntity getDelegate() {
        return delegate;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"delegate\":").append(delegate);
        sb.append(",\"offset\":").append(offset);
        sb.append(",\"limit\":").append(limit);
        sb.append(",\"type\":").append(getEntityType());
        sb.append('}');
        return sb.toString();
    }
}
