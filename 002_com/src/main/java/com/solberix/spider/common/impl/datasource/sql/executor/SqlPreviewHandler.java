/*
 * Turns an executed JDBC result into SqlPreviewTableData. SqlColumnHandler supplies column
 * metadata, the dialect maps each column to an engine Type, and rows are read through a
 * charset-translating wrapper. decorateSql runs before execution and may wrap the SQL in a
 * 5000-row limit. handle stores the dialect in a field, and getFieldSqlType reads it later.
 * Because of this, the type helpers only work after handle has set the dialect for the current
 * result.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.api.result.SliceResult;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.charset.CharSetTranslatorImpl;
import com.solberix.base.charset.EmptyCharSetTranslator;
import com.solberix.common.api.datasource.sql.SqlPreviewTableData;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.Type;
import com.solberix.spider.common.impl.datasource.DataSourceFieldHelper;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlUtils;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.StringUtils;
import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.dialect.ADSDialect;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.MySQLDialect;
import com.fr.data.core.db.dialect.OdpsDialect;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.fr.data.core.db.dialect.base.key.fieldtype.DialectFieldSqlTypeParameter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class SqlPreviewHandler implements SqlJDBCHandler<SqlPreviewTableData> {
    /**
     * Receives the translated flag and the charset names. It produces the column array that both
     * the field list and the row read are built from.
     */
    private SqlColumnHandler sqlColumnHandler;
    private String oriCharsetName;
    private String newCharsetName;
    /**
     * The field is null until handle runs. It is overwritten on each handle call.
     */
    private Dialect dialect;

    public SqlPreviewHandler(boolean translated, String oriCharsetName, String newCharsetName) {
        this.sqlColumnHandler = new SqlColumnHandler(translated, oriCharsetName, newCharsetName);
        this.oriCharsetName = oriCharsetName;
        this.newCharsetName = newCharsetName;
    }

    @Override
    public SqlPreviewTableData handle(Dialect dialect, Connection connection, Statement statement, ResultSet resultSet) throws SQLException {
        ColumnInformation[] columnInformation = sqlColumnHandler.handle(dialect, connection, statement, resultSet);
        // The dialect must be stored before getSimpleTableInfo, because getEngineType reaches
        // getFieldSqlType, which reads this field.
        this.dialect = dialect;
        return getSimpleTableInfo(resultSet, columnInformation);
    }


    @Override
    public String decorateSql(Dialect dialect, String sql) {
        // Procedure calls are left unwrapped even for MySQL or ODPS. The limit of 5000 matches the
        // row count passed to SliceResult.
        if (useLimitSqlForPreview(dialect) && !SqlUtils.simpleCheckProcedure(sql, dialect)) {
            return DirectDialectUtils.getLimitSqlWithDialect(dialect, sql, 5000);
        }
        return sql;
    }
    // adsDialect为mysql的子类
    private boolean useLimitSqlForPreview(Dialect dialect) {
        // Example: a plain MySQLDialect gives true, an ADSDialect gives false, an OdpsDialect
        // gives true, and any other dialect gives false.
        return ((dialect instanceof MySQLDialect) && !(dialect instanceof ADSDialect)) || dialect instanceof OdpsDialect;
    }

    private SqlPreviewTableData getSimpleTableInfo(ResultSet resultSet, ColumnInformation[] columnInformation) throws SQLException {
        // The translator is a no-op unless both charset names are non-empty. If only one is set,
        // no translation happens.
        CharSetTranslator charSetTranslator = new EmptyCharSetTranslator();
        if (StringUtils.isNotEmpty(oriCharsetName) && StringUtils.isNotEmpty(newCharsetName)) {
            charSetTranslator = new CharSetTranslatorImpl(oriCharsetName, newCharsetName);
        }
        // Only the row values go through the wrapper. The field names come straight from the
        // column information.
        CharSetTranslateResultSet charSetTranslateResultSet = new CharSetTranslateResultSet(resultSet, charSetTranslator);
        List<SqlPreviewTableData.SqlPreviewField> fields = createBusinessFields(columnInformation);
        Object[][] dataFromResultSet = getDataFromResultSet(charSetTranslateResultSet, columnInformation);
        return new SqlPreviewTableData(fields, dataFromResultSet);
    }

    private Object[][] getDataFromResultSet(ResultSet resultSet, ColumnInformation[] columnInformation) throws SQLException {
        int columnSize = columnInformation.length;
        // Types are computed once per column, in column order, so each entry lines up with the
        // matching result set column for SliceResult.
        Type[] engineTypes = new Type[columnSize];
        for (int i = 0; i < columnSize; i++) {
            engineTypes[i] = getEngineType(columnInformation[i]);
        }
        // The value 5000 is passed as the row count, the same figure used by the limit in
        // decorateSql.
        SliceResult sliceResult = SliceResult.create(resultSet, 5000, engineTypes);
        return sliceResult.getLineData();
    }

    private List<SqlPreviewTableData.SqlPreviewField> createBusinessFields(ColumnInformation[] columnInformation) {
        final List<SqlPreviewTableData.SqlPreviewField> fields = Arrays.stream(columnInformation)
                .map(information -> new SqlPreviewTableData.SqlPreviewField(information.getColumnName(), getEngineType(information), information.getScale()))
                .collect(Collectors.toList());
        // Names are checked only after every field has been built. Any duplicate handling is left
        // to DataSourceFieldHelper.
        DataSourceFieldHelper.checkDuplicateFieldNames(fields.stream().map(SqlPreviewTableData.SqlPreviewField::getName).collect(Collectors.toList()));
        return fields;
    }

    private Type getEngineType(ColumnInformation columnInformation) {
        boolean useHighPrecisionType = false;
        // High-precision types are requested exactly when the system config turns the number type
        // off.
        if (!SystemConfigManager.getSystemConfig().isUseNumberType()) {
            useHighPrecisionType = true;
        }
        final int fieldSqlType = getFieldSqlType(columnInformation, useHighPrecisionType);
        return ValueTypeUtils.getSqlType(fieldSqlType);
    }

    /**
     * 根据列信息获得字段sql类型
     *
     * @param columnInformation 列信息
     * @param useHighPrecisionType 是否使用高精度类型
     * @return 字段sql类型
     */
    private int getFieldSqlType(ColumnInformation columnInformation, boolean useHighPrecisionType) {
        // Type, size and scale from the column metadata are handed to the stored dialect. The
        // dialect returns a java.sql type code, which ValueTypeUtils then maps to an engine Type.
        int columnType = columnInformation.getColumnType(), columnSize = columnInformation.getColumnSize(), scale = columnInformation.getScale();
        return (Integer) dialect.execute(DialectKeyConstants.DIALECT_FIELD_SQL_TYPE_KEY, new DialectFieldSqlTypeParameter(columnType, columnSize, scale, true, useHighPrecisionType));
    }
}
