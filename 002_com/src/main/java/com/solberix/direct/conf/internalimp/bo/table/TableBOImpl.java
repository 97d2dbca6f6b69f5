/*
 * Business object for a single table configuration, keyed by a table id, that reads and writes
 * through the common session manager taken from the session config bundle. The table's EntryInfo
 * is either passed in at construction or looked up lazily from the entry info session and cached.
 * Each mutating operation first tries a shared lock from BOLocksHelper, waiting up to 30 of the
 * default lock time unit, and returns false if it cannot get it. It then updates several sessions
 * in sequence: entry info, package membership, the reverse table-to-package index, transfer names,
 * valid status, relations, fields and analysis marks. addTo and update write the cached EntryInfo
 * as it stands, so they need an instance built from an EntryInfo.
 */
package com.solberix.direct.conf.internalimp.bo.table;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.cell.IdentityCells;
import com.solberix.direct.conf.constant.DirectLockConstant;
import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.exception.TableConfigAbsentException;
import com.solberix.direct.conf.exception.TableConfigDuplicateException;
import com.solberix.direct.conf.exception.UnSupportOperateException;
import com.solberix.direct.conf.helper.EntryInfoBasicDriverFactoryFD;
import com.solberix.direct.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.direct.conf.internalimp.config.CommonConfSessionManager;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.internalimp.lock.BOLocksHelper;
import com.solberix.direct.conf.structure.bo.ConfigBundle;
import com.solberix.direct.conf.structure.bo.SessionConfigBundle;
import com.solberix.direct.conf.structure.bo.field.TableFieldsBO;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.path.TablePathsBO;
import com.solberix.direct.conf.structure.bo.relation.TableRelationsBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.spider.common.api.datasource.EntryInfoBasicDriver;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * tableId is fixed at construction and never null, while entryInfo may stay null until a lookup
 * finds the stored entry.
 */
public class TableBOImpl implements TableBO {
    /**
     * Fallback returned by getConfigUpdateTime when no entry info exists for the table.
     */
    public static final long EMPTY_LONG_VALUE = 0;
    private final String tableId;
    /**
     * Either the caller-supplied data to be written by addTo, update and
     * updateFieldTransferNameOfTable, or the stored entry cached by getEntryInfo.
     */
    private EntryInfo entryInfo;
    /**
     * Gateway to every session this class reads or writes; taken from the bundle's ManagerBundle
     * at construction.
     */
    private CommonConfSessionManager common;
    private ConfigBundle configBundle;

    /**
     * Id-only construction leaves entryInfo null, so reads trigger a lookup, while addTo and
     * update throw because they have no data to write.
     */
    public TableBOImpl(String tableId, SessionConfigBundle configBundle) {
        if (tableId == null) {
            throw new IllegalArgumentException("tableId can not be null");
        }
        this.tableId = tableId;
        this.configBundle = configBundle;
        ManagerBundle managerBundle = configBundle.getManagerBundle();
        common = managerBundle.getCommon();
    }

    /**
     * Use this form when adding or updating a table: the supplied entry becomes the data that
     * addTo and update persist, and its id becomes tableId.
     */
    public TableBOImpl(EntryInfo entryInfo, SessionConfigBundle configBundle) {
        if (entryInfo == null || entryInfo.getId() == null) {
            throw new IllegalArgumentException("tableId can not be null");
        }
        this.entryInfo = entryInfo;
        this.tableId = entryInfo.getId();
        this.configBundle = configBundle;
        ManagerBundle managerBundle = configBundle.getManagerBundle();
        common = managerBundle.getCommon();
    }

    @Override
    public Optional<EntryInfo> getEntryInfo() {
        // The lookup result is cached; if find returns null the field stays null, so every later
        // call repeats the lookup.
        if (NullUtils.isNull(entryInfo)) {
            entryInfo = common.getEntryInfoSession().find(tableId);
        }
        return Optional.ofNullable(entryInfo);
    }

    @Override
    public Optional<EntryInfo> getEditedDBBasicEntryInfo() {
        Optional<EntryInfo> entryInfo = getEntryInfo();
        if (entryInfo.isPresent()) {
            // Replaces the entry with its innermost non-CONF_ANALYSIS entry; entries of any other
            // type come back unchanged.
            return entryInfo.map(this::getBasicEntryInfo);
        }
        return entryInfo;
    }

    /**
     * Recursively unwraps CONF_ANALYSIS entries through their child entry, e.g. CONF_ANALYSIS
     * wrapping CONF_ANALYSIS wrapping a database entry yields the database entry. The cast relies
     * on every CONF_ANALYSIS-typed entry being a ConfAnalysisEntryInfo.
     */
    private EntryInfo getBasicEntryInfo(EntryInfo entryInfo) {
        if (entryInfo.getType() == DefaultDriverTypes.CONF_ANALYSIS) {
            return getBasicEntryInfo(((ConfAnalysisEntryInfo) entryInfo).getChildEntryInfo());
        }
        return entryInfo;
    }

    @Override
    public Optional<EntryInfo> getEntryInfoForAnalysis() {
        return getEntryInfo();
    }

    @Override
    public boolean isAnalysisDataProcessTable() {
        // True only for ANALYSIS or EXCEL entries whose data-analysis flag is off; absent entries
        // and other types give false, as they also do in isAnalysisDataAnalysisTable.
        Optional<EntryInfo> entryInfo = getEntryInfo();
        if (!entryInfo.isPresent()) {
            return false;
        }
        if (isAnalysisTable(entryInfo)) {
            DefaultAnalysisEntryInfo analysisEntryInfo = (DefaultAnalysisEntryInfo) entryInfo.get();
            return !analysisEntryInfo.isDataAnalysis();
        } else if (isExcelTable(entryInfo)) {
            ExcelEntryInfo excelEntryInfo = (ExcelEntryInfo) entryInfo.get();
            return !excelEntryInfo.isDataAnalysis();
        }
        return false;
    }

    /**
     * Resolves a clash between this table's transfer name and the existing ones by appending a
     * growing number. For example, if "sales" and "sales1" are taken, the loop tests "sales1",
     * then "sales2", and keeps "sales2". The adjusted escape map is written back onto the passed
     * entry.
     */
    private void checkRepeatTransName(EntryInfo entryInfo) {
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        //去除等于空的情况
        if (escapeMap != null && escapeMap.containsKey(entryInfo.getId())) {
            String transferName = escapeMap.get(entryInfo.getId());
            Set<String> tableNameSet = IdentityCells.tableTransferName();
            int count = 1;
            String rename = transferName;
            while (tableNameSet.contains(rename)) {
                rename = transferName + count;
                count++;
            }
            entryInfo.setEscapeMap(TransferNameUtils.updateTransferName(entryInfo, rename));
        }
    }

    /**
     * Rejects an alias already used by another table with an unchecked exception, unlike the
     * checked TableConfigDuplicateException that addTo throws for a duplicate id.
     */
    private void checkTableNameDuplicate(EntryInfo entryInfo) {
        String name = entryInfo.getAlias();
        if (IdentityCells.tableNames().contains(name)) {
            throw new IllegalArgumentException("duplicate name " + name);
        }
    }

    @Override
    public boolean isAnalysisDataAnalysisTable() {
        Optional<EntryInfo> entryInfo = getEntryInfo();
        if (!entryInfo.isPresent()) {
            return false;
        }
        if (isAnalysisTable(entryInfo)) {
            DefaultAnalysisEntryInfo analysisEntryInfo = (DefaultAnalysisEntryInfo) entryInfo.get();
            return analysisEntryInfo.isDataAnalysis();
        } else if (isExcelTable(entryInfo)) {
            ExcelEntryInfo excelEntryInfo = (ExcelEntryInfo) entryInfo.get();
            return excelEntryInfo.isDataAnalysis();
        }
        return false;
    }

    private boolean isExcelTable(Optional<EntryInfo> entryInfo) {
        return entryInfo.filter(info -> CompareUtils.isEqual(info.getType(), DefaultDriverTypes.EXCEL)).isPresent();
    }

    @Override
    public Optional<DriverType> getTableType() throws TableConfigAbsentException {
        Optional<EntryInfo> entryInfo = getEntryInfo();
        if (entryInfo.isPresent()) {
            return Optional.ofNullable(entryInfo.get().getType());
        } else {
            throw new TableConfigAbsentException("Table config is absent" + tableId);
        }
    }

    @Override
    public String getCreatorId() {
        // Returns the entry's creator name, or an empty string when no entry exists.
        Optional<EntryInfo> entryInfo = getEntryInfo();
        if (entryInfo.isPresent()) {
            return entryInfo.get().getCreatorName();
        } else {
            return "";
        }
    }


    @Override
    public boolean isAnalysisAvailable() {
        return true;
    }

    @Override
    public String getTableId() {
        return tableId;
    }

    @Override
    public String getTableName() {
        return getEntryInfo().map(EntryInfo::getAlias).orElse("");
    }

    @Override
    public String getTransferName() {
        // Transfer name comes from TransferNameUtils applied to the entry; an empty string means
        // no entry was found.
        return getEntryInfo().map(TransferNameUtils::getTransferName).orElse("");
    }

    @Override
    public boolean rename(String newName) throws TableConfigAbsentException {
        FineLock tableLock = BOLocksHelper.getTableLock();
        boolean locked = false;
        try {
            locked = tableLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            renameInCommon(newName);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (locked) {
                tableLock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean isConfigExist() {
        return common.getEntryInfoSession().containsEntry(tableId);
    }

    /**
     * Works on the stored entry rather than the cached field, so a cached entryInfo keeps its old
     * transfer name after renaming.
     */
    private void renameInCommon(String newName) throws TableConfigAbsentException {
        EntryInfo entryInfoInConf = common.getEntryInfoSession().find(tableId);
        if (NullUtils.isNull(entryInfoInConf)) {
            throw new TableConfigAbsentException(tableId);
        }
        // The entry's driver supplies a modifier that produces a copy carrying the new transfer
        // name; that copy is saved and registered with the transfer name session.
        EntryInfo modified = EntryInfoBasicDriverFactoryFD.INSTANCE.getDriver(entryInfoInConf).getEntryInfoModifier(entryInfoInConf).updateEntryInfoTransferName(newName).getModified();
        common.getEntryInfoSession().save(modified);
        common.getTransnameSession().add(modified);
    }

    @Override
    public long getConfigUpdateTime() {
        return getEntryInfo().map(EntryInfo::getConfigUpdateTime).orElse(EMPTY_LONG_VALUE);
    }

    /*
     * 判断是不是复杂表(自助建模产生的表)
     */
    @Override
    public boolean isComplexTable() {
        Optional<EntryInfo> entryInfo = getEntryInfo();
        return entryInfo.filter(entryInfo1 -> entryInfo1.getType() == DefaultDriverTypes.ANALYSIS).isPresent();
    }

    @Override
    public Optional<TableBO> getEditedDBBasicBO() {
        Optional<EntryInfo> editedDBBasicEntryInfo = getEditedDBBasicEntryInfo();
        return editedDBBasicEntryInfo.map(ConfManager::table);
    }

    private Optional<String> getPackageId() {
        // Package membership is read from the table-to-package index; a table in no package yields
        // an empty Optional.
        String packageId = common.getPackageTablesSession().getPackageIdByTableId(tableId);
        return Optional.ofNullable(packageId);
    }

    @Override
    public Optional<PackageBO> getPackageBO() {
        PackageBO packageBO = null;
        Optional<String> packageId = getPackageId();
        if (packageId.isPresent()) {
            packageBO = configBundle.pack(packageId.get());
        }
        return Optional.ofNullable(packageBO);
    }

    @Override
    public boolean moveToAnotherPackage(PackageBO packageBO) throws PackageConfigAbsentException, TableConfigAbsentException {
        FineLock ptLock = BOLocksHelper.getPTLock();
        boolean locked = false;
        try {
            locked = ptLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            Optional<EntryInfo> entryInfo = getEntryInfo();
            if (!entryInfo.isPresent()) {
                throw new TableConfigAbsentException("Table config is absent" + tableId);
            }
            Optional<PackageBO> currentPackageBoOpt = getPackageBO();
            if (!currentPackageBoOpt.isPresent()) {
                throw new PackageConfigAbsentException("table " + tableId);
            }
            String currentPackageId = currentPackageBoOpt.get().getPackageId();
            common.getPackageSession().moveTable(tableId, currentPackageId, packageBO.getPackageId());
            common.getPackageTablesSession().putTable(tableId, packageBO.getPackageId());
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (locked) {
                ptLock.unlock();
            }
        }
        return false;
    }

    @Override
    public boolean addTo(PackageBO packageBO) throws TableConfigDuplicateException, PackageConfigAbsentException {
        if (entryInfo == null) {
            throw new IllegalArgumentException("No Table Data To Add");
        }
        FineLock ptLock = BOLocksHelper.getPTLock();
        boolean locked = false;
        try {
            locked = ptLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            if (common.getEntryInfoSession().containsEntry(tableId)) {
                throw new TableConfigDuplicateException("Table Conf already exists" + tableId);
            }
            checkTableNameDuplicate(entryInfo);
            checkRepeatTransName(entryInfo);
            common.getPackageSession().addTableIdInPackage(packageBO.getPackageId(), tableId);
            common.getPackageTablesSession().putTable(tableId, packageBO.getPackageId());
            common.getEntryInfoSession().save(entryInfo);
            common.getTransnameSession().add(entryInfo);
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (locked) {
                ptLock.unlock();
            }
        }
        return false;
    }

    @Override
    public boolean update() throws TableConfigAbsentException {
        if (entryInfo == null) {
            throw new TableConfigAbsentException("No Table Data To Add");
        }
        FineLock tableLock = BOLocksHelper.getTableLock();
        boolean locked = false;
        try {
            locked = tableLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            EntryInfo entryInfoInConf = common.getEntryInfoSession().find(tableId);
            if (NullUtils.isNull(entryInfoInConf)) {
                throw new TableConfigAbsentException("Table config is absent" + tableId);
            }
            common.getEntryInfoSession().update(entryInfo);
            common.getTransnameSession().add(entryInfo);
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (locked) {
                tableLock.unlock();
            }
        }
        return false;
    }


    @Override
    public boolean delete() throws TableConfigAbsentException, PackageConfigAbsentException {
        FineLock lock = BOLocksHelper.getPTFRLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            deleteCommonTableInfo(tableId);
            configBundle.labels().deleteLabelInfo(this);
            common.getEntryInfoExtraInfoSession().deleteEntryInfoExtraInfo(tableId);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }

    /**
     * Returns true or throws. A driver that cannot be resolved is logged and skipped, so the store
     * helper's afterDelete hook is simply not called and deletion goes on.
     */
    private boolean deleteCommonTableInfo(String tableId) throws TableConfigAbsentException, PackageConfigAbsentException {
        EntryInfo entryInfoInConf = common.getEntryInfoSession().find(tableId);
        if (entryInfoInConf != null) {
            EntryInfoBasicDriver driver = null;
            try {
                driver = EntryInfoBasicDriverFactoryFD.INSTANCE.getDriver(entryInfoInConf);
            } catch (IllegalArgumentEngineException ignore) {
                FineLoggerFactory.getLogger().warn("getDriver exception: " + ignore.getMessage());
            }
            if (driver != null) {
                driver.getEntryInfoStoreHelper().afterDelete(entryInfoInConf);
            }
            // The removals run in sequence, so a PackageConfigAbsentException from the package
            // step leaves the entry and valid status already removed while relations, fields and
            // marks remain.
            common.getEntryInfoSession().delete(entryInfoInConf);
            common.getTableValidStatusSession().remove(tableId);
            delCommonEntryInfoInPackage(tableId);
            common.getRelationConfigurationSession().delete(tableId);
            common.getFieldSession().delete(tableId);
            common.getAnalysisMarkSession().delete(tableId);
            // The deleted entry is still handed to the transfer name session, the same call used
            // after saves.
            common.getTransnameSession().add(entryInfoInConf);
            return true;
        } else {
            throw new TableConfigAbsentException("Table config is absent" + tableId);
        }
    }

    /**
     * Throws when the table is in no package; otherwise removes it from both the package's id list
     * and the reverse index.
     */
    private void delCommonEntryInfoInPackage(String tableId) throws PackageConfigAbsentException {
        Optional<String> packageId = getPackageId();
        if (packageId.isPresent()) {
            common.getPackageSession().deleteTableIdInPackage(packageId.get(), tableId);
            common.getPackageTablesSession().removeTable(tableId);
        } else {
            throw new PackageConfigAbsentException("Table is not in a package" + tableId);
        }
    }

    @Override
    public boolean isAnalysisTable() {
        return isAnalysisTable(getEntryInfo());
    }

    private boolean isAnalysisTable(Optional<EntryInfo> entryInfo) {
        // Matches only the ANALYSIS type; CONF_ANALYSIS and EXCEL entries give false.
        return entryInfo.filter(info -> CompareUtils.isEqual(info.getType(), DefaultDriverTypes.ANALYSIS)).isPresent();
    }

    /**
     * Only ANALYSIS (complex) tables have base tables, which the entry's driver reports as father
     * entry ids; every other case returns a new empty set.
     */
    private Set<String> getBaseTableIds() {
        if (isComplexTable()) {
            Optional<EntryInfo> entryInfoOpt = getEntryInfo();
            if (entryInfoOpt.isPresent()) {
                EntryInfo entryInfo = entryInfoOpt.get();
                return EntryInfoBasicDriverFactoryFD.INSTANCE.getDriver(entryInfo).getFatherEntryInfoIds(entryInfo);
            }
        }
        return new HashSet<>();

    }

    @Override
    public List<TableBO> getBaseTablesBO() {
        // Each base id becomes a TableBO through the config bundle, so the list size equals the
        // number of father ids.
        return getBaseTableIds().stream().map(configBundle::table).collect(Collectors.toList());
    }


    @Override
    public boolean isExtractData() {
        return false;
    }

    @Override
    public boolean setExtractData(boolean extract) throws UnSupportOperateException, PackageConfigAbsentException {
        return true;
    }

    @Override
    public TableFieldsBO getTableFieldsBO() {
        return configBundle.fields().tableFields(this);
    }

    @Override
    public boolean updateFieldTransferNameOfTable() throws TableConfigAbsentException {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean locked = false;
        try {
            locked = tfLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            updateFieldTransferName(entryInfo);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (locked) {
                tfLock.unlock();
            }
        }
        return true;
    }

    /**
     * Loads the stored entry and replaces its escape map with the given entry's through the driver
     * modifier before updating and registering it. If its own lock attempt fails it returns
     * silently.
     */
    private void updateFieldTransferName(EntryInfo entryInfo) throws TableConfigAbsentException {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean locked = false;
        try {
            locked = tfLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return;
            }
            EntryInfo oldEntryInfo = common.getEntryInfoSession().find(tableId);
            if (oldEntryInfo == null) {
                throw new TableConfigAbsentException();
            }
            EntryInfoModifier handler = EntryInfoBasicDriverFactoryFD.INSTANCE.getDriver(oldEntryInfo).getEntryInfoModifier(oldEntryInfo);
            EntryInfo modified = handler.setEscapeMap(entryInfo.getEscapeMap()).getModified();
            common.getEntryInfoSession().update(modified);
            common.getTransnameSession().add(modified);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (locked) {
                tfLock.unlock();
            }
        }
    }

    @Override
    public TableRelationsBO getTableRelationBO() {
        return configBundle.relations().tableRelationsBO(tableId);
    }

    @Override
    public TablePathsBO getTablePathBO() {
        return configBundle.paths().tablePaths(tableId);
    }

    @Override
    public List<OperatorBean> getAnalysisTableOperators() {
        // Only ANALYSIS entries carry operator wrappers. Their beans are unwrapped in wrapper
        // order, and any other case gives a new empty list.
        Optional<EntryInfo> entryInfo = getEntryInfo();
        if (entryInfo.isPresent() && isAnalysisTable()) {
            DefaultAnalysisEntryInfo analysisEntryInfo = (DefaultAnalysisEntryInfo) entryInfo.get();
            List<OperatorBeanWrapper> beanWrappers = analysisEntryInfo.getBeanWrappers();
            return beanWrappers.stream().map(OperatorBeanWrapper::getBean).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @Override
    public ValidStatus getValidStatus() {
        // Status is stored as its name string per table id, the same form saveValidStatus writes
        // with status.getName().
        return ValidStatus.getByString(common.getTableValidStatusSession().getValidStatusByTableId(tableId));
    }

    @Override
    public void saveValidStatus(ValidStatus status) {
        common.getTableValidStatusSession().add(tableId, status.getName());
    }

    @Override
    public EntryInfoExtraInfo getEntryInfoExtraInfo() {
        // Extra info is fetched by tableId, but saveEntryInfoExtraInfo passes only the extraInfo
        // object, with no table id.
        return common.getEntryInfoExtraInfoSession().getEntryInfoExtraInfo(tableId);
    }

    @Override
    public void saveEntryInfoExtraInfo(EntryInfoExtraInfo extraInfo) {
        common.getEntryInfoExtraInfoSession().updateEntryInfoExtraInfo(extraInfo);
    }
}
