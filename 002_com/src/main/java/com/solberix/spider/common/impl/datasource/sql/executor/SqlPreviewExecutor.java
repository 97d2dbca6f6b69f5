/*
 * Fetches column metadata and sample rows for a SQL query on a named connection, as a check or as
 * a preview. The check path builds dialect-specific field-info SQL and runs it on
 * SqlExecuteTimeOutService with a 180-second wait. If anything is thrown, it reruns the original
 * SQL untranslated on the calling thread. The preview path runs the SQL directly. Both paths end
 * in getTableInfoBean, which builds a SqlPreviewHandler from the connection's charset names and
 * hands it to SqlJDBCExecuteTemplate.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.base.dialect.DirectDialectFactory;
import com.solberix.common.api.datasource.sql.SqlPreviewTableData;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.spider.common.impl.datasource.sql.SqlJDBCExecuteTemplate;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SqlPreviewExecutor {

    /**
     * The translated flag goes through SqlPreviewHandler into its SqlColumnHandler. The charset
     * pair is read from the same creator that the caller built for this connection name.
     */
    private SqlPreviewTableData getTableInfoBean(String connectionName, String sql, DbNameConnectionCreator dbNameConnectionCreator, boolean translated) {
        String oriCharsetName = dbNameConnectionCreator.getOriCharsetName();
        String newCharsetName = dbNameConnectionCreator.getNewCharsetName();
        SqlJDBCHandler<SqlPreviewTableData> sqlJDBCHandler = new SqlPreviewHandler(translated, oriCharsetName, newCharsetName);
        return SqlJDBCExecuteTemplate.INSTANCE.execute(connectionName, sql, sqlJDBCHandler);
    }

    public SqlPreviewTableData getSqlCheckData(String connectionName, String sql) {
        DbNameConnectionCreator dbNameConnectionCreator = new DbNameConnectionCreator(connectionName);
        Dialect dialect = DirectDialectFactory.getDialectFromConnectionCreator(dbNameConnectionCreator);
        // The field-info SQL is derived from the user's SQL using the connection's dialect, so
        // only the check path needs the dialect here.
        String limitSql = SqlUtils.getFieldInfoSql(sql, dialect);
        FineLoggerFactory.getLogger().info("sql check query is {}", limitSql);
        SqlPreviewTableData simpleTableInfoBean;
        try {
            // 先用字段信息sql检测，超时或出错时回退到原始sql
            simpleTableInfoBean = getTableInfoBeanWithTimeOut(connectionName, limitSql, dbNameConnectionCreator, true);
        } catch (Throwable e) {
            // Throwable covers a timeout, an interruption, and an ExecutionException wrapping a
            // failure inside the handler. Each of them leads to the same retry.
            FineLoggerFactory.getLogger().warn("getting check sql goes wrong, try to use original sql. error info :{}", e.getMessage());
            FineLoggerFactory.getLogger().info("sql check origin query is {}", sql);
            // The fallback has no timeout and passes translated as false, so its column handling
            // differs from the first attempt.
            simpleTableInfoBean = getTableInfoBean(connectionName, sql, dbNameConnectionCreator, false);
        }
        return simpleTableInfoBean;
    }

    public SqlPreviewTableData getSqlPreviewData(String connectionName, String sql) {
        FineLoggerFactory.getLogger().info("sql preview query is {}", sql);
        DbNameConnectionCreator dbNameConnectionCreator = new DbNameConnectionCreator(connectionName);
        // Preview skips the field-info rewrite and the timeout and always runs untranslated.
        return getTableInfoBean(connectionName, sql, dbNameConnectionCreator, false);
    }

    private SqlPreviewTableData getTableInfoBeanWithTimeOut(String connectionName, String limitSql, DbNameConnectionCreator dbNameConnectionCreator, boolean translated) throws InterruptedException, ExecutionException, TimeoutException {
        Future<SqlPreviewTableData> future = SqlExecuteTimeOutService.INSTANCE.submit(() -> getTableInfoBean(connectionName, limitSql, dbNameConnectionCreator, translated));
        // 180000 ms is three minutes. A TimeoutException thrown here reaches the catch in
        // getSqlCheckData, which starts the fallback.
        return future.get(180000, TimeUnit.MILLISECONDS);
    }
}
