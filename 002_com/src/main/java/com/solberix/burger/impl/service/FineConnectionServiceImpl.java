/*
 * Builds table listings for database connections and server data sets, and marks each entry that
 * is already configured as a business table. For a connection, tables come from the connection
 * provider and, for a Hive connection with an empty schema, entries that carry a schema are
 * dropped. Configured tables of the matching kind are then collected through visitors, and each
 * listed entry is copied and matched against them by source name. A match makes the copy selected
 * and gives it a transfer name and group path. Server data sets take the same matching path, but
 * are compared with configured server tables.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionInfoBean;
import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionPreviewBean;
import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionTableBean;
import com.solberix.burger.api.service.FineConnectionService;
import com.solberix.burger.impl.service.helper.group.DefaultGroupPathNamesProvider;
import com.solberix.burger.impl.service.helper.group.GroupPathNamesCacheProvider;
import com.solberix.burger.impl.service.helper.group.GroupPathNamesProvider;
import com.solberix.burger.impl.service.helper.table.ServerTablesProviderHelper;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.helper.SearchNameSortUtils;
import com.solberix.common.api.provider.DatabaseConnectionProvider;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineBusinessTableVisitor;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineOldETLTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.jodd.util.StringUtil;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class FineConnectionServiceImpl implements FineConnectionService {


    /**
     * True only when the driver string equals the Hive JDBC driver class name exactly and the
     * connection schema is empty; a Hive connection with schema "default", or any non-Hive
     * connection, returns false and its table list is not filtered.
     */
    private static boolean needCheckHiveEmptySchema(DataBaseConnectionPreviewBean connectionInfo) {
        return CompareUtils.isEqual("org.apache.hive.jdbc.HiveDriver", connectionInfo.getDriver()) && StringUtils.isEmpty(connectionInfo.getSchema());
    }

    /**
     * 获取数据库连接提供者
     */
    private DatabaseConnectionProvider getProvider() {
        return ProviderFactory.INSTANCE.getDatabaseConnectionProvider();
    }

    private PackageCell getPackageManager() throws FineUnknownEngineException {
        return SpiderCellCreator.getCellProvider().packageCell();
    }

    private TableCell getTableManager() throws FineUnknownEngineException {
        return SpiderCellCreator.getCellProvider().tableCell();
    }

    @Override
    public DataBaseConnectionInfoBean getConnectionInfo(String userId) {
        // The provider is fetched again from the factory singleton for each call, so the
        // connection list and the access flag come from two separate provider calls.
        List<DataBaseConnectionPreviewBean> allConnections = getProvider().getAllConnections(userId);
        boolean serverDataSetAccessible = getProvider().isServerDataSetAccessible(userId);
        return DataBaseConnectionInfoBean.create(allConnections, serverDataSetAccessible);
    }


    /**
     * 根据连接名获取连接下所有表
     */
    @Override
    public List<DataBaseConnectionTableBean> getTablesByConnectionName(String userId, String connectionName) throws FineEngineException {
        List<DataBaseConnectionTableBean> connectionTables = new ArrayList<>();
        List<DataBaseConnectionPreviewBean> allConnections = getProvider().getAllConnections(userId);
        // Every connection whose name equals the requested one adds its tables, so an unknown name
        // gives an empty list and two connections sharing a name add both table sets.
        for (DataBaseConnectionPreviewBean connection : allConnections) {
            if (CompareUtils.isEqual(connection.getConnectionName(), connectionName)) {
                List<DataBaseConnectionTableBean> tableProcedures = getProvider().getConnectionTableProcedures(connection.getConnectionName(), connection.getSchema());
                //仅对schema为空的hive连接过滤掉带schema的表
                List<DataBaseConnectionTableBean> filterTableProcedures = filterTableProcedures(tableProcedures, connection);
                // Configured tables are gathered again for each matching connection, by scanning
                // all configured tables each time.
                List<FineBusinessTable> usedTables = getUsedTablesByConnectionName(connection.getConnectionName());
                connectionTables.addAll(getTablesInConnection(filterTableProcedures, usedTables, userId));
            }
        }
        // The tables of all matching connections are merged before sorting, so the order is by
        // table name and not grouped by connection.
        return SearchNameSortUtils.getSortedResult(connectionTables, DataBaseConnectionTableBean::getTableName);
    }

    /**
     * 只返回已配置的、属于该连接的数据库表
     */
    private List<FineBusinessTable> getUsedTablesByConnectionName(String connectionName) throws FineEngineException {
        List<FineBusinessTable> tables = new ArrayList<>();
        for (FineBusinessTable table : getAllTablesWithoutAuthAndFields()) {
            try {
                // Only the database-table visit is overridden, so every other table type falls
                // through to the base visitor's null and is not added.
                table.accept(new VoidFineBusinessTableVisitor<Void>() {
                    @Override
                    public Void visit(FineDBBusinessTable table) {
                        if (CompareUtils.isEqual(table.getConnectionName(), connectionName)) {
                            CollectionUtils.putIfNotNull(tables, table);
                        }
                        return null;
                    }

                });
            } catch (Exception e) {

            }
        }
        return tables;
    }

    private List<DataBaseConnectionTableBean> filterTableProcedures(List<DataBaseConnectionTableBean> tableProcedures, DataBaseConnectionPreviewBean connectionInfo) {
        if (needCheckHiveEmptySchema(connectionInfo)) {
            // Keeps only the entries whose own schema is empty; for example, entries with schemas
            // "a" and "" leave only the "" entry.
            return tableProcedures.stream().filter(procedure -> StringUtils.isEmpty(procedure.getSchema())).collect(Collectors.toList());
        }
        return tableProcedures;
    }


    /**
     * 获取服务器数据集表
     */
    @Override
    public List<DataBaseConnectionTableBean> getServerSQLTablesByConnectionName(String userId) throws FineEngineException {
        List<DataBaseConnectionTableBean> serverDataSets = getProvider().getServerDataSets();
        // Server data sets are matched only against configured server tables, not against database
        // tables of any connection.
        List<FineBusinessTable> usedTables = getUsedServerDataSets();
        List<DataBaseConnectionTableBean> tablesInConnection = getTablesInConnection(serverDataSets, usedTables, userId);
        // The matched list is handed with the user id to the helper, which produces the final
        // result.
        return ServerTablesProviderHelper.getServerTableNames(userId, tablesInConnection);
    }

    private List<FineBusinessTable> getUsedServerDataSets() throws FineEngineException {
        List<FineBusinessTable> tables = new ArrayList<>();
        for (FineBusinessTable table : getAllTablesWithoutAuthAndFields()) {
            try {
                table.accept(new VoidFineBusinessTableVisitor<Void>() {
                    @Override
                    public Void visit(FineServerBusinessTable table) {
                        CollectionUtils.putIfNotNull(tables, table);
                        return null;
                    }
                });
            } catch (Exception e) {
            }
        }
        return tables;
    }

    private List<FineBusinessTable> getAllTablesWithoutAuthAndFields() throws FineEngineException {
        // Reads every configured table without field data and without a permission check; both
        // scans for configured tables start here.
        return getTableManager().getAllTablesWithoutFieldWithoutAuth();
    }

    private List<DataBaseConnectionTableBean> getTablesInConnection(List<DataBaseConnectionTableBean> tableInConnection, List<FineBusinessTable> usedTables, String userId) {
        List<DataBaseConnectionTableBean> connectionTables = new ArrayList<>();
        // One caching provider is built per call and shared across the loop, so group paths
        // already fetched for this user are reused for later matches.
        GroupPathNamesProvider groupPathNamesProvider = new GroupPathNamesCacheProvider(new DefaultGroupPathNamesProvider(userId));
        for (DataBaseConnectionTableBean tableBean : tableInConnection) {
            // Flags are set on the bean returned by clone(), and that bean is what goes into the
            // result.
            DataBaseConnectionTableBean newBean = tableBean.clone();
            String tableName = getUsedTableName(newBean.getTableName(), usedTables);
            // An empty name means no configured table matched, which is the not-found value
            // returned by getUsedTableName.
            if (StringUtil.isNotEmpty(tableName)) {
                try {
                    // The entry is marked selected before the lookups, so if a lookup throws it
                    // stays selected and is still added, possibly without a transfer name or
                    // position, with the error logged only at debug level.
                    newBean.setSelected(true);
                    // The transfer name is set only when the optional result is present; otherwise
                    // the copy keeps whatever the clone carried.
                    getTableManager().getTransferNameWithoutAuth(tableName).ifPresent(newBean::setTransferName);
                    newBean.setPosition(groupPathNamesProvider.getPathNamesByTableName(tableName));
                } catch (FineEngineException e) {
                    FineLoggerFactory.getLogger().debug("table config error, table name : {}", tableName);
                }
            } else {
                newBean.setSelected(false);
            }
            connectionTables.add(newBean);
        }
        return connectionTables;
    }

    /**
     * Scans linearly and the first match wins; it returns the configured table's own name, not the
     * source name, so a database table with table name "orders" configured as "Orders Sales"
     * yields "Orders Sales".
     */
    private String getUsedTableName(String tableName, List<FineBusinessTable> tables) {
        for (FineBusinessTable businessTable : tables) {
            // Stays empty when the visitor throws; table types the visitor does not override
            // return null.
            String tableNameInConn = "";
            try {
                tableNameInConn = businessTable.accept(new VoidFineBusinessTableVisitor<String>() {
                    @Override
                    public String visit(FineDBBusinessTable table) {
                        return table.getTableName();
                    }

                    @Override
                    public String visit(FineServerBusinessTable table) {
                        // Server tables are matched on their source name, while database tables
                        // use their table name.
                        return table.getSourceName();
                    }
                });
            } catch (Exception ignored) {

            }
            if (CompareUtils.isEqual(tableName, tableNameInConn)) {
                return businessTable.getName();
            }
        }
        return "";
    }

    /**
     * 对所有表类型默认返回null的访问者，子类只覆盖关心的类型
     */
    private static class VoidFineBusinessTableVisitor<T> implements FineBusinessTableVisitor<T> {
        @Override
        public T visit(FineDBBusinessTable table) {
            return null;
        }

        @Override
        public T visit(FineAnalysisTable table) {
            return null;
        }

        @Override
        public T visit(FineSQLBusinessTable table) {
            return null;
        }

        @Override
        public T visit(FineServerBusinessTable table) {
            return null;
        }

        @Override
        public T visit(FineExcelBusinessTable table) {
            return null;
        }

        @Override
        public T visit(FineOldETLTable fineOldETLTable) {
            return null;
        }
    }
}
