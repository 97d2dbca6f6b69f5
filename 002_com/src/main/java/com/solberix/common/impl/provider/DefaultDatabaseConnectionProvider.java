/*
 * Reads the connection and server data set settings from the platform configuration and turns them
 * into preview and table beans. getAllConnections lists only JDBC connections,
 * getConnectionTableProcedures opens a live JDBC connection to list the tables and views of one
 * connection, and getServerDataSets lists the names of the configured table data. No state is
 * kept, and every call reads the configuration afresh.
 */
package com.solberix.common.impl.provider;

import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.Connection;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.file.ConnectionConfig;
import com.fr.file.TableDataConfig;
import com.fr.log.FineLoggerFactory;
import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionPreviewBean;
import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionTableBean;
import com.solberix.common.api.provider.DatabaseConnectionProvider;
import com.solberix.utils.StringUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The database connections and server data sets configured on the platform; the tables of a
 * connection are read from its JDBC metadata.
 */
public class DefaultDatabaseConnectionProvider implements DatabaseConnectionProvider {

    @Override
    public List<DataBaseConnectionPreviewBean> getAllConnections(String userId) {
        List<DataBaseConnectionPreviewBean> result = new ArrayList<>();
        for (Map.Entry<String, Connection> entry : ConnectionConfig.getInstance().getConnections().entrySet()) {
            Connection connection = entry.getValue();
            // Connections of any other type are skipped, so the list can be shorter than the
            // configured map.
            if (connection instanceof JDBCDatabaseConnection) {
                JDBCDatabaseConnection jdbc = (JDBCDatabaseConnection) connection;
                // The configured key of the connection is passed in two argument positions of the
                // bean.
                result.add(DataBaseConnectionPreviewBean.create(jdbc.getURL(), jdbc.getUser(), jdbc.getDriver(), entry.getKey(),
                        entry.getKey(), jdbc.getOriginalCharsetName(), jdbc.getNewCharsetName(), jdbc.getSchema()));
            }
        }
        return result;
    }

    @Override
    public List<DataBaseConnectionTableBean> getConnectionTableProcedures(String connectionName, String schema) {
        List<DataBaseConnectionTableBean> result = new ArrayList<>();
        Connection connection = ConnectionConfig.getInstance().getConnection(connectionName);
        // An unknown connection name yields an empty list rather than an error.
        if (connection == null) {
            return result;
        }
        java.sql.Connection jdbc = null;
        ResultSet tables = null;
        try {
            jdbc = connection.createConnection();
            // An empty schema becomes null, which JDBC treats as no schema filter; the pattern %
            // matches every table name, and only tables and views are listed.
            tables = jdbc.getMetaData().getTables(null, StringUtils.isEmpty(schema) ? null : schema, "%", new String[]{"TABLE", "VIEW"});
            while (tables.next()) {
                String tableSchema = tables.getString("TABLE_SCHEM");
                // A null schema reported by the driver is stored as an empty string, and every
                // table gets the same false flag.
                result.add(DataBaseConnectionTableBean.create(tables.getString("TABLE_NAME"), false, tableSchema == null ? "" : tableSchema));
            }
        } catch (Exception e) {
            // Any failure ends the loop, and the tables read up to that point are still returned.
            FineLoggerFactory.getLogger().error(e, "read tables of connection {} failed", connectionName);
        } finally {
            // Closing in finally keeps a failed read from leaving the connection open; the result
            // set is closed before the connection it came from.
            DBUtils.close(tables);
            DBUtils.close(jdbc);
        }
        return result;
    }

    @Override
    public List<DataBaseConnectionTableBean> getServerDataSets() {
        List<DataBaseConnectionTableBean> result = new ArrayList<>();
        for (String name : TableDataConfig.getInstance().getTableDatas().keySet()) {
            result.add(DataBaseConnectionTableBean.create(name, false, ""));
        }
        return result;
    }

    /**
     * Every user who may read connections may use the server data sets.
     */
    @Override
    public boolean isServerDataSetAccessible(String userId) {
        // Any non-empty user id passes; no role or permission is checked here.
        return StringUtils.isNotEmpty(userId);
    }
}
