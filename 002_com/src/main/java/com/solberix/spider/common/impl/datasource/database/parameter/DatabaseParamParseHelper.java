/*
 * Builds a helper for one table entry, and parse fills its parameter list from the connection's
 * function metadata, keeping only IN and INOUT columns. getParamFields and getParamMap then read
 * that list, so parse must run first; before it, both return empty results. Typical use is
 * create(entry).parse() followed by either getter.
 */
package com.solberix.spider.common.impl.datasource.database.parameter;

import com.fr.data.core.db.DBUtils;
import com.fr.log.FineLoggerFactory;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParamHelper;
import com.solberix.spider.common.api.structure.variable.parameter.ParamType;
import com.solberix.spider.common.impl.datasource.database.parameter.param.DatabaseMultiParam;
import com.solberix.spider.common.impl.datasource.database.parameter.param.DatabaseParam;
import com.solberix.spider.common.impl.datasource.database.parameter.param.DefaultDatabaseParam;
import com.solberix.spider.common.impl.datasource.database.parameter.visit.DatabaseParamVisitor;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import org.jooq.Field;
import org.jooq.impl.DSL;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the input parameters of a database table that is a table function, read from the
 * connection's function metadata in declaration order. A plain table has none. Each parameter
 * becomes a ${name} placeholder in the table call and an entry of the default value map, so it is
 * filled in the same way as the parameters of an SQL table.
 */
public class DatabaseParamParseHelper {
    private static final String NULL_SCHEMA = "null";
    private static final String PARAM_START = "${";
    private static final String PARAM_END = "}";
    /**
     * Joins the default values of a multi-value parameter into one string.
     */
    private static final String MULTI_VALUE_SEPARATOR = ",";

    private DatabaseEntryInfo entryInfo;
    /**
     * Starts empty, so the getters work before parse is called and simply return nothing.
     */
    private List<DatabaseParam> params = new ArrayList<>();

    private DatabaseParamParseHelper(DatabaseEntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }

    public static DatabaseParamParseHelper create(DatabaseEntryInfo entryInfo) {
        return new DatabaseParamParseHelper(entryInfo);
    }

    /**
     * Reads the parameters. When the connection or its metadata fails, the failure is logged and
     * the table is taken to have no parameters; the connection is always closed.
     */
    public DatabaseParamParseHelper parse() {
        Connection connection = null;
        try {
            // Each parse opens a new connection through the entry's data source name; a null
            // connection counts as a table with no parameters.
            connection = new DbNameConnectionCreator(entryInfo.getDataSourceName()).create();
            params = connection == null ? new ArrayList<DatabaseParam>() : readParams(connection);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            params = new ArrayList<>();
        } finally {
            DBUtils.close(connection);
        }
        // Returns this so a getter can be chained after parse; parsing again re-reads the metadata
        // and replaces the list.
        return this;
    }

    private List<DatabaseParam> readParams(Connection connection) throws SQLException {
        List<DatabaseParam> result = new ArrayList<>();
        DatabaseMetaData metaData = connection.getMetaData();
        // Same treatment as for table metadata: an empty or "null" schema becomes null, so the
        // schema does not narrow the search.
        String schema = StringUtils.isEmpty(entryInfo.getSchema()) || CompareUtils.isEqual(entryInfo.getSchema(), NULL_SCHEMA)
                ? null : entryInfo.getSchema();
        // The table name goes in as the JDBC function name pattern, and "%" selects all of its
        // columns.
        try (ResultSet resultSet = metaData.getFunctionColumns(connection.getCatalog(), schema, entryInfo.getDbTableName(), "%")) {
            while (resultSet.next()) {
                short columnType = resultSet.getShort("COLUMN_TYPE");
                String name = resultSet.getString("COLUMN_NAME");
                // Return values, OUT parameters and result columns are dropped, and so are rows
                // without a name.
                if ((columnType == DatabaseMetaData.functionColumnIn || columnType == DatabaseMetaData.functionColumnInOut)
                        && StringUtils.isNotEmpty(name)) {
                    // Every parameter read here is single-valued with an empty default; REMARKS is
                    // passed along as the second argument.
                    result.add(DefaultDatabaseParam.create(name, resultSet.getString("REMARKS"), StringUtils.EMPTY));
                }
            }
        }
        return result;
    }

    /**
     * One ${name} placeholder per parameter, in parameter order; empty for a plain table.
     */
    public Field[] getParamFields() {
        Field[] fields = new Field[params.size()];
        for (int i = 0; i < fields.length; i++) {
            // Plain SQL text in the DSL; e.g. parameters a and b give ${a} and ${b}, ready for
            // later substitution.
            fields[i] = DSL.field(PARAM_START + params.get(i).getParamName() + PARAM_END);
        }
        return fields;
    }

    /**
     * Parameter name to its default value as a string parameter; several default values are
     * joined with commas.
     */
    public Map<String, Param> getParamMap() {
        Map<String, Param> map = new LinkedHashMap<>();
        for (DatabaseParam param : params) {
            // The visitor picks the default for each kind of parameter without casting.
            String defaultValue = param.accept(new DatabaseParamVisitor<String>() {
                @Override
                public String visit(DefaultDatabaseParam param) {
                    return param.getDefaultValue();
                }

                @Override
                public String visit(DatabaseMultiParam param) {
                    // For example, defaults [1, 2] give the text 1,2.
                    return String.join(MULTI_VALUE_SEPARATOR, param.getDefaultValueList());
                }
            });
            // Every default is wrapped as a STRING parameter; a repeated name keeps its first
            // position but takes the later value.
            map.put(param.getParamName(), ParamHelper.createDirectParam(param.getParamName(), ParamType.STRING, defaultValue));
        }
        return map;
    }
}
