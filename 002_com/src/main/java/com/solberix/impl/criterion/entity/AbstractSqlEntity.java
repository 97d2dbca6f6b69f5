/*
 * Builds the FROM text for an SQL entity and opens connections through the subclass's creator.
 * Subclasses provide only the SQL and the creator.
 */
package com.solberix.impl.criterion.entity;

import com.solberix.api.criterion.Fromable;
import com.solberix.api.criterion.entity.DBEntity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.base.datasource.ConnectionCreator;

import java.sql.Connection;

/**
 * An entity given by an SQL query on a database connection.
 */
public abstract class AbstractSqlEntity implements DBEntity, SourceEntity, Fromable {

    public abstract String getSql();

    @Override
    public abstract ConnectionCreator getCreator();

    /**
     * A new connection from the creator; the caller closes it.
     */
    @Override
    public Connection createConnection() {
        // Each call asks the creator again, so repeated calls give separate connections.
        return getCreator().create();
    }

    /**
     * The query as a FROM item: the SQL in parentheses.
     */
    public String getQuery() {
        // "select a from t" becomes "(select a from t)", which can stand in a FROM clause as a
        // derived table.
        return "(" + getSql() + ")";
    }

    /**
     * The query is what the FROM clause reads.
     */
    @Override
    public String getFrom() {
        // Delegates to getQuery, so a subclass that overrides getQuery also changes the FROM text.
        return getQuery();
    }
}
