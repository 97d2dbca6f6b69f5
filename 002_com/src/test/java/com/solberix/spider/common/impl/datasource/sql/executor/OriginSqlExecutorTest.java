/*
 * Checks that OriginSqlExecutor reports a failed read as a SqlEngineException and does not treat
 * it as an empty result. The failure comes from a column declared Int whose query returns text.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.file.ConnectionConfig;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.field.Field;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.constant.Type;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.spider.common.impl.datasource.sql.entity.SQLEntity;
import org.junit.Test;

import java.util.Collections;

public class OriginSqlExecutorTest {

    @Test(expected = SqlEngineException.class)
    public void aFailedReadIsReportedAndNotTakenForNoData() {
        // Registers the connection name "origin" for an in-memory H2 database with an empty user
        // and password. DbNameConnectionCreator looks it up by that name.
        ConnectionConfig.getInstance().addConnection("origin", new JDBCDatabaseConnection("org.h2.Driver", "jdbc:h2:mem:origin", "", ""));
        // Column A is declared Int, but the SQL yields the string 'abc', so reading it as a number
        // fails.
        SQLEntity entity = new SQLEntity(Collections.<Field>singletonList(new SimpleField("A", Type.Int)), "T",
                "select 'abc' as A", new DbNameConnectionCreator("origin"));
        // Passes only if execute throws SqlEngineException.
        new OriginSqlExecutor().execute(new BaseCriteriaBuilder().setEntity(entity)
                .addProjection(BaseProjections.field("A", Type.Int)).build());
    }
}
