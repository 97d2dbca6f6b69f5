/*
 * Rewrites user SQL into probe queries that yield column information with few or no rows, and into
 * preview queries capped at 5000 rows. getFieldInfoSql returns detected procedure calls unchanged.
 * Otherwise it follows a per-dialect limit type when one is registered, else it uses a never-true
 * condition for Oracle, Vertica and SQL Server and a limit wrapper elsewhere. Wrappers put the SQL
 * into an SQLEntity aliased "T" inside a BaseCriteria and translate it with the shared
 * SqlTranslatorManager translator; querySign is only carried through to that entity.
 */
package com.solberix.spider.common.impl.datasource.sql.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.base.dialect.DialectClass;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.spider.common.impl.datasource.sql.SqlFieldInfoLimitType;
import com.solberix.spider.common.impl.datasource.sql.SqlFieldInfoLimitTypeUtil;
import com.solberix.spider.common.impl.datasource.sql.entity.SQLEntity;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.SqlTranslatorManager;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlUtils {

    public static String getFieldInfoSql(String sql, Dialect dialect) {
        return getFieldInfoSql(sql, dialect, null);
    }

    public static String getFieldInfoSql(String sql, Dialect dialect, String querySign){
        // Procedure calls are recognised before any limit type is consulted, so they are never
        // wrapped.
        if (simpleCheckProcedure(sql, dialect)) {
            return sql;
        }
        SqlFieldInfoLimitType limitType = SqlFieldInfoLimitTypeUtil.getInstance().getType(dialect);
        // A null limit type, or one not handled by the switch (break leaves only the switch),
        // falls through to the dialect-class choice below; both NO_RECORD types produce the same
        // never-true query.
        if(limitType != null){
            FineLoggerFactory.getLogger().debug("get fieldinfo using limit way: " + limitType.toString());
            switch (limitType) {
                case LIMIT:
                    return getLimitSql(sql, dialect, querySign);
                case NO_RECORD_WHERE:
                    return createNonDataSql(sql, dialect, querySign);
                case NO_RECORD_CRITERIA:
                    return createNonDataSql(sql, dialect, querySign);
                case RAW:
                    return sql;
                default:
                    break;
            }
        }
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.VERTICA)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2008)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2000)) {
            return createNonDataSql(sql, dialect, querySign);
        } else {
            return getLimitSql(sql, dialect, querySign);
        }
    }

    static String getPreviewLimitSql(String sql, Dialect dialect) {
        // Previews always ask for 5000 rows, with no querySign.
        return createLimitSql(sql, dialect, 5000);
    }

    public static boolean simpleCheckProcedure(String sql, Dialect dialect) {
        // The test is a substring search on the lower-cased text, so the keyword is found anywhere
        // in the statement. A null sql gives false, and dialects other than MySQL, SQL Server and
        // Oracle always give false.
        if (sql == null) {
            return false;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.MYSQL) || DirectDialectUtils.equalsClass(dialect, DialectClass.MYSQL5)) {
            return sql.toLowerCase().contains("call ");
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2000) || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER) || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2008)) {
            return sql.toLowerCase().contains("exec ");
        } else {
            return DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE) && (sql.toLowerCase().contains("exec ") || sql.toLowerCase().contains("call "));
        }
    }

    public static String getLimitSql(String sql, Dialect dialect) {
        return getLimitSql(sql, dialect, null);
    }

    public static String getLimitSql(String sql, Dialect dialect, String querySign) {
        // The dialect decides per statement whether its own limit/offset handling applies;
        // otherwise the generic criteria wrapper is used.
        if (dialect.supportsLimitOffset(sql)) {
            return createDialectFromDialect(sql, dialect, querySign);
        } else {
            return defaultCreateLimitSql(sql, dialect, querySign);
        }
    }

    private static String createDialectFromDialect(String sql, Dialect dialect, String querySign) {
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.MYSQL)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.VERTICA)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.POSTGRESQL)) {
            // The keyword must have whitespace on both sides, so "select * from t limit 10"
            // matches. SQL that already limits is wrapped through the criteria; other SQL goes to
            // the dialect's field-query limit helper.
            if (matcher(sql.toLowerCase(), "limit")) {
                return createLimitSqlWithLimitSQL(dialect, sql, querySign);
            } else {
                return DirectDialectUtils.getLimitSqlWhenQueryFields(dialect, sql);
            }
            //DB2:limit x fetch only
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.DB2)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.DB2V8)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.DB2V9)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.DB2V10)) {
            // As in the branch above, the SQL is lower-cased, so any whitespace-bounded "rows
            // only", also one at the very end, is detected.
            if (matcher(sql.toLowerCase() + " ", "rows only")) {
                return createLimitSqlWithLimitSQL(dialect, sql, querySign);
            } else {
                return DirectDialectUtils.getLimitSqlWhenQueryFields(dialect, sql);
            }
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.ADS)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.PHOENIX)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SYBASE)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SYBASE125)) {
            //select top n ...
            return DirectDialectUtils.getLimitSqlWhenQueryFields(dialect, sql);
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.HIVE)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.TRANSWARP)//hadoop:select...limit x
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLITE)) {
            // Hive, Transwarp and SQLite get the SQL back unchanged.
            return sql;
        } else {
            return defaultCreateLimitSql(sql, dialect, querySign);
        }
    }

    /**
     * 返回默认的 linkSurface 的 limit语句
     */
    private static String defaultCreateLimitSql(String sql, Dialect dialect, String querySign) {
        // One row is used when the dialect's field-query limit cannot be read; any exception from
        // that lookup is swallowed.
        int surfaceLinkRow = 1;
        try {
            surfaceLinkRow = DirectDialectUtils.getLimitWhenQueryFields(dialect);
        } catch (Exception ignore) {
        }
        return createLimitSql(sql, dialect, surfaceLinkRow, querySign);
    }

    /**
     * 有Limit语句的时候，获取 LimitSql 语句，要调用 dialect 处理 limit
     */
    private static String createLimitSqlWithLimitSQL(Dialect dialect, String sql, String querySign) {
        // Unlike defaultCreateLimitSql, there is no fallback here: a failing limit lookup
        // propagates to the caller.
        int newLimitRecordNum = DirectDialectUtils.getLimitWhenQueryFields(dialect);
        return createLimitSql(sql, dialect, newLimitRecordNum, querySign);
    }

    /**
     * @param limitRecord 返回多回数据
     * @return 通过sql 获得 limit语句
     */
    private static String createLimitSql(String sql, Dialect dialect, int limitRecord) {
        return createLimitSql(sql, dialect, limitRecord, null);
    }

    /**
     * @param limitRecord 返回多回数据
     * @return 通过sql 获得 limit语句
     */
    private static String createLimitSql(String sql, Dialect dialect, int limitRecord, String querySign) {
        // Swift 不支持LIMIT和TOP，在sql转换的时候不做改变，返回原sql
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.SWIFT)) {
            return sql;
        }
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder();
        // The raw SQL becomes an entity with an empty field list and alias "T"; only a limit is
        // set on the criteria, so the translator decides how that limit is written for the
        // dialect.
        AbstractSqlEntity entry = new SQLEntity(new ArrayList<>(), "T", sql, null, querySign);
        BaseCriteria criteria = builder.setEntity(entry)
                .setLimit(BaseRestrictions.limit(limitRecord))
                .build();
        return SqlTranslatorManager.INSTANCE.getTranslator().translate(criteria, dialect);
    }

    private static String createNonDataSql(String sql, Dialect dialect, String querySign) {
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder();
        AbstractSqlEntity entity = new SQLEntity(new ArrayList<>(), "T", sql, null, querySign);
        // A constant 1 compared equal to 0 holds for no row, so the translated query keeps the
        // column layout but returns no data.
        CompareCondition condition = BaseRestrictions.eq(new ConstantProjection(1, Type.Int, null), 0);
        BaseCriteria criteria = builder.setEntity(entity)
                .addCondition(condition)
                .build();
        return SqlTranslatorManager.INSTANCE.getTranslator().translate(criteria, dialect);
    }

    private static boolean matcher(String sql, String LimitAndOffset) {
        // The argument is put into the regex unquoted, and the pattern is compiled on every call;
        // "rows only" matches only with single spaces, e.g. " rows only ".
        String match = "\\s" + LimitAndOffset + "\\s";
        Pattern pattern = Pattern.compile(match);
        Matcher m = pattern.matcher(sql);
        return m.find();
    }
}
