/*
 * Entity backed by a database: it exposes its ConnectionCreator and a method that yields a JDBC
 * Connection for reading it.
 */
package com.solberix.api.criterion.entity;

import com.solberix.base.datasource.ConnectionCreator;

import java.sql.Connection;

/**
 * An entity read from a database connection.
 */
public interface DBEntity extends Entity {

    ConnectionCreator getCreator();

    Connection createConnection();
}
