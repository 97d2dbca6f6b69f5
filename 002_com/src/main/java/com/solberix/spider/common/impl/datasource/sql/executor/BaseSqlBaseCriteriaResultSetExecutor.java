/*
 * Supplies the connection and character set translator for a SQL result set executor from the
 * criteria's entity, which must be a database entity. Any other entity type makes either lookup
 * throw a RuntimeEngineException. Subclasses supply the query text and the result handling.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.DBEntity;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.exception.RuntimeEngineException;

import java.sql.Connection;

public abstract class BaseSqlBaseCriteriaResultSetExecutor<T> extends BaseSqlResultSetExecutor<T> {
    private BaseCriteria baseCriteria;

    public BaseSqlBaseCriteriaResultSetExecutor(String executorName,BaseCriteria baseCriteria) {
        super(executorName);
        this.baseCriteria = baseCriteria;
    }

    @Override
    protected Connection getConnection(String logPreInfo) {
        // Each call opens a new connection from the entity; the base executor keeps it in a field
        // and closes it after execution.
        Entity entity = baseCriteria.getEntity();
        if (entity instanceof DBEntity) {
            return ((DBEntity)entity).createConnection();
        }else {
            throw new RuntimeEngineException(logPreInfo + "unsupported entry instance in SqlExecutor");
        }
    }

    @Override
    protected CharSetTranslator getCharSetTranslator(String logPreInfo) {
        Entity entity = baseCriteria.getEntity();
        if (entity instanceof DBEntity) {
            return ((DBEntity)entity).getCreator().getCharSetTranslator();
        }else {
            throw new RuntimeEngineException(logPreInfo + "unsupported entry instance in SqlExecutor");
        }
    }
}
