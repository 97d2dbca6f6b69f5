/*
 * Contract for listing database connections, their tables and procedures, and server data sets.
 * ProviderFactory holds its default.
 */
package com.solberix.common.api.provider;

import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionPreviewBean;
import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionTableBean;

import java.util.List;

/**
 * The database connections and server data sets of the platform.
 */
public interface DatabaseConnectionProvider {

    /**
     * The connections shown to the given user.
     */
    List<DataBaseConnectionPreviewBean> getAllConnections(String userId);

    /**
     * Tables and procedures of one schema of a named connection.
     */
    List<DataBaseConnectionTableBean> getConnectionTableProcedures(String connectionName, String schema);

    List<DataBaseConnectionTableBean> getServerDataSets();

    /**
     * Whether the user may use server data sets at all.
     */
    boolean isServerDataSetAccessible(String userId);
}
