/*
 * Checks that DirectResultSetRowIterator.open reports failing SQL as SqlEngineException when both
 * the entity query and the origin query are invalid. Each create() opens a new connection to the
 * in-memory H2 database "fallback".
 */
package com.solberix.direct.model;

import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.direct.sql.SQLEntityImpl;
import com.solberix.exception.SqlEngineException;
import com.fr.data.core.db.dialect.Dialect;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;

public class DirectResultSetRowIteratorTest {

    @Test(expected = SqlEngineException.class)
    public void aFailingFallbackSqlIsReportedAndNotSwallowed() {
        ConnectionCreator creator = new ConnectionCreator() {
            public Connection create() {
                try {
                    return DriverManager.getConnection("jdbc:h2:mem:fallback");
                } catch (SQLException e) {
                    // A driver failure surfaces as IllegalStateException, which would not satisfy
                    // the expected SqlEngineException.
                    throw new IllegalStateException(e);
                }
            }

            public Dialect getDialect() {
                return null;
            }

            public CharSetTranslator getCharSetTranslator() {
                return null;
            }
        };
        // Neither table exists in the fresh in-memory database, so both queries fail.
        SQLEntityImpl entity = new SQLEntityImpl(Collections.emptyList(), "t", "select * from no_such_table", creator);
        SQLEntityImpl origin = new SQLEntityImpl(Collections.emptyList(), "o", "select * from no_such_origin", creator);
        new DirectResultSetRowIterator(entity, origin).open();
    }
}
