/*
 * Executes tables that come from a database source: match accepts tables TableHelper reports as
 * SQL sources, priority gives DATABASE_PRIORITY, and doExecute either runs a plain SQL criteria
 * directly or wraps the generated SQL of any other table in a new entity and runs that. Both paths
 * end in a SqlExecutor.
 */
package com.solberix.selector.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.direct.impl.executor.SqlExecutor;
import com.solberix.direct.sql.SQLEntityImpl;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.selector.api.AbstractDirectSourceEngine;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.translator.helper.TableHelper;

/**
 * The direct engine of database tables: a query whose sources are tables of a database connection is translated
 * for that database and run on its connection (live SQL).
 */
public class DatabaseSourceEngine extends AbstractDirectSourceEngine {

    /**
     * Alias given to the entity built from the generated SQL.
     */
    private static final String TABLE_ALIAS = "T";

    @Override
    public boolean match(Table table) {
        return TableHelper.isSQLSource(table);
    }

    @Override
    public int priority() {
        return DATABASE_PRIORITY;
    }

    /**
     * A query straight on a database table is translated by the registered translator; any other table (a query
     * over queries, joins, unions) is translated as a whole by the table translator and read as a table of its own.
     */
    @Override
    public DataModel doExecute(Table table) {
        if (table instanceof BaseCriteria && ((BaseCriteria) table).getEntity() instanceof AbstractSqlEntity) {
            return new SqlExecutor().execute((BaseCriteria) table);
        }
        // The table's connection supplies the dialect the SQL is written in and is passed into the
        // entity, so the query runs on that same connection.
        ConnectionCreator creator = TableHelper.getConnectionCreator(table);
        String sql = DirectCoreServiceFactory.engine().toSql(creator.getDialect(), table);
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder().setEntity(new SQLEntityImpl(table.getFields(), TABLE_ALIAS, sql, creator));
        // Each field is projected by its own name and type, so the result has the table's columns
        // in its field order.
        for (Field field : table.getFields()) {
            builder.addProjection(BaseProjections.field(field.getName(), field.getType()));
        }
        return new SqlExecutor().execute(builder.build());
    }
}
