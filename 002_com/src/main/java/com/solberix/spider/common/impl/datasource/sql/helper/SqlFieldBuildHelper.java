/*
 * Turns JDBC column metadata into DatabaseField descriptions for one entry. Each field carries two
 * types. The value type is mapped straight from the column's SQL type code. The field type is what
 * the dialect derives from type, precision and scale. The high-precision flag is the inverse of
 * the system config's number-type setting and goes into every dialect call.
 */
package com.solberix.spider.common.impl.datasource.sql.helper;

import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.Type;
import com.solberix.exception.SqlEngineException;
import com.solberix.spider.common.api.structure.fieldinfo.DatabaseField;
import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.fr.data.core.db.dialect.base.key.fieldtype.DialectFieldSqlTypeParameter;
import com.fr.log.FineLoggerFactory;

public class SqlFieldBuildHelper {

    private Dialect dialect;
    private String entryId;
    /**
     * Read once at class load, so later changes to the system config are not seen by this class.
     */
    private static final boolean USE_HIGH_PRECISION_TYPE = !SystemConfigManager.getSystemConfig().isUseNumberType() ;

    public SqlFieldBuildHelper(Dialect dialect, String entryId) {
        this.dialect = dialect;
        this.entryId = entryId;
    }

    public DatabaseField buildField(ColumnInformation columnInfo) {
        // The column name doubles as the field id, paired with the entry id given at construction.
        String fieldId = columnInfo.getColumnName();
        int type = columnInfo.getColumnType();
        Type valueType = ValueTypeUtils.getSqlType(type);
        Type fieldType = getFieldType(columnInfo);
        return DatabaseField.create(entryId, fieldId, valueType, fieldType);
    }

    public Type getFieldType(ColumnInformation columnInfo) {
        int type = columnInfo.getColumnType();
        int precision = columnInfo.getColumnSize();
        int scale = columnInfo.getScale();
        try {
            // The dialect's answer comes back as an Object and is cast to an SQL type code, then
            // mapped with the same ValueTypeUtils used for the raw type. Any exception, a failed
            // cast included, is logged and rethrown as SqlEngineException naming type, size, scale
            // and dialect.
            int fieldSqlType = (int) dialect.execute(DialectKeyConstants.DIALECT_FIELD_SQL_TYPE_KEY, new DialectFieldSqlTypeParameter(type, precision, scale, true, USE_HIGH_PRECISION_TYPE));
            return ValueTypeUtils.getSqlType(fieldSqlType);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(),e);
            throw new SqlEngineException("Error when get fieldType, type:" + type + " size:"
                    + precision + " scale:" + scale + " in dialect" + dialect.toString(), e);
        }
    }
}
