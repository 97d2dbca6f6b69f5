/*
 * Rewrites a user SQL statement into forms used to read column metadata or a preview without
 * fetching the full result set. getFieldInfoSql picks the form per dialect: stored-procedure calls
 * pass through unchanged, and a configured SqlFieldInfoLimitType wins when one exists. Otherwise
 * Oracle, Vertica and the SQL Server classes get an always-false wrapper, and every other dialect
 * gets a row limit. Both the limit and the always-false forms wrap the SQL as a subquery entity
 * aliased "T" inside a BaseCriteria and let the shared translator render it for the dialect.
 * tryConvertToNoRecord is a separate path through NoRecordConverter, checked with the static
 * JSQLParser manager.
 */
package com.solberix.direct.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.base.dialect.DialectClass;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.utils.DirectDialectUtils;
import com.fr.common.annotations.Careful;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.SqlTranslatorManager;
import com.fr.general.jsqlparser.JSQLParserException;
import com.fr.general.jsqlparser.parser.CCJSqlParserManager;
import com.fr.general.sql.converter.NoRecordConverter;
import com.fr.log.FineLoggerFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Careful
public class SqlUtils {

    /**
     * One parser instance shared by every isValid call; only success or failure of the parse
     * matters, and the parsed tree is thrown away.
     */
    private static CCJSqlParserManager parserManager = new CCJSqlParserManager();
    /**
     * Row cap for getPreviewLimitSql, so a preview returns at most 5000 rows.
     */
    private static final int DEFAULT_ROW_COUNT = 5000;
    /**
     * Character cap for tryConvertToNoRecord; a 10001-character statement is returned untouched
     * and never reaches the converter or the parser.
     */
    private static final int MAX_LENGTH = 10000;

    private static String convertToNoRecord(String sql) throws JSQLParserException {
        return NoRecordConverter.convert(sql);
    }

    /**
     * 返回不查询记录的sql；转换失败或结果无法解析时返回原sql
     */
    public static String tryConvertToNoRecord(String originalSql) {
        // The length check runs before any conversion, and it calls sql.length(), so a null
        // originalSql throws NullPointerException here.
        if(isTooLong(originalSql)) {
            return originalSql;
        }
        String retSql = originalSql;
            try {
                String noRecordSql = convertToNoRecord(originalSql);
                // The converter's output is parsed again, and it replaces the original only when
                // that parse succeeds.
                if (isValid(noRecordSql)) {
                    retSql = noRecordSql;
                } else {
                    retSql = originalSql;
                }
            } catch (JSQLParserException e) {

            }
        return retSql;
    }

    private static boolean isTooLong(String sql){
        return sql.length() > MAX_LENGTH;
    }


    private static boolean containsBrackets(String sql) {
        return sql != null && sql.indexOf("()") > -1;
    }

    /**
     * Only JSQLParserException counts as invalid; any other runtime exception thrown by the parser
     * propagates to the caller.
     */
    private static boolean isValid(String sql) {
        try {
            parserManager.parse(new StringReader(sql));
            return true;
        } catch (JSQLParserException e) {

        }
        return false;
    }


    public static String getFieldInfoSql(String sql, Dialect dialect) {
        return getFieldInfoSql(sql, dialect, null);
    }

    /**
     * The procedure check comes first, so an exec or call statement is returned as-is instead of
     * being wrapped as a subquery; query is passed unchanged into the SQLEntityImpl built further
     * down.
     */
    public static String getFieldInfoSql(String sql, Dialect dialect, String query) {
        if (simpleCheckProcedure(sql, dialect)) {
            return sql;
        }
        // A null limitType means nothing is configured for this dialect. The switch has no
        // default, so an unlisted constant also falls through to the class-based choice below.
        SqlFieldInfoLimitType limitType = SqlFieldInfoLimitTypeUtil.getInstance().getType(dialect);
        if (limitType != null) {

            FineLoggerFactory.getLogger().debug("get fieldinfo using limit way: " + limitType.toString());
            switch (limitType) {
                case LIMIT:
                    return getLimitSql(sql, dialect, query);
                case NO_RECORD_WHERE:
                case NO_RECORD_CRITERIA:
                    return createNonDataSql(sql, dialect, query);
                case RAW:
                    return sql;
            }
        }
        // These five dialect classes always get the always-false wrapper rather than a row limit.
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.VERTICA)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2008)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2000)) {
            return createNonDataSql(sql, dialect, query);
        }
        // Every dialect not matched above goes through the limit path.
        return getLimitSql(sql, dialect, query);
    }

    /**
     * Skips the supportsLimitOffset check and goes straight to the criteria translator with 5000
     * rows and no query argument; a SWIFT dialect still gets the SQL back unchanged.
     */
    public static String getPreviewLimitSql(String sql, Dialect dialect) {
        return createLimitSql(sql, dialect, DEFAULT_ROW_COUNT);
    }


    /**
     * A plain case-insensitive substring test, not a parse: for MySQL, "CALL proc()" lowercases to
     * text containing "call ", so it counts. The match can occur anywhere in the statement, and
     * any other dialect class always yields false.
     */
    public static boolean simpleCheckProcedure(String sql, Dialect dialect) {
        if (sql == null)
            return false;
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.MYSQL)) {
            return sql.toLowerCase().contains("call ");
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2000)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2008)) {
            return sql.toLowerCase().contains("exec ");
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE)) {
            return sql.toLowerCase().contains("exec ") || sql.toLowerCase().contains("call ");
        }
        return false;
    }

    public static String getLimitSql(String sql, Dialect dialect) {
        return getLimitSql(sql, dialect, null);
    }

    /**
     * The dialect itself decides, from this SQL, whether it can take limit/offset; dialect must be
     * non-null because it is dereferenced immediately.
     */
    public static String getLimitSql(String sql, Dialect dialect, String query) {
        if (dialect.supportsLimitOffset(sql)) {
            return createDialectFromDialect(sql, dialect, query);
        } else {
            return defaultCreateLimitSql(sql, dialect, query);
        }
    }

    /**
     * For MySQL, Vertica and PostgreSQL, a statement that already has its own limit is wrapped, so
     * an outer limit applies over the subquery. Statements without one are handed to
     * DirectDialectUtils to build the limited form directly. For example, "select * from t limit
     * 10" contains " limit " and is wrapped.
     */
    private static String createDialectFromDialect(String sql, Dialect dialect, String query) {
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.MYSQL)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.VERTICA)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.POSTGRESQL)) {
            // \s also covers newlines and tabs, so "select * from t\nlimit 5" matches; "limit("
            // with no whitespace after it does not.
            if (matcher(sql.toLowerCase(), "limit")) {
                return createLimitSqlWithLimitSQL(dialect, sql, query);
            } else {
                return DirectDialectUtils.getLimitSqlWhenQueryFields(dialect, sql);
            }
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.DB2)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.DB2V8)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.DB2V9)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.DB2V10)) {
            // This matches against the lowercased SQL, so any whitespace-bounded "rows only", also
            // one at the very end, takes this path.
            if (matcher(sql.toLowerCase() + " ", "rows only")) {
                return createLimitSqlWithLimitSQL(dialect, sql, query);
            } else {
                return DirectDialectUtils.getLimitSqlWhenQueryFields(dialect, sql);
            }
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.ADS)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.PHOENIX)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SYBASE)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SYBASE125)) {
            // These dialect classes never use the criteria wrapper on this path, whatever the SQL
            // contains.
            return DirectDialectUtils.getLimitSqlWhenQueryFields(dialect, sql);
        } else {
            // Dialects that support limit/offset but are not listed above fall back to the generic
            // criteria wrapper.
            return defaultCreateLimitSql(sql, dialect, query);
        }
    }

    /**
     * The limit starts at 1 and stays 1 if the lookup throws, whereas createLimitSqlWithLimitSQL
     * lets the same exception escape.
     */
    private static String defaultCreateLimitSql(String sql, Dialect dialect, String query) {
        int limit = 1;
        try {
            limit = DirectDialectUtils.getLimitWhenQueryFields(dialect);
        } catch (Exception ignore) {

        }
        return createLimitSql(sql, dialect, limit, query);
    }

    private static String createLimitSqlWithLimitSQL(Dialect dialect, String sql, String query) {
        int limit = DirectDialectUtils.getLimitWhenQueryFields(dialect);
        return createLimitSql(sql, dialect, limit, query);
    }

    private static String createLimitSql(String sql, Dialect dialect, int limit) {
        return createLimitSql(sql, dialect, limit, null);
    }

    /**
     * The SQL becomes an entity with an empty list, alias "T", and the caller's query; the
     * translator then renders a limited select over it in the dialect's syntax.
     */
    private static String createLimitSql(String sql, Dialect dialect, int limit, String query) {
        // SWIFT short-circuits before any criteria is built, so its SQL is never wrapped or
        // limited.
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.SWIFT)) {
            return sql;
        }
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder();
        AbstractSqlEntity entry = new SQLEntityImpl(new ArrayList<>(), "T", sql, null, query);
        BaseCriteria criteria = builder.setEntity(entry).setLimit(BaseRestrictions.limit(limit)).build();
        return SqlTranslatorManager.INSTANCE.getTranslator().translate(criteria, dialect);
    }

    private static String createNonDataSql(String sql, Dialect dialect, String query) {
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder();
        AbstractSqlEntity entity = new SQLEntityImpl(new ArrayList<>(), "T", sql, null, query);
        // Constant 1 compared for equality with 0 is never true, so the translated statement keeps
        // the subquery's columns but returns no rows.
        CompareCondition condition = BaseRestrictions.eq(new ConstantProjection(1, Type.Int, null), 0);
        BaseCriteria criteria = builder.setEntity(entity).addCondition(condition).build();
        return SqlTranslatorManager.INSTANCE.getTranslator().translate(criteria, dialect);
    }

    /**
     * The keyword goes into the regex verbatim, and the pattern is compiled on every call. For
     * example, "rows only" becomes \srows only\s, which needs exactly one space between the two
     * words.
     */
    private static boolean matcher(String sql, String keyword) {
        String regex = "\\s" + keyword + "\\s";
        Pattern compiled = Pattern.compile(regex);
        Matcher matcher = compiled.matcher(sql);
        return matcher.find();
    }
}
