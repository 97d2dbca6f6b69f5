/*
 * Wraps one package id as a business object over two package stores, the common and the analysis
 * package sessions, reached through the manager bundle, along with the group, entry, field, label
 * and relation sessions a package touches. Each instance caches a snapshot of the package from
 * both stores at construction, and the getters read those snapshots; isConfigExist and delete
 * query the common store live instead. Mutating methods first take a lock from BOLocksHelper, then
 * write either inside BITransaction.doTx with that same lock or directly, and release the lock in
 * finally only if it was acquired. Only rename and the interrupted path of delete reload the
 * snapshots afterwards, so an instance can hold stale data after addTo, moveToAnotherGroup or
 * update.
 */
package com.solberix.spider.conf.internalimp.bo.pack;

import com.solberix.common.api.cell.IdentityCells;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.constant.DirectLockConstant;
import com.solberix.spider.conf.exception.ConfLockedException;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.exception.GroupConfigAbsentException;
import com.solberix.spider.conf.exception.PackageConfigAbsentException;
import com.solberix.spider.conf.exception.PackageConfigDuplicateException;
import com.solberix.spider.conf.helper.EntryInfoBasicDriverFactory;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.internalimp.lock.BOLocksHelper;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.transaction.BITransaction;
import com.solberix.spider.conf.transaction.BITxLockHelper;
import com.solberix.utils.CompareUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class PackageBOImpl implements PackageBO {
    private String packageId;
    /**
     * Snapshot from the common package session; empty when the id was not found there at
     * construction or at the last refresh.
     */
    private Optional<PackageInfo> packageOptional;
    /**
     * Snapshot of the same id from the analysis package session, whose table list can differ from
     * the common one.
     */
    private Optional<PackageInfo> analysisPackageOptional;
    private ManagerBundle managerBundle;
    private ConfigBundle configBundle;

    /**
     * Looks up both snapshots by id. A null id is rejected, while an unknown id just leaves the
     * snapshots empty.
     */
    public PackageBOImpl(String packageId, SessionConfigBundle configBundle) {
        if (packageId == null) {
            throw new IllegalArgumentException("packageId can not be null");
        }
        this.packageId = packageId;
        this.managerBundle = configBundle.getManagerBundle();
        this.configBundle = configBundle;
        this.packageOptional = Optional.ofNullable(managerBundle.getCommon().getPackageSession().getPackageById(packageId));
        this.analysisPackageOptional = Optional.ofNullable(managerBundle.getAnalysis().getPackageSession().getPackageById(packageId));
    }

    /**
     * Uses the given info as the common snapshot without checking the common store, so the object
     * can describe a package that is not stored yet. Only the analysis snapshot is looked up.
     */
    public PackageBOImpl(PackageInfo packageInfo, SessionConfigBundle configBundle) {
        if (packageInfo == null || packageInfo.getId() == null) {
            throw new IllegalArgumentException("packageId can not be null");
        }
        this.packageId = packageInfo.getId();
        this.packageOptional = Optional.of(packageInfo);
        this.configBundle = configBundle;
        this.managerBundle = configBundle.getManagerBundle();
        this.analysisPackageOptional = Optional.ofNullable(managerBundle.getAnalysis().getPackageSession().getPackageById(packageId));
    }

    /**
     * Re-reads both snapshots from the live sessions so the getters see what a write just stored.
     */
    private void refreshConfig() {
        this.packageOptional = Optional.ofNullable(managerBundle.getCommon().getPackageSession().getPackageById(packageId));
        this.analysisPackageOptional = Optional.ofNullable(managerBundle.getAnalysis().getPackageSession().getPackageById(packageId));
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    @Override
    public String getName() {
        // Falls back to an empty string both when the package is absent and when its name is null,
        // so callers never get null.
        if (packageOptional.isPresent()) {
            String name = packageOptional.get().getName();
            if (name != null) {
                return name;
            }
        }
        return "";
    }

    @Override
    public Optional<PackageInfo> getPackageInfo() {
        return packageOptional;
    }

    @Override
    public Optional<PackageInfo> getPackageInfoForAnalysis() {
        return analysisPackageOptional;
    }

    @Override
    public long getCreateTime() {
        if (packageOptional.isPresent()) {
            return packageOptional.get().getCreateTime();
        }
        return 0;
    }

    @Override
    public List<TableBO> getTableBOList() {
        // Resolves each table id of the cached common package to a TableBO through the config
        // bundle, keeping their order. An absent package gives an empty mutable list.
        if (packageOptional.isPresent()) {
            return packageOptional.get().getTableIds().stream().map(configBundle::table).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @Override
    public List<TableBO> getTableBOListForAnalysis() {
        // Same mapping as getTableBOList, but driven by the analysis snapshot's table ids.
        if (analysisPackageOptional.isPresent()) {
            return analysisPackageOptional.get().getTableIds().stream().map(configBundle::table).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @Override
    public boolean addTo(GroupBO groupBO) throws ConfigException {
        FineLock gpLock = BOLocksHelper.getGPLock();
        boolean isLocked = false;
        try {
            // This takes the lock through BITxLockHelper rather than a timed tryLock, so no
            // InterruptedException is caught here.
            isLocked = BITxLockHelper.tryLock(gpLock);
            if (!isLocked) {
                throw new ConfLockedException("failed to update package conf due to lock" + packageId);
            }
            if (!packageOptional.isPresent()) {
                return false;
            }
            PackageInfo packageInfo = packageOptional.get();
            if (IdentityCells.packageIds().contains(packageId)) {
                throw new PackageConfigDuplicateException();
            }
            String groupId = groupBO.getGroupId();
            return BITransaction.INSTANCE.doTx(() -> addPackageToConf(packageInfo, groupId), gpLock);
        } finally {
            if (isLocked) {
                gpLock.unlock();
            }
        }
    }


    private void addPackageToConf(PackageInfo packageInfo, String groupId) throws GroupConfigAbsentException, PackageConfigDuplicateException {
        // The my-analysis group id skips registration in the group session, but the package still
        // records it as its group pid.
        if (!CompareUtils.isEqual(groupId, "__my_analysis_group__")) {
            managerBundle.getGroupSession().addPackage(groupId, packageId);
        }
        // Mutates the cached PackageInfo itself, so this instance's snapshot shows the new group
        // before both stores receive the same object.
        packageInfo.setGroupPid(groupId);
        managerBundle.getCommon().getPackageSession().addPackage(packageInfo);
        managerBundle.getAnalysis().getPackageSession().addPackage(packageInfo);
    }

    @Override
    public boolean delete() throws ConfigException {
        PackageInfo packageInfo = managerBundle.getCommon().getPackageSession().getPackageById(packageId);
        if (packageInfo == null) {
            throw new PackageConfigAbsentException(packageId);
        }
        Optional<String> groupIdOpt = getGroupBO().map(GroupBO::getGroupId);
        if (!groupIdOpt.isPresent()) {
            throw new GroupConfigAbsentException();
        }
        List<String> tableIds = packageInfo.getTableIds();
        List<EntryInfo> entryInfoList = tableIds.stream().map(id -> managerBundle.getCommon().getEntryInfoSession().find(id)).filter(Objects::nonNull).collect(Collectors.toList());

        // Uses a different lock from BOLocksHelper than addTo and rename, and hands the same lock
        // to doTx.
        FineLock allLock = BOLocksHelper.getGPTFRLock();
        boolean isLocked = false;
        try {
            isLocked = allLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("failed to update package conf due to lock" + packageId);
            }
            //事务外先删除数据，事务内删除配置。
            for (EntryInfo entryInfo : entryInfoList) {
                try {
                    // Each entry's stored data is removed by its own driver. Failures are logged
                    // and swallowed so one bad table stops neither the others nor the config
                    // deletion.
                    EntryInfoBasicDriverFactory.INSTANCE.getDriver(entryInfo).getEntryInfoStoreHelper().afterDelete(entryInfo);
                } catch (Throwable e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
            boolean success = BITransaction.INSTANCE.doTx(() -> deletePackageToConf(entryInfoList, groupIdOpt.get()), allLock);
            // Relation configuration for the package's table ids is cleared in both stores only
            // after the transaction reports success, and outside it.
            if (success) {
                managerBundle.getCommon().getRelationConfigurationSession().delete(tableIds);
                managerBundle.getAnalysis().getRelationConfigurationSession().delete(tableIds);
            }
            return success;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (isLocked) {
                allLock.unlock();
            }
        }
        // Reached only when waiting for the lock was interrupted, in which case nothing was
        // deleted; the snapshots are reloaded and true is returned.
        refreshConfig();
        return true;
    }

    /**
     * Runs inside the transaction and is keyed by the ids of found entries only. The deleted
     * entries are added to the transname session before their valid-status, mark, package,
     * package-tables and group records are removed.
     */
    private void deletePackageToConf(List<EntryInfo> entryInfoList, String groupId) throws GroupConfigAbsentException {
        List<String> tableIds = entryInfoList.stream().map(EntryInfo::getId).collect(Collectors.toList());
        //删fields表
        managerBundle.getCommon().getFieldSession().deleteAll(tableIds);
        managerBundle.getAnalysis().getFieldSession().deleteAll(tableIds);
        //删table表
        managerBundle.getCommon().getEntryInfoSession().deleteAll(tableIds);
        deleteLabels(tableIds);
        managerBundle.getAnalysis().getEntryInfoSession().deleteAll(tableIds);
        //增transname表
        managerBundle.getCommon().getTransnameSession().addAll(entryInfoList);
        //删valid表
        managerBundle.getCommon().getTableValidStatusSession().removeAll(tableIds);
        managerBundle.getAnalysis().getTableValidStatusSession().removeAll(tableIds);
        //删mark表
        managerBundle.getCommon().getAnalysisMarkSession().deleteAll(tableIds);

        managerBundle.getCommon().getPackageSession().delPackage(packageId);
        managerBundle.getAnalysis().getPackageSession().delPackage(packageId);
        managerBundle.getCommon().getPackageTablesSession().removeTables(tableIds);
        managerBundle.getGroupSession().deletePackage(groupId, packageId);
    }

    /**
     * Deletes each table's label info by wrapping its id in a TableBO from the config bundle.
     */
    private void deleteLabels(List<String> tableIds) {
        tableIds.stream().map(configBundle::table).forEach(tableBO -> configBundle.labels().deleteLabelInfo(tableBO));
    }

    @Override
    public boolean rename(String newName) throws ConfigException {
        FineLock packageLock = BOLocksHelper.getPackageLock();
        boolean isLocked = false;
        try {
            isLocked = packageLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("failed to update package conf due to lock" + packageId);
            }
            managerBundle.getCommon().getPackageSession().renamePackage(packageId, newName);
            managerBundle.getAnalysis().getPackageSession().renamePackage(packageId, newName);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (isLocked) {
                packageLock.unlock();
            }
        }
        refreshConfig();
        return true;
    }

    @Override
    public Optional<GroupBO> getGroupBO() {
        Optional<PackageGroupInfo> group = getGroup();
        if (group.isPresent()) {
            return Optional.ofNullable(configBundle.group(group.get()));
        } else {
            return Optional.empty();
        }
    }

    private Optional<PackageGroupInfo> getGroup() {
        return getPackageInfo().map(PackageInfo::getGroupPid).flatMap(pid -> managerBundle.getGroupSession().getGroupById(pid));
    }

    @Override
    public boolean moveToAnotherGroup(GroupBO newGroupBO) throws ConfigException {
        FineLock gpLock = BOLocksHelper.getGPLock();
        boolean isLocked = false;
        try {
            isLocked = gpLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("failed to update package conf due to lock" + packageId);
            }
            Optional<PackageInfo> packageInfoOpt = getPackageInfo();
            if (!packageInfoOpt.isPresent()) {
                throw new PackageConfigAbsentException();
            }
            Optional<PackageGroupInfo> group = getGroup();
            if (!group.isPresent()) {
                throw new GroupConfigAbsentException();
            }
            String newGroupId = newGroupBO.getGroupId();
            if (CompareUtils.isEqual(group.get().getId(), newGroupId)) {
                return true;
            }
            PackageInfo packageInfo = new PackageInfo.Builder().setPackageInfo(packageInfoOpt.get()).setGroupPid(newGroupId).build();
            managerBundle.getCommon().getPackageSession().update(packageInfo);
            // The analysis copy keeps its own table list when the analysis snapshot exists.
            // Otherwise it is built from the common copy with an empty table list; for example, a
            // package with tables t1 and t2 that is missing from analysis gets stored there with
            // none. Either way its group pid becomes the new group.
            PackageInfo analysisPackageInfo = getPackageInfoForAnalysis().map(i -> new PackageInfo.Builder().setPackageInfo(i)).orElse(new PackageInfo.Builder().setPackageInfo(packageInfo).setTableIds(new ArrayList<>())).setGroupPid(newGroupId).build();
            managerBundle.getAnalysis().getPackageSession().update(analysisPackageInfo);
            // The group session's result decides the return value, after both package stores have
            // already been updated.
            return managerBundle.getGroupSession().movePackage(group.get().getId(), packageId, newGroupId);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                gpLock.unlock();
            }
        }
    }

    @Override
    public boolean update() throws ConfigException {
        FineLock lock = BOLocksHelper.getPackageLock();
        boolean isLocked = false;
        try {
            isLocked = lock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                return false;
            }
            if (!packageOptional.isPresent()) {
                return false;
            }
            PackageInfo packageInfo = packageOptional.get();
            if (!isConfigExist()) {
                throw new PackageConfigAbsentException("package is not exist");
            }
            return BITransaction.INSTANCE.doTx(() -> updatePackageToConf(packageInfo), lock);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                lock.unlock();
            }
        }
    }

    private void updatePackageToConf(PackageInfo packageInfo) {
        managerBundle.getCommon().getPackageSession().update(packageInfo);
    }

    @Override
    public boolean updateForAnalysis() throws PackageConfigAbsentException {
        FineLock lock = BOLocksHelper.getPackageLock();
        boolean isLocked = false;
        try {
            isLocked = lock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                return false;
            }
            if (!packageOptional.isPresent()) {
                return false;
            }
            PackageInfo packageInfo = packageOptional.get();
            if (!analysisPackageOptional.isPresent()) {
                throw new PackageConfigAbsentException("package is not exist");
            }
            managerBundle.getAnalysis().getPackageSession().update(packageInfo);
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                lock.unlock();
            }
        }
    }

    @Override
    public String getCreateUserId() {
        // Returns an empty string, never null, when the package or its user id is absent.
        if (packageOptional.isPresent()) {
            String userId = packageOptional.get().getUserId();
            if (userId != null) {
                return userId;
            }
        }
        return "";
    }

    @Override
    public boolean isMyAnalysisPackage() {
        // An absent package counts as not a my-analysis package.
        if (packageOptional.isPresent()) {
            return packageOptional.get().isMyAnalysis();
        }
        return false;
    }

    @Override
    public boolean isConfigExist() {
        return managerBundle.getCommon().getPackageSession().contains(packageId);
    }
}
