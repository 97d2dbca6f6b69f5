/*
 * Helpers for server table data that look a table up by name through the provider, merge parameter
 * values, fetch the raw data model and derive a column schema as a ServerPersistentTable. For
 * database table data the schema comes from JDBC column metadata of the parameter-substituted
 * query. For any other model it comes from sampling the first row and inferring each column's
 * java.sql.Types code from the value's Java class. getFieldColOffset then maps entity field names
 * onto that schema's column positions; TableDataEntity calls createPersistentTable followed by it.
 */
package com.solberix.spider.common.impl.datasource.server.helper;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.exception.conf.table.FineServerTableEngineException;
import com.solberix.common.impl.helper.parameter.KeywordParser;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.impl.datasource.server.entity.TableEntityRuntimeException;
import com.solberix.spider.common.impl.datasource.server.model.AbstractStreamDataModel;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlFieldBuildHelper;
import com.solberix.utils.CollectionUtils;
import com.fr.base.TableData;
import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.handler.BooleanTypeHandler;
import com.fr.data.core.db.handler.SQLTypeHandler;
import com.fr.data.core.db.handler.SQLTypeHandlerFactory;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ParameterProvider;

import java.sql.Date;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ServerTableUtils {

    /**
     * Fixed column size and scale supplied in getFieldType for every inferred type code; the JDBC
     * metadata path does not use them.
     */
    public static final int DEFAULT_SCALE = 15;
    public static final int DEFAULT_COLUMN_SIZE = 100;

    public static TableData getServerBITableData(String tableName) {
        TableData tableData = ProviderFactory.INSTANCE.getServerTableDataProvider().getTableData(tableName);
        // A missing table is an error here, so callers never receive null.
        if (null == tableData) {
            throw new FineServerTableEngineException("Table '" + tableName + "' doesn't exist");
        } else {
            return tableData;
        }
    }

    public static Map<String, Object> getParamValueMap(TableData tableData, Map<String, Param> defaultValueMap) {
        Map<String, Param> paramMap = null == defaultValueMap ? new HashMap<>() : defaultValueMap;
        ParameterProvider[] parameterProviders = ProviderFactory.INSTANCE.getServerTableDataProvider().getParameters(tableData);
        // Entity values are put first and provider values are added only through putIfAbsent, so
        // entity values win: entity {a=1} with provider a=5, b=2 gives {a=1, b=2}. A null map
        // counts as empty.
        Map<String, Object> paramValueMap = new HashMap<>();
        if (CollectionUtils.isNotEmptyMap(paramMap)) {
            for (Map.Entry<String, Param> entry : paramMap.entrySet()) {
                paramValueMap.put(entry.getKey(), entry.getValue().getValue());
            }
        }
        if (CollectionUtils.isNotEmptyArray(parameterProviders)) {
            for (ParameterProvider provider : parameterProviders) {
                paramValueMap.putIfAbsent(provider.getName(), provider.getValue());
            }
        }
        return paramValueMap;
    }

    public static ServerPersistentTable getServerPersistentTable(String tableName, TableData tableData, Map<String, Object> paramValueMap) {
        // Database table data gets its schema from query metadata; any other kind is sampled
        // through a one-row data model.
        if (isDBTableData(tableData)) {
            return getDBServerBITable((DBTableData) tableData, tableName, paramValueMap);
        }
        return getPersistentTableOnlyByTableData(tableData, tableName);
    }

    private static ServerPersistentTable getDBServerBITable(DBTableData tableData, String tableName, Map<String, Object> paramValueMap) {
        ServerPersistentTable table = new ServerPersistentTable(tableName);
        // Parameter values are substituted into the SQL text first, so the metadata is read for
        // the substituted query.
        String query = new KeywordParser().parseSqlWithParamMap(tableData.getQuery(), paramValueMap);
        Connection connection = tableData.getDatabase();
        java.sql.Connection conn = null;
        try {
            conn = connection.createConnection();
            Dialect dialect = DialectFactory.generateDialect(conn, connection.getDriver());
            SqlFieldBuildHelper fieldBuildHelper = new SqlFieldBuildHelper(dialect, "frServer");
            SQLTypeHandlerFactory factory = dialect.buildSQLTypeHandlerFactory();
            ColumnInformation[] columns = DBUtils.checkInColumnInformation(conn, dialect, query);
            // One ServerPersistentField per reported column, added in the order returned.
            for (ColumnInformation column : columns) {
                int columnType = column.getColumnType();
                Type fieldType = fieldBuildHelper.getFieldType(column);
                //记录下服务器原表的字段类型
                fieldType = checkTypeByHandler(factory, columnType, fieldType);
                ServerPersistentField field = new ServerPersistentField(column.getColumnName(), columnType, fieldType);

                table.addColumn(field);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new EngineException(e);
        } finally {
            DBUtils.close(conn);
        }
        return table;
    }

    private static Type checkTypeByHandler(SQLTypeHandlerFactory factory, int sqlType, Type type) {
        // A null factory leaves the type as given; otherwise a column whose dialect handler is a
        // BooleanTypeHandler becomes Bool, whatever type the field helper chose.
        if (null != factory) {
            SQLTypeHandler typeHandler = factory.getTypeHandler(sqlType);
            if (typeHandler instanceof BooleanTypeHandler) {
                return Type.Bool;
            }
        }
        return type;
    }

    private static ServerPersistentTable getPersistentTableOnlyByTableData(TableData tableData, String tableName) {
        DataModel dm = null;
        try {
            // Only one row is requested, enough to infer a type per column from its first value.
            dm = ProviderFactory.INSTANCE.getServerTableDataProvider().getRowLimitDataModel(tableData, 1, null);
            return createPersistentTable(tableName, dm);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "getPersistentTableOnlyByTableData");
        } finally {
            if (dm != null) {
                try {
                    dm.release();
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }
        return new ServerPersistentTable(tableName);
    }

    public static ServerPersistentTable createPersistentTable(String tableName, DataModel frDataModel) throws TableDataException {
        // Stream models are read through open, next and close; other models by row and column
        // index.
        if (isBIStreamTableDataModel(frDataModel)) {
            return getBIStreamServerPersistTable((AbstractStreamDataModel) frDataModel, tableName);
        } else {
            return getDefaultServerPersistTable(tableName, frDataModel);
        }
    }

    private static ServerPersistentTable getDefaultServerPersistTable(String tableName, DataModel dm) throws TableDataException {
        ServerPersistentTable persistentTable = new ServerPersistentTable(tableName);
        int cols = dm.getColumnCount();
        int rowcount = dm.getRowCount();
        for (int i = 0; i < cols; i++) {
            // Each column's type comes from its row 0 value, and a model with no rows makes every
            // column VARCHAR. Example: a first row ("x", 3, true) gives VARCHAR, DOUBLE, BOOLEAN.
            int sqlType = 0 == rowcount ? Types.VARCHAR : resloveValue(dm.getValueAt(0, i));
            Type fieldType = getFieldType(sqlType);
            ServerPersistentField column = new ServerPersistentField(dm.getColumnName(i), sqlType, fieldType);
            persistentTable.addColumn(column);
        }
        return persistentTable;
    }

    public static DataModel getDataModel(TableData tableData, Map<String, Object> paraMap) {
        return ProviderFactory.INSTANCE.getServerTableDataProvider().getDataModel(tableData, paraMap);
    }

    /**
     * Only the value's class counts. java.sql.Date is tested before java.util.Date because it is a
     * subclass; any other java.util.Date, such as a Timestamp, maps to TIMESTAMP. Every Number, an
     * Integer too, maps to DOUBLE, and null or an unlisted class maps to BINARY.
     */
    private static int resloveValue(Object value) {
        int sqlType = Types.BINARY;
        if (value instanceof String) {
            sqlType = Types.VARCHAR;
        } else if (value instanceof Date) {
            sqlType = Types.DATE;
        } else if (value instanceof java.util.Date) {
            sqlType = Types.TIMESTAMP;
        } else if (value instanceof Boolean) {
            sqlType = Types.BOOLEAN;
        } else if (value instanceof Number) {
            sqlType = Types.DOUBLE;
        }
        return sqlType;
    }

    private static ServerPersistentTable getBIStreamServerPersistTable(AbstractStreamDataModel abstractStreamDataModel, String tableName) throws TableDataException {
        ServerPersistentTable persistentTable = new ServerPersistentTable(tableName);
        try {
            // The stream must be opened before its column count or rows are read, and only the
            // first row is consumed.
            abstractStreamDataModel.open();
            int cols = abstractStreamDataModel.getColumnCount();
            boolean hasRow = abstractStreamDataModel.hasNext();
            int[] sqlType = new int[cols];
            if (hasRow) {
                Object[] rowValue = abstractStreamDataModel.next();
                for (int i = 0; i < cols; i++) {
                    // A first row shorter than the column count leaves the missing columns as
                    // VARCHAR, as does an empty stream.
                    sqlType[i] = rowValue.length > i ? resloveValue(rowValue[i]) : Types.VARCHAR;
                }
            } else {
                for (int i = 0; i < cols; i++) {
                    sqlType[i] = Types.VARCHAR;
                }
            }
            String columnName;
            Type fieldType;
            for (int i = 0; i < cols; i++) {
                columnName = abstractStreamDataModel.getColumnName(i);
                fieldType = getFieldType(sqlType[i]);
                ServerPersistentField column = new ServerPersistentField(columnName, sqlType[i], fieldType);
                persistentTable.addColumn(column);
            }
        } catch (Throwable e) {
            try {
                abstractStreamDataModel.close();
            } catch (TableDataException e1) {
                FineLoggerFactory.getLogger().error(e1.getMessage(), e1);
            }
            throw e;
        }
        ServerPersistentTable table = null;
        try {
            table = persistentTable;
            // The success path closes the stream too; a close failure is logged and the built
            // table is still returned.
            abstractStreamDataModel.close();
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return table;
    }

    private static boolean isDBTableData(TableData tableData) {
        return tableData instanceof DBTableData;
    }

    public static boolean isBIStreamTableDataModel(DataModel frDataModel) {
        return frDataModel instanceof AbstractStreamDataModel;
    }

    /**
     * 根据entityFields和ServerPersistentTable生成TableDataDataModel需要的offset数组
     */
    public static int[] getFieldColOffset(List<Field> entityFields, ServerPersistentTable persistentTable) {
        List<ServerPersistentField> fieldList = persistentTable.getFieldList();
        // Result slot i holds the column position of entity field i, using the first column with
        // that exact name: columns [id, name, amount] and fields [amount, id] give [2, 0].
        List<String> tableDataFieldNames = fieldList.stream().map(persistentField -> persistentField.getFieldName()).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(entityFields)) {
            int[] offset = new int[entityFields.size()];
            String name;
            int indexOf;
            for (int i = 0; i < entityFields.size(); i++) {
                name = entityFields.get(i).getName();
                indexOf = tableDataFieldNames.indexOf(name);
                if (indexOf >= 0) {
                    offset[i] = indexOf;
                } else {
                    // A field missing from the table is an unchecked error rather than a skipped
                    // column.
                    throw new TableEntityRuntimeException("server data field not exist! field: " + name + ", server data is broken!");
                }
            }
            return offset;
        }
        // An empty entity field list yields an empty array without checking the table.
        return new int[0];
    }

    private static Type getFieldType(int sqlType) {
        return ValueTypeUtils.getFieldType(sqlType, DEFAULT_COLUMN_SIZE, DEFAULT_SCALE);
    }
}
