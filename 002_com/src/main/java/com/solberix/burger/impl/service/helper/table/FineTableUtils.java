/*
 * Static helpers for business tables. They look up tables by name with or without an authority
 * check, reserve unique table names under a shared lock, and build DB or server table objects from
 * add-table requests. They also check add permissions and push adds, updates and saves through the
 * table cell. Each write calls the table cell, then runs UpdateCell.dispatch().check() and fires
 * listener events only when the result reports success, and queues the updated names for validity
 * checks. A name reserved by getDefaultName stays occupied in TableNameOccupyStorage until
 * deleteNewTableName removes it.
 */
package com.solberix.burger.impl.service.helper.table;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableItemRequestBean;
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableRequestBean;
import com.solberix.burger.api.request.configuration.table.TableSessionBean;
import com.solberix.burger.api.service.FineTableLockService;
import com.solberix.burger.impl.helper.BeanToTableVisitor;
import com.solberix.burger.impl.helper.table.FineFieldContainsFilter;
import com.solberix.burger.impl.service.helper.BeanToVOConverter;
import com.solberix.burger.impl.service.helper.BusinessTableToBusinessTablePerViewBeanVisitor;
import com.solberix.burger.impl.service.status.TableNameOccupyStorage;
import com.solberix.common.api.cell.IdentityCells;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.notify.TableNotifyManager;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.api.vo.table.TableAddResultDTO;
import com.solberix.common.api.vo.table.TableChangeDTO;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.valid.ValidTableQueueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageNoAuthException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.exception.platform.FineUnknownUserException;
import com.solberix.common.exception.platform.FineUserExecuteException;
import com.solberix.common.impl.authority.AuthFilterUtils;
import com.solberix.dashboard.api.service.FineReportAuthService;
import com.solberix.extension.listen.TableChangeListener;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.lock.FineLockFactory;
import com.solberix.update.api.UpdateCell;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.stream.Collectors;

public class FineTableUtils {

    /**
     * Fetched by a fixed key on every use. getDefaultName calls this separately to lock and to
     * unlock, so both calls must resolve to the same lock for that key.
     */
    private static Lock getTableNameLock() {
        return FineLockFactory.INSTANCE.getLock("getNewTableNameLock");
    }

    /**
     * Returns the table with the given name, without authority check.
     *
     * @param tableName name of the table
     * @return the business table
     * @throws FineEngineException if the table is absent
     */
    public static FineBusinessTable getTableByName(String tableName) throws FineEngineException {
        TableCell tableService = SpiderCellCreator.getCellProvider().tableCell();
        // The existence check runs first. A name that exists but whose lookup returns an empty
        // Optional falls through to the same absent exception.
        if (tableService.isTableExist(tableName)) {
            Optional<FineBusinessTable> singleTableWithoutAuth = tableService.getSingleTableWithoutAuth(tableName);
            if (singleTableWithoutAuth.isPresent()) {
                return singleTableWithoutAuth.get();
            }
        }
        throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
    }

    public static FineBusinessTable getTableByNameWithoutFields(String tableName) throws FineEngineException {
        // Same lookup as getTableByName, but the table comes back without its fields. An existing
        // name with an empty lookup result still throws FineTableAbsentException.
        TableCell tableService = SpiderCellCreator.getCellProvider().tableCell();
        if (tableService.isTableExist(tableName)) {
            Optional<FineBusinessTable> businessTable = tableService.getSingleTableWithoutFieldsWithoutAuth(tableName);
            if (businessTable.isPresent()) {
                return businessTable.get();
            }
        }
        throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
    }

    public static FineBusinessTable getTableByNameWithAuth(String tableName, UserAuthority authorityUser) throws FineEngineException {
        TableCell tableService = SpiderCellCreator.getCellProvider().tableCell();
        if (tableService.isTableExist(tableName)) {
            // The lookup is filtered by the user's authority, so a table the user cannot see also
            // ends in FineTableAbsentException, just like a missing table.
            Optional<FineBusinessTable> singleTable = tableService.getSingleTable(tableName, authorityUser);
            if (singleTable.isPresent()) {
                return singleTable.get();
            }
        }
        throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
    }

    /**
     * Get non duplicated string of table name.
     *
     * @param defaultName is the name fo default
     * @return is the non duplicate name of the table.
     */
    public static String getDefaultName(String defaultName) {
        try {
            getTableNameLock().lock();
            // The suffix is always appended to the base name, never stacked. If "Sales" and
            // "Sales1" are taken, the loop tries "Sales1" and then "Sales2", and returns "Sales2".
            int i = 1;
            String tempName = defaultName;
            try {
                while (isTableNameUsed(tempName)) {
                    tempName = defaultName + i;
                    i++;
                }
                // The name is reserved while the lock is still held. Two concurrent callers
                // therefore cannot both receive the same free name before either table is saved.
                TableNameOccupyStorage.INSTANCE.addOccupiedNames(tempName);
            } catch (FineEngineException e) {
                // If a name check throws, the candidate reached so far is returned without being
                // reserved.
                FineLoggerFactory.getLogger().error("get default name error", e);
            }
            return tempName;
        } finally {
            getTableNameLock().unlock();
        }
    }

    private static boolean isExistTableName(String tempName) {
        // A name counts as taken if it is used either as a table name or as a transfer name.
        return IdentityCells.isTableNameExist(tempName) || IdentityCells.isTransNameExist(tempName);
    }

    private static boolean isTableNameUsed(String tempName) throws FineEngineException {
        // In-memory reservations are checked first, then names already stored.
        return TableNameOccupyStorage.INSTANCE.isNameOccupied(tempName) || isExistTableName(tempName);
    }


    public static void deleteNewTableName(String tempName) {
        // Releases a reservation made by getDefaultName. triggerTableStatus calls this after a
        // successful save.
        TableNameOccupyStorage.INSTANCE.deleteOccupiedNames(tempName);
    }

    public static BusinessTableBean convert2BusinessTableBean(FineBusinessTable businessTable) throws Exception {
        // Converts the table into the per-view bean through a visitor built with the package cell.
        return businessTable.accept(new BusinessTableToBusinessTablePerViewBeanVisitor(SpiderCellCreator.getCellProvider().packageCell()));
    }

    public static boolean checkReportAuthority(ReportIndex reportIndex, String currentUserId, FineReportAuthService bean) {
        String createBy = reportIndex.getCreateBy();
        // Access is granted, in order, to the report's creator, to anyone when the public link is
        // shared, and otherwise only if the service reports the report as shared to this user.
        if (CompareUtils.isEqual(createBy, currentUserId)) {
            return true;
        }
        ReportPublicLink publicLink = reportIndex.getPublicLink();
        if (publicLink.isShared()) {
            return true;
        }

        return bean.isShareToMeReport(reportIndex.getId(), currentUserId);

    }

    public static boolean hasAuthority(String tableName) {
        try {
            // The table is loaded without an authority check. The method returns true as soon as
            // any field id of the table appears in the row-authority filters. It returns false
            // when none match, when the filter-field set is null, or when the lookup fails; a
            // failure is logged.
            FineBusinessTable checkTable = getTableByName(tableName);
            List<String> fields = checkTable.getFields().stream().map(FineBusinessField::getId).collect(Collectors.toList());
            Set<String> rowAuthorityFilterFields = AuthFilterUtils.getFineFieldIdsInAuthFilters(SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getContext().allRowFilters());
            if (rowAuthorityFilterFields != null) {
                for (String field : fields) {
                    if (rowAuthorityFilterFields.contains(field)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * create FineBusinessTable list by db new add table info
     *
     * @param bean   request holding the tables to add
     * @param userId id of the creating user
     * @return the created business tables
     */
    public static FineBusinessTable[] createBusinessTablesFromDBNewAddTableInfo(DataBaseAddTableRequestBean bean, String userId) {
        List<DataBaseAddTableItemRequestBean> items = bean.getTables();
        // The result array has one table per request item, in the same order as the items.
        FineBusinessTable[] businessTables = new FineBusinessTable[items.size()];
        for (int i = 0; i < businessTables.length; i++) {
            DataBaseAddTableItemRequestBean item = items.get(i);
            FineBusinessTable table = createBusinessTableByItem(item, userId);
            businessTables[i] = table;
        }
        return businessTables;
    }

    private static FineBusinessTable createBusinessTableByItem(DataBaseAddTableItemRequestBean item, String userId) {
        // This fixed connection name selects a server table. Every other connection produces a DB
        // table.
        if (CompareUtils.isEqual(item.getConnectionName(), "__FR_BI_SERVER_SQL__")) {

            return createServerTableBean(item, userId);
        } else {
            return createDBBusinessTable(item, userId);
        }
    }


    private static FineBusinessTable createDBBusinessTable(DataBaseAddTableItemRequestBean item, String userId) {
        FineDBBusinessTable table = new FineDBBusinessTable();
        table.setConnectionName(item.getConnectionName());
        table.setTableName(item.getDbTableName());
        table.setCreateByWithId(userId);

        // Id and name are the same string. For connection "mysql" and table "orders", id and name
        // become "mysql_orders_S" and the transfer name becomes "mysql_orders".
        String tableName = getTableNameWithConnection(item);
        table.setId(tableName);
        table.setName(tableName);
        table.setTransferName(getTableNameWithConnectionWithoutEngineName(item));

        return table;
    }

    private static FineBusinessTable createServerTableBean(DataBaseAddTableItemRequestBean item, String createBy) {
        FineServerBusinessTable table = new FineServerBusinessTable();
        table.setSourceName(item.getDbTableName());

        // The server table name comes from ServerTableNameHelper, which is given the
        // connection-based naming as a function. The transfer name still uses the plain
        // connection-plus-table form.
        String tableName = ServerTableNameHelper.createServerTableName(item, FineTableUtils::getTableNameWithConnection);
        table.setId(tableName);
        table.setName(tableName);
        table.setCreateByWithId(createBy);
        table.setParamSetting(item.getParamSetting());
        table.setTransferName(getTableNameWithConnectionWithoutEngineName(item));

        return table;
    }

    private static String getTableNameWithConnection(DataBaseAddTableItemRequestBean itemBean) {
        return StringUtils.join("_", itemBean.getConnectionName(), itemBean.getDbTableName(), "S");
    }

    private static String getTableNameWithConnectionWithoutEngineName(DataBaseAddTableItemRequestBean itemBean) {
        return StringUtils.join("_", itemBean.getConnectionName(), itemBean.getDbTableName());
    }

    public static boolean updateBusinessTable(TableCell tableCell, UserAuthority authorityUser, FineBusinessTable... tables) throws FineEngineException {
        // An empty array skips all work and reports success.
        if (CollectionUtils.isNotEmptyArray(tables)) {
            TableChangeResultDTO dto = updateTables(tableCell, authorityUser, tables);
            // Listener events fire only on success. The change notification and the validity-queue
            // update below run whether or not the update succeeded.
            triggerUpdateEvent(dto);
            List<TableChangeDTO> tableChangeDTOS = dto.getTableChangeDTOs();
            FineLoggerFactory.getLogger().info("notify update table {}", tableChangeDTOS);
            TableNotifyManager.INSTANCE.tableNotify(tableChangeDTOS.stream().map(BeanToVOConverter::createNotifyBean).collect(Collectors.toList()));
            SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<>(dto.getTableNamesUpdated())));
            return dto.isSuccess();
        }
        return true;
    }

    private static void triggerUpdateEvent(TableChangeResultDTO tableChangeResultDTO) {
        if (tableChangeResultDTO.isSuccess()) {
            TableChangeListener.afterUpdateEvent(tableChangeResultDTO.getTableNamesUpdated());
        }
    }

    private static TableChangeResultDTO updateTables(TableCell tableCell, UserAuthority authorityUser, FineBusinessTable[] tables) throws FineEngineException {
        try {
            return tableCell.updateTables(Arrays.asList(tables), authorityUser);
        } finally {
            // In a finally block, so the dispatch check runs even when updateTables throws.
            UpdateCell.dispatch().check();
        }
    }

    public static TableAddResultDTO addNewTable(TableCell tableManager, String packageId, UserAuthority authorityUser, FineBusinessTable... table)
            throws FineEngineException {
        // Permission is checked before emptiness. An unauthorised caller passing no tables gets
        // FinePackageNoAuthException; an authorised caller passing no tables gets
        // FineTableAbsentException.
        if (isAddTableAllowed(packageId, authorityUser, table)) {
            if (table.length > 0) {
                // Names are made unique in place before adding. All tables then go under the
                // single packageId key.
                resetDuplicateName(table);
                List<FineBusinessTable> tables = Arrays.asList(table);
                Map<String, List<FineBusinessTable>> addTables = new HashMap<>();
                addTables.put(packageId, tables);
                TableChangeResultDTO dto = addTables(tableManager, authorityUser, addTables);
                triggerAddEvent(dto);
                // The validity queue is updated regardless of success. Unlike updateBusinessTable,
                // this path sends no table change notification.
                SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<>(dto.getTableNamesUpdated())));
                return dto.getTableAddResult();
            } else {
                throw new FineTableAbsentException("add tables is empty!");
            }
        } else {
            throw new FinePackageNoAuthException("no auth to add table!");
        }
    }

    private static TableChangeResultDTO addTables(TableCell tableManager, UserAuthority authorityUser, Map<String, List<FineBusinessTable>> addTables) throws FineEngineException {
        try {
            return tableManager.addTables(addTables, authorityUser);
        } finally {
            // In a finally block, so the dispatch check runs even when addTables throws.
            UpdateCell.dispatch().check();
        }
    }

    private static void triggerAddEvent(TableChangeResultDTO tableChangeResultDTO) {
        if (tableChangeResultDTO.isSuccess()) {
            TableChangeListener.afterAddEvent(tableChangeResultDTO.getTableNamesUpdated());
        }
    }

    public static void resetDuplicateName(FineBusinessTable[] tables) {
        // Both name sets are fetched once and grow as each table is renamed, so two tables with
        // the same name in one batch also end up distinct.
        Set<String> usedTableNames = getAllTableNames();
        Set<String> usedTransTableNames = getAllTransNameUsed();
        renameDuplicateName(tables, usedTableNames);
        // Transfer names are handled after table names. A table with an empty transfer name
        // therefore falls back to its already-renamed name.
        renameDuplicateTransName(tables, usedTransTableNames);
    }

    private static Set<String> getAllTableNames() {
        return IdentityCells.tableNames();
    }

    private static Set<String> getAllTransNameUsed() {
        return IdentityCells.tableTransferName();
    }

    private static void renameDuplicateTransName(FineBusinessTable[] tables, Set<String> usedTransferNames) {
        for (int i = 0; i < tables.length; i++) {
            FineBusinessTable table = tables[i];
            // The suffix restarts at 1 for each table. If "orders" and "orders1" are both used,
            // the transfer name becomes "orders2".
            int nameSuffix = 1;
            String currentTransName = table.getTransferName();
            // An empty transfer name falls back to the table name before the duplicate check.
            if (StringUtils.isEmpty(currentTransName)) {
                currentTransName = table.getName();
            }
            String baseTransName = currentTransName;
            while (usedTransferNames.contains(currentTransName)) {
                currentTransName = baseTransName + (nameSuffix++);
            }
            table.setTransferName(currentTransName);
            usedTransferNames.add(currentTransName);
        }
    }

    private static void renameDuplicateName(FineBusinessTable[] tables, Set<String> usedTableNames) {
        for (int i = 0; i < tables.length; i++) {
            FineBusinessTable table = tables[i];
            int nameSuffix = 1;
            String currentTableName = table.getName();
            while (usedTableNames.contains(currentTableName)) {
                // The suffix is always appended to the original name. Id is set together with name
                // so the two stay equal after renaming.
                currentTableName = table.getName() + (nameSuffix++);
            }
            table.setId(currentTableName);
            table.setName(currentTableName);
            usedTableNames.add(currentTableName);
        }
    }

    public static boolean isAddTableAllowed(String packageId, UserAuthority authorityUser, FineBusinessTable... tables)
            throws FineUnknownUserException, FineUserExecuteException {
        // Returns false when the user cannot manage the package.
        if (!authorityUser.isGroupPackManageable(GroupPackNode.pack(packageId))) {
            return false;
        } else {
            UserInfo userInfo = authorityUser.getUser().getInfo();
            boolean allowBIDataAnalysisUserDecision = true;
            for (FineBusinessTable t : tables) {
                // For a BI data-analysis user, any table that is neither an Excel table nor an
                // analysis table makes the whole batch disallowed. Other users may add any table
                // type.
                if (!(t instanceof FineExcelBusinessTable) && !(t instanceof FineAnalysisTable) && userInfo.isBIDataAnalysisUser()) {
                    allowBIDataAnalysisUserDecision = false;
                    break;
                }
            }
            return allowBIDataAnalysisUserDecision;
        }
    }


    public static FineRespond triggerTableStatus(BusinessTableBean tableBean, UserAuthority authorityUser, FineTableLockService tableLockService) throws Exception {
        try {
            BeanToTableVisitor visitor = new BeanToTableVisitor();
            // The bean is turned back into a table by a visitor before saving.
            FineBusinessTable businessTable = tableBean.accept(visitor);

            // The boolean result of the save is ignored. The method returns success whenever no
            // exception is thrown.
            triggerTableStatus(businessTable, authorityUser);
            //释放该表名的占用
            FineTableUtils.deleteNewTableName(tableBean.getName());
        } finally {
            // The table lock is released in finally, even if the save throws; the name reservation
            // above is only released when the save completes.
            TableSessionBean sessionBean = new TableSessionBean();
            sessionBean.setName(tableBean.getName());
            // The lock is released under the current user's name, which is expected to match the
            // name the lock was taken under.
            sessionBean.setLockBy(authorityUser.getUser().getInfo().getUserName());
            tableLockService.unlockTable(sessionBean);
        }
        return FineRespond.success(new ArrayList<>());
    }

    /**
     * 保存数据表配置
     */
    public static boolean triggerTableStatus(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException {
        TableCell tableService = SpiderCellCreator.getCellProvider().tableCell();
        // Only on success do the dispatch check, change notification and validity-queue update
        // run. On failure, false is returned with no further action.
        TableChangeResultDTO dto = tableService.triggerTableStatus(table, authorityUser);
        if (dto.isSuccess()) {
            UpdateCell.dispatch().check();
            List<TableChangeDTO> tableChangeDTOS = dto.getTableChangeDTOs();
            FineLoggerFactory.getLogger().info("notify save table {}", tableChangeDTOS);
            TableNotifyManager.INSTANCE.tableNotify(tableChangeDTOS.stream().map(BeanToVOConverter::createNotifyBean).collect(Collectors.toList()));
            SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<>(dto.getTableNamesUpdated())));
        }
        return dto.isSuccess();
    }

    public static boolean getTableDataAnalysisStatus(UserInfo userInfo, String packageId, PackageCell packageService) throws FineEngineException {
        // True when the package is an analysis package or when the user is a BI data-analysis
        // user.
        return packageService.isAnalysisPackage(packageId) || userInfo.isBIDataAnalysisUser();
    }

    public static List<FineBusinessField> getFieldsByKeyword(List<FineBusinessField> originFields, String keyword) {
        // Delegates to FineFieldContainsFilter, built with the given keyword, and returns its
        // result for the original list.
        FineFieldContainsFilter filter = new FineFieldContainsFilter(keyword);
        return filter.getFilterResult(originFields);
    }
}
