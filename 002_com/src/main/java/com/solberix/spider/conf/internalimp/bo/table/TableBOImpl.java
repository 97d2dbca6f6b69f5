/*
 * Manages the stored configuration of one table, keyed by its id, across three session stores:
 * common, analysis and snapshot, all taken from the manager bundle of the given session config
 * bundle. Reads cache the common entry info, the analysis entry info and the data update time in
 * fields, so one instance reflects the stores as they were when first read. Writes take a lock
 * from BOLocksHelper, check that the common store holds (or lacks) the entry, and then write to
 * common before mirroring into analysis or snapshot. The add, update and delete paths that take a
 * modify context run their store writes inside BITransaction.doTx, and run the relation and
 * extract-mode follow-up steps only when the transaction reports success. Switching between
 * extract and non-extract mode moves table and field config between the analysis and snapshot
 * stores, depending on whether the table's data exists in the database.
 */
package com.solberix.spider.conf.internalimp.bo.table;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.cell.IdentityCells;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.helper.RelationFieldChecker;
import com.solberix.spider.conf.constant.DirectLockConstant;
import com.solberix.spider.conf.exception.ConfLockedException;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.exception.PackageConfigAbsentException;
import com.solberix.spider.conf.exception.TableConfigAbsentException;
import com.solberix.spider.conf.exception.TableConfigDuplicateException;
import com.solberix.spider.conf.exception.UnSupportOperateException;
import com.solberix.spider.conf.helper.DistributedSourceUtils;
import com.solberix.spider.conf.helper.EntryInfoBasicDriverFactory;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.internalimp.config.CommonConfSessionManager;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.ConfSessionManager;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.internalimp.lock.BOLocksHelper;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.field.TableFieldsBO;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.path.TablePathsBO;
import com.solberix.spider.conf.structure.bo.relation.TableRelationsBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.bo.table.TableModifyContext;
import com.solberix.spider.conf.transaction.BITransaction;
import com.solberix.spider.conf.transaction.BITxLockHelper;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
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
 * 表级别的配置管理
 */
public class TableBOImpl implements TableBO {
    /**
     * Fallback for missing entry info. Because it is zero, any positive config time counts as
     * newer than a missing data time.
     */
    private static final long EMPTY_LONG_VALUE = 0L;
    /**
     * Key for every session lookup in this class. Both constructors reject null, so it is never
     * null.
     */
    protected final String tableId;
    /**
     * Cached common-store entry. It is set by the EntryInfo constructor or lazily by getEntryInfo.
     * The add and update methods write this object and throw while it is still null.
     */
    private EntryInfo entryInfo;
    /**
     * Cached analysis-store entry, filled by getEntryInfoForAnalysis. A null lookup result leaves
     * it null, so a missing entry is looked up again on each call.
     */
    private EntryInfo analysisEntryInfo;
    /**
     * Boxed so that null means not yet computed. It is filled once by getDataUpdateTime or
     * overwritten by refreshDataUpdateTime.
     */
    private Long dataUpdateTime;
    /**
     * Store that holds the shared table config, package membership, transfer names, valid status,
     * relations and extract marks.
     */
    private CommonConfSessionManager common;
    /**
     * Store that holds the copy of the table config used for analysis. Which table version it
     * holds depends on the extract mode.
     */
    private ConfSessionManager analysis;
    /**
     * Store that holds analysis entries and fields while a table is not extracted or has been
     * deleted. switchToExtract restores them from here.
     */
    private ConfSessionManager snapshot;
    /**
     * Gives access to the BOs of other tables, packages, labels, fields, relations and paths
     * within the same session.
     */
    private SessionConfigBundle configBundle;

    /**
     * @param tableId 表id
     */
    public TableBOImpl(String tableId, SessionConfigBundle configBundle) {
        // Id-only construction. The entry is loaded lazily later, so the write methods need
        // getEntryInfo to have found it first.
        if (tableId == null) {
            throw new IllegalArgumentException("tableId can not be null");
        } else {
            this.tableId = tableId;
            this.configBundle = configBundle;
            // All three managers come from one bundle, so an instance only reads and writes the
            // stores of its own session config bundle.
            ManagerBundle managerBundle = configBundle.getManagerBundle();
            this.common = managerBundle.getCommon();
            this.analysis = managerBundle.getAnalysis();
            this.snapshot = managerBundle.getSnapshot();
        }
    }

    /**
     * The given object becomes the cached entry, so addTo and update persist whatever state it
     * holds when they are called.
     */
    public TableBOImpl(EntryInfo entryInfo, SessionConfigBundle configBundle) {
        if (entryInfo == null || entryInfo.getId() == null) {
            throw new IllegalArgumentException("tableId can not be null");
        } else {
            this.entryInfo = entryInfo;
            this.tableId = entryInfo.getId();
            this.configBundle = configBundle;
            ManagerBundle managerBundle = configBundle.getManagerBundle();
            this.common = managerBundle.getCommon();
            this.analysis = managerBundle.getAnalysis();
            this.snapshot = managerBundle.getSnapshot();
        }
    }


    @Override
    public boolean isExistInDB() {
        // Checks whether table data exists under the entity alias built from the table id, not
        // from the table name.
        return DistributedSourceUtils.isExistInDB(FieldUtils.createEntityAlias(tableId));
    }

    @Override
    public boolean isDBFileExist() {
        return DistributedSourceUtils.isDBFileExist(FieldUtils.createEntityAlias(tableId));
    }

    @Override
    public Optional<EntryInfo> getEntryInfo() {
        // The common store is read only on the first call that finds an entry. Later store changes
        // are not seen by this instance unless the field is replaced.
        if (NullUtils.isNull(this.entryInfo)) {
            this.entryInfo = this.common.getEntryInfoSession().find(this.tableId);
        }
        return Optional.ofNullable(this.entryInfo);
    }

    @Override
    public Optional<EntryInfo> getEditedDBBasicEntryInfo() {
        // Unwraps the entry to its basic entry through getBasicEntryInfo, and keeps an empty
        // Optional when no entry exists.
        Optional<EntryInfo> entryInfo = this.getEntryInfo();
        if (entryInfo.isPresent()) {
            return entryInfo
                    .map(this::getBasicEntryInfo);
        } else {
            return entryInfo;
        }
    }

    /**
     * Unwraps CONF_ANALYSIS entries recursively through their child entry. For example, a
     * CONF_ANALYSIS entry wrapping another CONF_ANALYSIS entry that wraps an Excel entry returns
     * the Excel entry. Any other type is returned as it is.
     */
    private EntryInfo getBasicEntryInfo(EntryInfo entryInfo) {
        if (entryInfo.getType() == DefaultDriverTypes.CONF_ANALYSIS) {
            return getBasicEntryInfo(((ConfAnalysisEntryInfo) entryInfo).getChildEntryInfo());
        }
        return entryInfo;
    }

    @Override
    public Optional<EntryInfo> getEntryInfoForAnalysis() {
        // Same lazy caching as getEntryInfo, but against the analysis store.
        if (NullUtils.isNull(analysisEntryInfo)) {
            analysisEntryInfo = this.analysis.getEntryInfoSession().find(this.tableId);
        }
        return Optional.ofNullable(analysisEntryInfo);
    }

    @Override
    public boolean isAnalysisDataProcessTable() {
        Optional<EntryInfo> entryInfo = this.getEntryInfo();
        if (!entryInfo.isPresent()) {
            return false;
        }
        //分析表
        if (isAnalysisTable(entryInfo)) {
            // The cast relies on isAnalysisTable having matched the ANALYSIS type.
            DefaultAnalysisEntryInfo analysisEntryInfo = (DefaultAnalysisEntryInfo) entryInfo.get();
            return !analysisEntryInfo.isDataAnalysis();
        } else if (isExcelTable(entryInfo)) {
            ExcelEntryInfo excelEntryInfo = (ExcelEntryInfo) entryInfo.get();
            return !excelEntryInfo.isDataAnalysis();
        }
        return false;
    }

    @Override
    public boolean isAnalysisDataAnalysisTable() {
        Optional<EntryInfo> entryInfo = this.getEntryInfo();
        if (!entryInfo.isPresent()) {
            return false;
        }
        //分析表
        if (isAnalysisTable(entryInfo)) {
            DefaultAnalysisEntryInfo analysisEntryInfo = (DefaultAnalysisEntryInfo) entryInfo.get();
            return analysisEntryInfo.isDataAnalysis();
        }
        // Excel表
        else if (isExcelTable(entryInfo)) {
            ExcelEntryInfo excelEntryInfo = (ExcelEntryInfo) entryInfo.get();
            return excelEntryInfo.isDataAnalysis();
        }
        return false;
    }

    private boolean isExcelTable(Optional<EntryInfo> entryInfo) {
        // The driver type is compared with CompareUtils.isEqual against the EXCEL constant. An
        // empty Optional yields false.
        return entryInfo.filter(e -> CompareUtils.isEqual(e.getType(), DefaultDriverTypes.EXCEL)).isPresent();
    }

    @Override
    public boolean isConfigModified() {
        // Compares the config time with the cached data time. For example, config 1000 and data
        // 900 gives true. A non-extracted table's data time is the clock value at the first read,
        // so only configs saved after that count as modified.
        return this.getConfigUpdateTime() > this.getDataUpdateTime();
    }

    @Override
    public boolean isConfigModified(long dataUpdateTime) {
        if (dataUpdateTime < this.getDataUpdateTime()) {
            return isConfigModified();
        }
        return this.getConfigUpdateTime() > dataUpdateTime;
    }

    @Override
    public boolean isUnExtractBaseTableConfigModified() {
        long tableUpdateTime = this.getDataUpdateTime();
        Set<String> baseTableIds = this.getBaseTableIds();
        if (CollectionUtils.isEmpty(baseTableIds)) {
            return false;
        }
        return baseTableIds.stream().anyMatch(e -> isDataNeedUpdate(e, tableUpdateTime));
    }


    @Override
    public boolean isUnExtractBaseTableConfigModified(long dataUpdateTime) {
        if (dataUpdateTime < this.getDataUpdateTime()) {
            return isUnExtractBaseTableConfigModified();
        }
        Set<String> baseTableIds = this.getBaseTableIds();
        if (CollectionUtils.isEmpty(baseTableIds)) {
            return false;
        }
        return baseTableIds.stream().anyMatch(e -> isDataNeedUpdate(e, dataUpdateTime));
    }

    @Override
    public Optional<DriverType> getTableType() throws TableConfigAbsentException {
        Optional<EntryInfo> entryInfo = this.getEntryInfo();
        if (entryInfo.isPresent()) {
            return Optional.ofNullable(entryInfo.get().getType());
        } else {
            throw new TableConfigAbsentException("Table config is absent" + this.tableId);
        }
    }

    @Override
    public String getCreatorId() {
        Optional<EntryInfo> entryInfo = this.getEntryInfo();
        if (entryInfo.isPresent()) {
            return entryInfo.get().getCreatorName();
        }
        return "";
    }


    /**
     * Extracted tables end the walk with false. Otherwise a config newer than the threshold
     * returns true, and if it is not newer the walk recurses into that table's own base tables.
     * For example, with threshold 1000, base table B at config 900 built on C at config 1200 (both
     * non-extracted) returns true through C.
     */
    private boolean isDataNeedUpdate(String tableId, long tableUpdateTime) {
        TableBO tableBO = configBundle.table(tableId);
        if (tableBO.isExtractData()) {
            return false;
        }
        long configUpdateTime = tableBO.getConfigUpdateTime();
        if (configUpdateTime > tableUpdateTime) {
            return true;
        }
        List<TableBO> tableBOS = tableBO.getBaseTablesBO();
        if (CollectionUtils.isEmpty(tableBOS)) {
            return false;
        }
        return tableBOS.stream().anyMatch(BO -> isDataNeedUpdate(BO.getTableId(), tableUpdateTime));
    }

    @Override
    public boolean isAnalysisAvailable() {
        // Reads the analysis store directly and ignores the cached analysis entry.
        return this.analysis.getEntryInfoSession().containsEntry(tableId);
    }


    @Override
    public String getTableId() {
        return this.tableId;
    }


    @Override
    public String getTableName() {
        // Uses the alias of the cached entry, or an empty string when the table is unknown.
        return this.getEntryInfo().map(EntryInfo::getAlias).orElse("");
    }

    @Override
    public String getTransferName() {
        // With an entry, the transfer name is looked up by alias and falls back to the alias
        // itself. Without an entry, the name comes from the id translator and falls back to an
        // empty string.
        if (this.getEntryInfo().isPresent()) {
            String transferName = common.getTransnameSession().getTableTransByName(getTableName());
            return StringUtils.isEmpty(transferName) ? getTableName() : transferName;
        } else {
            String tableName = configBundle.getManagerBundle().getIdNameTranslator().getTableName(this.tableId);
            String transferName = common.getTransnameSession().getTableTransByName(tableName);
            return StringUtils.isEmpty(transferName) ? "" : transferName;
        }
    }

    @Override
    public boolean rename(String newName) throws TableConfigAbsentException {
        FineLock tableLock = BOLocksHelper.getTableLock();
        boolean isLocked = false;
        try {
            isLocked = BITxLockHelper.tryLock(tableLock);
            if (!isLocked) {
                throw new TableConfigAbsentException("cannot update conf due to lock" + this.tableId);
            }
            // Common goes first, so a missing common entry throws before the analysis store is
            // touched.
            renameInCommon(newName);
            renameInAnalysis(newName);
        } finally {
            // Unlocks only when tryLock succeeded, so the lock is never released by a thread that
            // does not hold it.
            if (isLocked) {
                tableLock.unlock();
            }
        }
        return true;
    }


    @Override
    public boolean isConfigExist() {
        // Checks the common store directly instead of the cached field, so it reflects entries
        // added after this instance was built.
        return common.getEntryInfoSession().containsEntry(tableId);
    }

    @Override
    public ValidStatus getValidStatus() {
        // Valid status is stored as its name string and mapped back with ValidStatus.getByString.
        return ValidStatus.getByString(common.getTableValidStatusSession().getValidStatusByTableId(this.tableId));
    }

    @Override
    public ValidStatus getValidStatusForAnalysis() {
        return ValidStatus.getByString(analysis.getTableValidStatusSession().getValidStatusByTableId(this.tableId));
    }

    @Override
    public void saveValidStatus(ValidStatus status) {
        // Writes only to the common store. updateValidStatusToAnalysis is what copies the status
        // into analysis.
        common.getTableValidStatusSession().add(this.tableId, status.getName());
    }

    @Override
    public void saveValidStatusToAnalysis(ValidStatus status) {
        analysis.getTableValidStatusSession().add(this.tableId, status.getName());
    }

    @Override
    public EntryInfoExtraInfo getEntryInfoExtraInfo() {
        return this.common.getEntryInfoExtraInfoSession().getEntryInfoExtraInfo(this.tableId);
    }

    @Override
    public void saveEntryInfoExtraInfo(EntryInfoExtraInfo extraInfo) {
        this.common.getEntryInfoExtraInfoSession().updateEntryInfoExtraInfo(extraInfo);
    }

    /**
     * The driver chosen for the entry's type builds a modified copy with the new transfer name.
     * Saving it and adding it to the transname session keeps lookups by transfer name in step.
     */
    private void renameInCommon(String newName) throws TableConfigAbsentException {
        EntryInfo entryInfoInConf = this.common.getEntryInfoSession().find(this.tableId);
        if (NullUtils.isNull(entryInfoInConf)) {
            throw new TableConfigAbsentException(this.tableId);
        }
        EntryInfo modified = EntryInfoBasicDriverFactory.INSTANCE
                .getDriver(entryInfoInConf)
                .getEntryInfoModifier(entryInfoInConf)
                .updateEntryInfoTransferName(newName)
                .getModified();
        this.common.getEntryInfoSession().save(modified);
        this.common.getTransnameSession().add(modified);
    }

    /**
     * A table absent from the analysis store is skipped silently, unlike the common rename, which
     * throws.
     */
    private void renameInAnalysis(String newName) {
        EntryInfo entryInfoInConf = this.analysis.getEntryInfoSession().find(this.tableId);
        if (!NullUtils.isNull(entryInfoInConf)) {
            EntryInfo modified = EntryInfoBasicDriverFactory.INSTANCE.getDriver(entryInfoInConf)
                    .getEntryInfoModifier(entryInfoInConf)
                    .updateEntryInfoTransferName(newName)
                    .getModified();
            this.analysis.getEntryInfoSession().save(modified);
        }
    }

    @Override
    public long getDataUpdateTime() {
        if (NullUtils.isNull(this.dataUpdateTime)) {
            if (this.isExtractData()) {
                Optional<EntryInfo> entryInfo = this.getEntryInfoForAnalysis();
                this.dataUpdateTime = entryInfo.map(EntryInfo::getDataUpdateTime).orElse(EMPTY_LONG_VALUE);
            } else {
                this.dataUpdateTime = System.currentTimeMillis();
            }
        }
        return this.dataUpdateTime;
    }

    @Override
    public void refreshDataUpdateTime(long dataUpdateTime) {
        // Overwrites the cached value that isConfigModified and getDataUpdateTime compare against.
        this.dataUpdateTime = dataUpdateTime;
    }

    @Override
    public long getConfigUpdateTime() {
        // A missing entry gives 0, so it never counts as newer than any data time.
        return this.getEntryInfo().map(EntryInfo::getConfigUpdateTime).orElse(EMPTY_LONG_VALUE);
    }

    @Override
    public boolean isComplexTable() {
        Optional<EntryInfo> entryInfo = this.getEntryInfo();
        return entryInfo.filter(entryInfo1 -> entryInfo1.getType() == DefaultDriverTypes.ANALYSIS).isPresent();
    }

    @Override
    public Optional<TableBO> getEditedDBBasicBO() {
        Optional<EntryInfo> editedDBBasicEntryInfo = this.getEditedDBBasicEntryInfo();
        return editedDBBasicEntryInfo.map(ConfManager::table);
    }

    private Optional<String> getPackageId() {
        // The package id comes from the table-to-package map in the common store, not from the
        // package records themselves.
        String packageId = this.common.getPackageTablesSession().getPackageIdByTableId(this.tableId);
        return Optional.ofNullable(packageId);
    }

    @Override
    public Optional<PackageBO> getPackageBO() {
        PackageBO packageBO = null;
        Optional<String> packageId = this.getPackageId();
        if (packageId.isPresent()) {
            packageBO = configBundle.pack(packageId.get());
        }
        return Optional.ofNullable(packageBO);
    }

    @Override
    public boolean moveToAnotherPackage(PackageBO packageBO) throws ConfigException {
        FineLock ptLock = BOLocksHelper.getPTLock();
        boolean isLocked = false;
        try {
            isLocked = BITxLockHelper.tryLock(ptLock);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            }
            Optional<EntryInfo> entryInfo = this.getEntryInfo();
            if (!entryInfo.isPresent()) {
                throw new TableConfigAbsentException("Table config is absent" + this.tableId);
            }
            Optional<PackageBO> currentPackageBoOpt = this.getPackageBO();
            if (!currentPackageBoOpt.isPresent()) {
                throw new PackageConfigAbsentException("table " + this.tableId);
            }
            // The source package id is read from the common mapping and reused for the analysis
            // move, so both stores are moved from the same package.
            String currentPackageId = currentPackageBoOpt.get().getPackageId();
            this.common.getPackageSession().moveTable(this.tableId, currentPackageId, packageBO.getPackageId());
            this.common.getPackageTablesSession().putTable(this.tableId, packageBO.getPackageId());
            this.analysis.getPackageSession().moveTable(this.tableId, currentPackageId, packageBO.getPackageId());
        } finally {
            if (isLocked) {
                ptLock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean addTo(final PackageBO packageBO) throws ConfigException {
        if (this.entryInfo == null) {
            throw new IllegalArgumentException("No Table Data To Add");
        }

        FineLock ptLock = BOLocksHelper.getPTLock();
        boolean isLocked = false;
        try {
            isLocked = BITxLockHelper.tryLock(ptLock);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            }
            if (this.common.getEntryInfoSession().containsEntry(this.tableId)) {
                throw new TableConfigDuplicateException("Table Conf already exists" + this.tableId);
            } else {
                // A duplicate alias throws. A duplicate transfer name is instead renamed in place
                // by checkRepeatTableName before saving.
                checkTableNameDuplicate(entryInfo);
                checkRepeatTableName(entryInfo);
                this.common.getPackageSession().addTableIdInPackage(packageBO.getPackageId(), this.tableId);
                this.common.getPackageTablesSession().putTable(this.tableId, packageBO.getPackageId());
                this.common.getEntryInfoSession().save(entryInfo);
                this.common.getTransnameSession().add(entryInfo);
            }
        } finally {
            if (isLocked) {
                ptLock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean addTo(PackageBO packageBO, TableModifyContext tableModifyContext) throws ConfigException {
        if (this.entryInfo == null || null == tableModifyContext) {
            throw new IllegalArgumentException("No Table Data To Add");
        }

        FineLock lock = BOLocksHelper.getPTFRLock();
        boolean isLocked = false;
        try {
            isLocked = BITxLockHelper.tryLock(lock);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            }

            //检查表配置是否已存在
            if (this.common.getEntryInfoSession().containsEntry(this.tableId)) {
                throw new TableConfigDuplicateException("Table Conf already exists" + this.tableId);
            } else {
                checkTableNameDuplicate(entryInfo);
                checkRepeatTableName(entryInfo);

                // The entry, package and context are captured by the lambda, and the success flag
                // returned by doTx decides whether the follow-up steps run.
                boolean success = BITransaction.INSTANCE.doTx(() -> {
                    addTableToConf(entryInfo, packageBO, tableModifyContext);
                }, lock);
                if (success) {
                    // 更新权限依赖
                    if (CollectionUtils.isNotEmpty(tableModifyContext.getRelationList())) {
                        if ((entryInfo instanceof DefaultAnalysisEntryInfo) && ((DefaultAnalysisEntryInfo) entryInfo).isDataAnalysis()) {
                            if (tableModifyContext.isActualExtract() && isInheritPermissionAndRelation(entryInfo)) {
                                this.common.getRelationConfigurationSession().updateRelation(this.tableId, tableModifyContext.getRelationList());
                            }
                        } else {
                            this.common.getRelationConfigurationSession().updateRelation(this.tableId, tableModifyContext.getRelationList());
                        }
                    }

                    // 更新智能抽取
                    if (tableModifyContext.isAnalysis()) {
                        setExtractDataSettingToConf(tableModifyContext.getExtractDataSetting());
                        if (tableModifyContext.isActualExtract()) {
                            switchToExtract();
                        } else {
                            switchToUnExtract();
                        }
                    } else {
                        switchToExtract();
                    }
                }
                return success;
            }

        } finally {
            if (isLocked) {
                lock.unlock();
            }
        }

    }

    /**
     * Writes package membership, the table map, the entry, the transfer name and the fields in
     * that order. The fields are wrapped with the driver type name, and a valid status is saved
     * only for analysis contexts that carry one.
     */
    private void addTableToConf(EntryInfo entryInfo, PackageBO packageBO, TableModifyContext tableModifyContext) throws PackageConfigAbsentException, UnSupportOperateException {
        String tableId = entryInfo.getId();
        this.common.getPackageSession().addTableIdInPackage(packageBO.getPackageId(), tableId);
        this.common.getPackageTablesSession().putTable(tableId, packageBO.getPackageId());
        this.common.getEntryInfoSession().save(entryInfo);
        this.common.getTransnameSession().add(entryInfo);
        this.common.getFieldSession().save(new FieldInfoWrapper(tableModifyContext.getFieldInfo(), entryInfo.getType().getName()));
        if (tableModifyContext.isAnalysis() && null != tableModifyContext.getValidStatus()) {
            this.common.getTableValidStatusSession().add(tableId, tableModifyContext.getValidStatus().getName());
        }
    }

    /**
     * Compares the alias with the global set of table names from IdentityCells. A match throws
     * IllegalArgumentException.
     */
    private void checkTableNameDuplicate(EntryInfo entryInfo) {
        String name = entryInfo.getAlias();
        Set<String> tableNameSet = IdentityCells.tableNames();
        if (tableNameSet.contains(name)) {
            throw new IllegalArgumentException("duplicate name " + name);
        }
    }

    /**
     * Runs only when the escape map holds a transfer name keyed by the table id. It appends an
     * increasing counter until the name is unused: if "Sales" and "Sales1" are both taken, the
     * result is "Sales2".
     */
    private void checkRepeatTableName(EntryInfo entryInfo) {
        String transferName;
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        if (escapeMap == null || !escapeMap.containsKey(entryInfo.getId())) {
            return;
        }
        transferName = escapeMap.get(entryInfo.getId());
        Set<String> tableNameSet = IdentityCells.tableTransferName();
        int count = 1;
        String rename = transferName;
        while (tableNameSet.contains(rename)) {
            rename = transferName + count++;
        }

        // Writes the chosen name back into the entry's escape map, so the save that follows stores
        // the deduplicated name.
        entryInfo.setEscapeMap(TransferNameUtils.updateTransferName(entryInfo, rename));
    }

    @Override
    public boolean addToForAnalysis(PackageBO packageBO) {
        if (this.entryInfo == null) {
            throw new IllegalArgumentException("No Table Data To Add");
        }
        boolean isLocked = false;
        FineLock ptLock = BOLocksHelper.getPTLock();
        try {
            // Waits up to the default lock time and unit before giving up.
            isLocked = ptLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                FineLoggerFactory.getLogger().error("cannot update conf due to lock" + this.tableId);
                return false;
            }
            if (this.common.getEntryInfoSession().find(this.tableId) == null) {
                return false;
            }
            this.analysis.getEntryInfoSession().save(this.entryInfo);
            try {
                // If the analysis store lacks the package, a copy of the common package is built
                // with its table list replaced by this single table.
                this.analysis.getPackageSession().addTableIdInPackage(packageBO.getPackageId(), this.entryInfo.getId());
            } catch (PackageConfigAbsentException e) {
                PackageInfo commonPackageInfo = this.common.getPackageSession().getPackageById(packageBO.getPackageId());
                List<String> analysisTableIds = new ArrayList<>();
                analysisTableIds.add(this.entryInfo.getId());
                this.analysis.getPackageSession().put(new PackageInfo.Builder().setPackageInfo(refresh(commonPackageInfo)).setTableIds(analysisTableIds).build());
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return true;
        } finally {
            if (isLocked) {
                ptLock.unlock();
            }
        }
        return true;
    }

    /**
     * Copies the package info with an empty table list, so no common table ids carry over into the
     * analysis package.
     */
    private PackageInfo refresh(PackageInfo packageInfo) {
        return new PackageInfo.Builder().setPackageInfo(packageInfo).setTableIds(new ArrayList<>()).build();
    }

    @Override
    public boolean update() throws ConfigException {
        if (this.entryInfo == null) {
            throw new TableConfigAbsentException("No Table Data To Add");
        }
        boolean isLocked = false;
        FineLock tableLock = BOLocksHelper.getTableLock();
        try {
            isLocked = tableLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            }
            boolean isExist = this.common.getEntryInfoSession().containsEntry(this.tableId);
            if (!isExist) {
                throw new TableConfigAbsentException("Table config is absent" + this.tableId);
            } else {
                this.common.getEntryInfoSession().update(this.entryInfo);
                this.common.getTransnameSession().add(entryInfo);
                if (!isExtractData()) {
                    this.analysis.getEntryInfoSession().save(this.entryInfo);
                    // 同步有效状态到分析配置
                    updateValidStatusToAnalysis();
                }
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                tableLock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean update(TableModifyContext tableModifyContext) throws ConfigException {
        if (this.entryInfo == null || null == tableModifyContext) {
            throw new TableConfigAbsentException("No Table Data To Add");
        }
        FineLock lock = BOLocksHelper.getTFRLock();
        boolean isLocked = false;
        try {
            isLocked = BITxLockHelper.tryLock(lock);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            }
            boolean isExist = this.common.getEntryInfoSession().containsEntry(this.tableId);
            if (!isExist) {
                throw new TableConfigAbsentException("Table config is absent" + this.tableId);
            } else {
                // The old extract mode is read before the transaction, so the later switch
                // compares the old mode with the context's new mode.
                boolean currentExtract = isExtractData();
                boolean success = BITransaction.INSTANCE.doTx(() -> {
                    updateTableToConf(entryInfo, tableModifyContext, currentExtract);
                }, lock);
                if (success) {
                    boolean extract = tableModifyContext.isActualExtract();
                    // 更新依赖
                    if (tableModifyContext.isAnalysis() && isAnalysisDataAnalysisTable()) {
                        this.common.getRelationConfigurationSession().delete(tableId);
                        this.analysis.getRelationConfigurationSession().delete(tableId);
                        if (extract && isInheritPermissionAndRelation(entryInfo)) {
                            this.common.getRelationConfigurationSession().updateRelation(this.tableId, tableModifyContext.getRelationList());
                        }
                    }

                    // 抽取分析
                    if (tableModifyContext.isAnalysis()) {
                        setExtractDataSettingToConf(tableModifyContext.getExtractDataSetting());
                    }
                    // 字段更新后清理失效的依赖
                    List<Relation> relations = this.common.getRelationConfigurationSession().getConfig().getRelations();
                    List<Relation> absentRelations = new RelationFieldChecker(tableModifyContext.getFieldInfo()).getAbsentRelations(relations);
                    this.common.getRelationConfigurationSession().deleteRelation(absentRelations);
                    this.analysis.getRelationConfigurationSession().deleteRelation(absentRelations);

                    // 更新抽取状态
                    if (currentExtract != extract) {
                        if (extract) {
                            switchToExtract();
                        } else {
                            switchToUnExtract();
                        }
                    } else if (!extract) {
                        // 更新分析配置中的表和字段
                        this.analysis.getEntryInfoSession().save(entryInfo);
                        this.analysis.getFieldSession().save(new FieldInfoWrapper(tableModifyContext.getFieldInfo(), entryInfo.getType().getName()));
                    }
                }
                return success;
            }

        } finally {
            if (isLocked) {
                lock.unlock();
            }
        }
    }


    /**
     * Transactional part of update(context). It writes the entry, transfer name and fields to
     * common, plus a valid status for analysis contexts that carry one.
     */
    private void updateTableToConf(EntryInfo entryInfo, TableModifyContext tableModifyContext, boolean currentExtract) throws UnSupportOperateException, PackageConfigAbsentException {
        String tableId = entryInfo.getId();
        this.common.getEntryInfoSession().update(entryInfo);
        this.common.getTransnameSession().add(entryInfo);
        this.common.getFieldSession().save(new FieldInfoWrapper(tableModifyContext.getFieldInfo(), entryInfo.getType().getName()));
        if (tableModifyContext.isAnalysis() && null != tableModifyContext.getValidStatus()) {
            this.common.getTableValidStatusSession().add(tableId, tableModifyContext.getValidStatus().getName());
        }
    }

    /**
     * True only for DefaultAnalysisEntryInfo entries whose inherit flag is set. Every other type
     * gives false.
     */
    private boolean isInheritPermissionAndRelation(EntryInfo entryInfo) {
        return (entryInfo instanceof DefaultAnalysisEntryInfo) && ((DefaultAnalysisEntryInfo) entryInfo).isInheritPermissionAndRelation();
    }

    /**
     * Copies the common valid status into analysis. When common has none recorded, the analysis
     * status is left as it is.
     */
    private void updateValidStatusToAnalysis() {
        String validStatusByTableId = this.common.getTableValidStatusSession().getValidStatusByTableId(this.tableId);
        if (null != validStatusByTableId) {
            analysis.getTableValidStatusSession().add(this.tableId, validStatusByTableId);
        }
    }

    @Override
    public boolean updateForAnalysis() throws ConfigException {
        FineLock tableLock = BOLocksHelper.getTableLock();
        boolean isLocked = false;
        try {
            isLocked = tableLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            } else {
                if (this.entryInfo == null) {
                    throw new TableConfigAbsentException("No Table Data To Add");
                }
                EntryInfo entryInfoInConf = this.common.getEntryInfoSession().find(this.tableId);
                if (NullUtils.isNull(entryInfoInConf)) {
                    throw new TableConfigAbsentException("Table config is absent" + this.tableId);
                } else {
                    this.analysis.getEntryInfoSession().save(this.entryInfo);
                    return true;
                }
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                tableLock.unlock();
            }
        }
    }

    @Override
    public boolean delete() throws ConfigException {
        FineLock lock = BOLocksHelper.getPTFRLock();
        boolean isLocked = false;
        try {
            isLocked = BITxLockHelper.tryLock(lock);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            } else {
                EntryInfo entryInfo = this.common.getEntryInfoSession().find(this.tableId);
                if (null == entryInfo) {
                    throw new TableConfigAbsentException("Table config is absent" + this.tableId);
                } else {
                    Optional<PackageInfo> packageInfoOpt = getPackageBO().flatMap(PackageBO::getPackageInfo);
                    if (!packageInfoOpt.isPresent()) {
                        throw new PackageConfigAbsentException("Table is not in a package" + this.tableId);
                    }
                    PackageInfo tableRemovedPackage = buildTableRemovedPackage(this.tableId, packageInfoOpt.get());
                    FieldInfo fieldInfoForAnalysis = null;
                    // 分析配置中的表
                    PackageInfo tableRemovedPackageForAnalysis = null;
                    EntryInfo entryInfoForAnalysis = this.analysis.getEntryInfoSession().find(this.tableId);
                    if (null != entryInfoForAnalysis) {
                        fieldInfoForAnalysis = this.analysis.getFieldSession().find(this.tableId);
                        // An analysis entry without an analysis package throws before anything is
                        // deleted.
                        Optional<PackageInfo> packageInfoForAnalysisOpt = getPackageBO().flatMap(PackageBO::getPackageInfoForAnalysis);
                        if (!packageInfoForAnalysisOpt.isPresent()) {
                            throw new PackageConfigAbsentException("Table is not in a package" + this.tableId);
                        }
                        tableRemovedPackageForAnalysis = buildTableRemovedPackage(this.tableId, packageInfoForAnalysisOpt.get());
                    }
                    // Database existence is sampled before the store helper's afterDelete runs,
                    // and the transaction later uses it to decide whether to keep a snapshot.
                    boolean existInDB = DistributedSourceUtils.isExistInDB(FieldUtils.createEntityAlias(this.tableId));
                    //删除数据库File
                    EntryInfoBasicDriverFactory.INSTANCE
                            .getDriver(entryInfo)
                            .getEntryInfoStoreHelper()
                            .afterDelete(entryInfo);

                    // Local copies that the lambda can capture, because the originals are
                    // reassigned and so are not effectively final.
                    FieldInfo finalFieldInfoForAnalysis = fieldInfoForAnalysis;
                    PackageInfo finalTableRemovedPackageForAnalysis = tableRemovedPackageForAnalysis;
                    boolean success = BITransaction.INSTANCE.doTx(() -> {
                        deleteTableToConf(entryInfo,
                                tableRemovedPackage,
                                entryInfoForAnalysis,
                                finalFieldInfoForAnalysis,
                                finalTableRemovedPackageForAnalysis,
                                existInDB);
                    }, lock);
                    if (success) {
                        //删除关联
                        this.common.getRelationConfigurationSession().delete(this.tableId);
                    }
                    return success;
                }
            }
        } finally {
            if (isLocked) {
                lock.unlock();
            }
        }
    }

    /**
     * Removes the analysis-side entry, relations, status, fields and package membership first.
     * When the data existed in the database, the analysis entry and fields are kept in the
     * snapshot store.
     */
    private void deleteTableToConf(EntryInfo entryInfo, PackageInfo tableRemovedPackage, EntryInfo entryInfoForAnalysis, FieldInfo fieldInfoForAnalysis, PackageInfo tableRemovedPackageForAnalysis, boolean existInDB) {
        // 删除分析后entryInfo，更新package，更新快照
        if (null != entryInfoForAnalysis) {
            this.analysis.getEntryInfoSession().delete(this.tableId);
            this.analysis.getRelationConfigurationSession().delete(this.tableId);
            this.analysis.getTableValidStatusSession().remove(this.tableId);
            this.analysis.getFieldSession().delete(this.tableId);
            this.analysis.getPackageSession().update(tableRemovedPackageForAnalysis);
            if (existInDB) {
                this.snapshot.getEntryInfoSession().save(entryInfoForAnalysis);
                this.snapshot.getFieldSession().save(new FieldInfoWrapper(fieldInfoForAnalysis, entryInfoForAnalysis.getType().getName()));
            }
        }
        // 删除公共配置的entryInfo，更新package，删除标签信息
        this.common.getEntryInfoSession().delete(entryInfo);
        this.common.getTableValidStatusSession().remove(tableId);
        this.common.getPackageSession().update(tableRemovedPackage);
        this.common.getPackageTablesSession().removeTable(this.tableId);
        this.common.getFieldSession().delete(this.tableId);

        this.common.getAnalysisMarkSession().delete(this.tableId);
        this.common.getTransnameSession().add(entryInfo);

        // 删除标签
        configBundle.labels().deleteLabelInfo(this);
        this.common.getEntryInfoExtraInfoSession().deleteEntryInfoExtraInfo(this.tableId);
    }

    /**
     * A null table list becomes empty. List.remove(Object) drops only the first occurrence, so [a,
     * b, a] minus a gives [b, a].
     */
    private PackageInfo buildTableRemovedPackage(String entryInfoId, PackageInfo packageInfo) {
        List<String> tableIds = packageInfo.getTableIds();
        List<String> newTableIds = (null == tableIds ? new ArrayList<>() : new ArrayList<>(tableIds));
        newTableIds.remove(entryInfoId);
        return new PackageInfo.Builder()
                .setPackageInfo(packageInfo)
                .setTableIds(newTableIds)
                .build();
    }

    @Override
    public boolean isAnalysisTable() {
        return isAnalysisTable(this.getEntryInfo());
    }

    private boolean isAnalysisTable(Optional<EntryInfo> entryInfo) {
        // True only when the entry exists and its type equals ANALYSIS.
        return entryInfo.filter(e -> CompareUtils.isEqual(e.getType(), DefaultDriverTypes.ANALYSIS)).isPresent();
    }

    /**
     * Only complex tables have parents, which the driver reports with getFatherEntryInfoIds. All
     * other tables get a new empty set.
     */
    private Set<String> getBaseTableIds() {
        if (this.isComplexTable()) {
            Optional<EntryInfo> entryInfoOpt = this.getEntryInfo();
            if (entryInfoOpt.isPresent()) {
                EntryInfo entryInfo = entryInfoOpt.get();
                return EntryInfoBasicDriverFactory.INSTANCE
                        .getDriver(entryInfo)
                        .getFatherEntryInfoIds(entryInfo);
            }
        }
        return new HashSet<>();
    }

    @Override
    public List<TableBO> getBaseTablesBO() {
        // Each parent id is mapped to a BO from the same config bundle, one BO per id.
        return getBaseTableIds()
                .stream()
                .map(configBundle::table)
                .collect(Collectors.toList());
    }

    @Override
    public boolean isExtractData() {
        // Extract mode is read from the common extract-mark session on every call and is not
        // cached.
        return this.common.getAnalysisMarkSession().isExtracted(tableId);
    }

    @Override
    public boolean setExtractData(boolean extract) throws ConfigException {
        FineLock lock = BOLocksHelper.getPTFRLock();
        boolean isLocked = false;
        try {
            isLocked = lock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            } else {
                if (extract) {
                    switchToExtract();
                } else {
                    switchToUnExtract();
                }
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return true;
        } finally {
            if (isLocked) {
                lock.unlock();
            }
        }
        return true;
    }

    /**
     * Marks the table extracted and requires a package. When the database holds its data, a
     * matching snapshot is moved back into analysis. Otherwise the table is removed from the
     * analysis store entirely.
     */
    private void switchToExtract() throws PackageConfigAbsentException {
        this.common.getAnalysisMarkSession().extract(this.tableId);
        Optional<PackageBO> packageBO = this.getPackageBO();
        if (packageBO.isPresent()) {
            if (DistributedSourceUtils.isExistInDB(FieldUtils.createEntityAlias(tableId))) {
                EntryInfo entryInfo = this.snapshot.getEntryInfoSession().find(this.tableId);
                FieldInfo fieldInfo = this.snapshot.getFieldSession().find(this.tableId);
                // The snapshot entry and fields are deleted only after being copied into analysis,
                // so they are not lost on a mismatch.
                if (isSnapshotConfigAvailable(entryInfo, fieldInfo)) {
                    this.analysis.getEntryInfoSession().save(entryInfo);
                    this.analysis.getFieldSession().save(new FieldInfoWrapper(fieldInfo, entryInfo.getType().getName()));
                    this.analysis.getPackageSession().addTableIdInPackage(packageBO.get().getPackageId(), this.tableId);
                    this.snapshot.getEntryInfoSession().delete(entryInfo);
                    this.snapshot.getFieldSession().delete(fieldInfo.getEntryId());
                }
            } else {
                // 数据库中不存在时，从分析配置中移除该表
                EntryInfo entryInfoInConf = this.analysis.getEntryInfoSession().find(this.tableId);
                if (entryInfoInConf != null) {
                    Optional<PackageInfo> packageInfoForAnalysisOpt = getPackageBO().flatMap(PackageBO::getPackageInfoForAnalysis);
                    if (!packageInfoForAnalysisOpt.isPresent()) {
                        throw new PackageConfigAbsentException("Table is not in a package" + this.tableId);
                    }
                    PackageInfo tableRemovedPackageForAnalysis = buildTableRemovedPackage(this.tableId, packageInfoForAnalysisOpt.get());
                    this.analysis.getEntryInfoSession().delete(this.tableId);
                    this.analysis.getRelationConfigurationSession().delete(this.tableId);
                    this.analysis.getTableValidStatusSession().remove(this.tableId);
                    this.analysis.getFieldSession().delete(this.tableId);
                    this.analysis.getPackageSession().update(tableRemovedPackageForAnalysis);
                }
            }
        } else {
            throw new PackageConfigAbsentException("Table is not in a package" + this.tableId);
        }
    }

    /**
     * A snapshot is usable only when both its entry and its fields exist and its type equals the
     * current common entry type. A missing common entry gives false.
     */
    private boolean isSnapshotConfigAvailable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        return entryInfo != null
                && fieldInfo != null
                && this.getEntryInfo()
                .map(info -> CompareUtils.isEqual(info.getType(), entryInfo.getType()))
                .orElse(false);
    }

    /**
     * Marks the table non-extracted, saves the current analysis entry and fields into the
     * snapshot, and then overwrites analysis with the common entry, fields and valid status.
     * Saving before overwriting is what lets switchToExtract restore them.
     */
    private void switchToUnExtract() throws PackageConfigAbsentException {
        this.common.getAnalysisMarkSession().unExtract(this.tableId);
        Optional<String> packageId = this.getPackageId();
        if (packageId.isPresent()) {
            EntryInfo analysisEntryInfo = this.analysis.getEntryInfoSession().find(this.tableId);
            if (analysisEntryInfo != null) {
                this.snapshot.getEntryInfoSession().save(analysisEntryInfo);
                this.snapshot.getFieldSession().save(new FieldInfoWrapper(this.analysis.getFieldSession().find(this.tableId), analysisEntryInfo.getType().getName()));
            }
            // 将表加入分析配置的包
            this.analysis.getPackageSession().addTableIdInPackage(packageId.get(), this.tableId);
            //删除依赖关系
            this.analysis.getRelationConfigurationSession().delete(this.tableId);
            //保存公共配置中的表到分析配置
            EntryInfo commonEntryInfo = this.common.getEntryInfoSession().find(this.tableId);
            // Uses the common entry as returned by find, so the table must already be in the
            // common store.
            this.analysis.getEntryInfoSession().save(commonEntryInfo);
            this.analysis.getFieldSession().save(new FieldInfoWrapper(this.common.getFieldSession().find(this.tableId), commonEntryInfo.getType().getName()));
            updateValidStatusToAnalysis();
        } else {
            throw new PackageConfigAbsentException("Table is not in a package" + this.tableId);
        }
    }


    @Override
    public int getExtractDataSetting() {
        return this.common.getAnalysisMarkSession().getExtractDataSetting(this.tableId);
    }

    @Override
    public boolean setExtractDataSetting(int extractDataSetting) throws ConfigException {
        FineLock tableLock = BOLocksHelper.getTableLock();
        boolean isLocked = false;
        try {
            isLocked = BITxLockHelper.tryLock(tableLock);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            } else {
                this.setExtractDataSettingToConf(extractDataSetting);
            }
        } finally {
            if (isLocked) {
                tableLock.unlock();
            }
        }
        return true;
    }

    /**
     * Maps code 1 to show-unextract, 2 to show-extract and 3 to intelligent extract. Any other
     * value, for example 0, throws UnSupportOperateException.
     */
    private void setExtractDataSettingToConf(int extractDataSetting) throws UnSupportOperateException {
        switch (extractDataSetting) {
            case 1:
                this.common.getAnalysisMarkSession().showUnextract(this.tableId);
                break;
            case 2:
                this.common.getAnalysisMarkSession().showExtract(this.tableId);
                break;
            case 3:
                this.common.getAnalysisMarkSession().intelligentExtract(this.tableId);
                break;
            default:
                throw new UnSupportOperateException("unSupport type");
        }
    }

    @Override
    public TableFieldsBO getTableFieldsBO() {
        return configBundle.fields().tableFields(this);
    }

    @Override
    public boolean updateFieldTransferNameOfTable() throws ConfigException {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean isLocked = false;
        try {
            isLocked = tfLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock" + this.tableId);
            } else {
                updateFieldTransferName(entryInfo);
                updateAnalysisFieldTransferName(entryInfo);
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return true;
        } finally {
            if (isLocked) {
                tfLock.unlock();
            }
        }
        return true;
    }

    /**
     * Copies only the escape map of the given entry onto a modified copy of the stored common
     * entry. Every other field keeps its stored value.
     */
    private void updateFieldTransferName(EntryInfo entryInfo) throws TableConfigAbsentException {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean isLocked = false;
        try {
            isLocked = tfLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                return;
            }
            EntryInfo oldEntryInfo = this.common.getEntryInfoSession().find(this.tableId);
            if (oldEntryInfo == null) {
                throw new TableConfigAbsentException();
            } else {
                EntryInfoModifier handler = EntryInfoBasicDriverFactory.INSTANCE.getDriver(oldEntryInfo).getEntryInfoModifier(oldEntryInfo);
                EntryInfo modified = handler
                        .setEscapeMap(entryInfo.getEscapeMap())
                        .getModified();
                this.common.getEntryInfoSession().update(modified);
                common.getTransnameSession().add(modified);
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return;
        } finally {
            if (isLocked) {
                tfLock.unlock();
            }
        }
    }

    /**
     * Analysis version of the escape-map copy. Tables absent from analysis are skipped, and the
     * result is stored with save instead of update.
     */
    private void updateAnalysisFieldTransferName(EntryInfo entryInfo) {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean isLocked = false;
        try {
            isLocked = tfLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                return;
            }
            EntryInfo oldEntryInfo = this.analysis.getEntryInfoSession().find(this.tableId);
            if (oldEntryInfo != null) {
                EntryInfoModifier handler = EntryInfoBasicDriverFactory.INSTANCE.getDriver(oldEntryInfo).getEntryInfoModifier(oldEntryInfo);
                EntryInfo modified = handler
                        .setEscapeMap(entryInfo.getEscapeMap())
                        .getModified();
                this.analysis.getEntryInfoSession().save(modified);
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return;
        } finally {
            if (isLocked) {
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
        Optional<EntryInfo> entryInfo = this.getEntryInfo();
        if (entryInfo.isPresent() && this.isAnalysisTable()) {
            DefaultAnalysisEntryInfo analysisEntryInfo = (DefaultAnalysisEntryInfo) entryInfo.get();
            List<OperatorBeanWrapper> beanWrappers = analysisEntryInfo.getBeanWrappers();
            return beanWrappers.stream().map(OperatorBeanWrapper::getBean).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }
}
