/*
 * Wraps one package id together with a cached Optional of its PackageInfo, and runs package
 * operations against the common sessions and the group session. The PackageInfo is either loaded
 * from the package session at construction or given directly. Reads use the cached snapshot, which
 * is reloaded only by refreshConfig after delete and rename, so it can lag behind the session.
 * Each mutation tries a shared lock for 30 units of the default time unit and returns false on
 * timeout. addTo and moveToAnotherGroup use the group-package lock, rename and update use the
 * package lock, and delete uses the wider lock that covers all table-related sessions.
 */
package com.solberix.direct.conf.internalimp.bo.pack;

import com.solberix.common.api.cell.IdentityCells;
import com.solberix.direct.conf.constant.DirectLockConstant;
import com.solberix.direct.conf.exception.ConfigException;
import com.solberix.direct.conf.exception.GroupConfigAbsentException;
import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.exception.PackageConfigDuplicateException;
import com.solberix.direct.conf.helper.EntryInfoBasicDriverFactoryFD;
import com.solberix.direct.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.direct.conf.internalimp.config.CommonConfSessionManager;
import com.solberix.direct.conf.internalimp.lock.BOLocksHelper;
import com.solberix.direct.conf.structure.bo.ConfigBundle;
import com.solberix.direct.conf.structure.bo.SessionConfigBundle;
import com.solberix.direct.conf.structure.bo.group.GroupBO;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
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
     * Empty when the package session had no package with this id at the last load.
     */
    private Optional<PackageInfo> packageOptional;

    private ManagerBundle managerBundle;
    private ConfigBundle configBundle;

    public PackageBOImpl(String packageId, SessionConfigBundle configBundle) {
        if (packageId == null) {
            throw new IllegalArgumentException("packageId can not be null");
        }
        this.packageId = packageId;
        managerBundle = configBundle.getManagerBundle();
        this.configBundle = configBundle;
        packageOptional = Optional.ofNullable(managerBundle.getCommon().getPackageSession().getPackageById(packageId));
    }

    /**
     * The given info is cached as is, with no session lookup, so getPackageInfo can be present
     * while isConfigExist is false.
     */
    public PackageBOImpl(PackageInfo packageInfo, SessionConfigBundle configManager) {
        if (packageInfo != null && packageInfo.getId() != null) {
            this.packageId = packageInfo.getId();
            this.packageOptional = Optional.of(packageInfo);
            this.configBundle = configManager;
            this.managerBundle = configManager.getManagerBundle();
        } else {
            throw new IllegalArgumentException("packageId can not be null");

        }

    }

    private void refreshConfig() {
        packageOptional = Optional.ofNullable(managerBundle.getCommon().getPackageSession().getPackageById(packageId));
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    @Override
    public String getName() {
        if (packageOptional.isPresent()) {
            String name = packageOptional.get().getName();
            if (name != null) {
                return name;
            }
        }
        // Empty string both for an absent package and for one with a null name.
        return "";
    }

    @Override
    public Optional<PackageInfo> getPackageInfo() {
        return packageOptional;
    }

    @Override
    public Optional<PackageInfo> getPackageInfoForAnalysis() {
        return packageOptional;
    }

    @Override
    public long getCreateTime() {
        if (packageOptional.isPresent()) {
            return packageOptional.get().getCreateTime();
        }
        return 0L;
    }


    @Override
    public List<TableBO> getTableBOList() {
        if (packageOptional.isPresent()) {
            // Each table id is turned into a TableBO through the bundle in list order; a fresh
            // mutable list is returned when the package is absent.
            return packageOptional.get().getTableIds().stream().map(configBundle::table).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @Override
    public List<TableBO> getTableBOListForAnalysis() {
        if (packageOptional.isPresent()) {
            return packageOptional.get().getTableIds().stream().map(configBundle::table).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @Override
    public boolean addTo(GroupBO groupBO) throws PackageConfigDuplicateException, GroupConfigAbsentException {
        FineLock gpLock = BOLocksHelper.getGPLock();
        boolean locked = false;
        try {
            locked = gpLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // An absent package gives false after the lock was taken; the finally block still
            // releases it.
            if (!packageOptional.isPresent()) {
                return false;
            }
            PackageInfo packageInfo = packageOptional.get();
            // An id already listed there is rejected with an exception rather than false, and the
            // lock is still released.
            if (IdentityCells.packageIds().contains(packageId)) {
                throw new PackageConfigDuplicateException();
            }
            String groupId = groupBO.getGroupId();
            // the "my analysis" group is not registered in the group session
            if (!CompareUtils.isEqual(groupId, "__my_analysis_group__")) {
                managerBundle.getGroupSession().addPackage(groupId, packageId);
            }
            // This mutates the cached PackageInfo in place before writing it back, so this
            // instance sees the new group without a reload.
            packageInfo.setGroupPid(groupId);
            managerBundle.getCommon().getPackageSession().addPackage(packageInfo);

            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (locked) {
                gpLock.unlock();
            }
        }
    }


    @Override
    public boolean delete() throws ConfigException {
        // Deletion runs in three phases: validation without a lock, per-entry afterDelete hooks
        // without a lock, then session removals under the lock.
        CommonConfSessionManager common = managerBundle.getCommon();
        PackageInfo packageInfo = common.getPackageSession().getPackageById(packageId);
        if (packageInfo == null) {
            throw new PackageConfigAbsentException(packageId);
        }
        String groupPid = packageInfo.getGroupPid();
        // the "my analysis" group is not registered in the group session
        boolean inMyAnalysisGroup = CompareUtils.isEqual(groupPid, "__my_analysis_group__");
        // A null groupPid or a group the session does not know yields empty. That is an error
        // unless the package sits in the my-analysis group.
        Optional<String> groupIdOpt = Optional.ofNullable(groupPid)
                .flatMap(pid -> managerBundle.getGroupSession().getGroupById(pid))
                .map(PackageGroupInfo::getId);
        if (!inMyAnalysisGroup && !groupIdOpt.isPresent()) {
            throw new GroupConfigAbsentException();
        }
        List<String> tableIds = packageInfo.getTableIds();
        // Table ids with no entry info are dropped from this list but are still passed to the bulk
        // removals below.
        List<EntryInfo> entryInfoList = tableIds.stream().map(id -> common.getEntryInfoSession().find(id)).filter(Objects::nonNull).collect(Collectors.toList());

        // Hook failures, Errors included, are logged and skipped. The hooks run before the lock is
        // tried, so they have already run even when the method later returns false on timeout.
        for (EntryInfo entryInfo : entryInfoList) {
            try {
                EntryInfoBasicDriverFactoryFD.INSTANCE.getDriver(entryInfo).getEntryInfoStoreHelper().afterDelete(entryInfo);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(),e);
            }
        }


        FineLock allLock = BOLocksHelper.getGPTFRLock();
        boolean locked = false;
        try {
            locked = allLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            common.getFieldSession().deleteAll(tableIds);
            common.getRelationConfigurationSession().delete(tableIds);
            common.getEntryInfoSession().deleteAll(tableIds);
            // The entry infos gathered before deletion are handed to the transname session after
            // their entries are removed.
            common.getTransnameSession().addAll(entryInfoList);
            common.getTableValidStatusSession().removeAll(tableIds);
            common.getAnalysisMarkSession().deleteAll(tableIds);
            common.getPackageSession().delPackage(packageId);
            common.getPackageTablesSession().removeTables(tableIds);
            if (!inMyAnalysisGroup) {
                // groupIdOpt is present here: for any package outside the my-analysis group, a
                // missing group already threw above.
                managerBundle.getGroupSession().deletePackage(groupIdOpt.get(), packageId);
            }
        } catch (InterruptedException e) {
            // An interrupt is only logged; control continues to the reload and the method returns
            // true.
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (locked) {
                allLock.unlock();
            }
        }
        // The reload leaves packageOptional empty once the package session no longer holds this
        // id.
        refreshConfig();
        return true;
    }


    @Override
    public boolean rename(String newName) throws PackageConfigAbsentException {
        FineLock packageLock = BOLocksHelper.getPackageLock();
        boolean locked = false;
        try {
            locked = packageLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // A timeout returns false before this step; an interrupt only logs and still ends in
            // the reload and true.
            managerBundle.getCommon().getPackageSession().renamePackage(packageId, newName);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (locked) {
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
        }
        return Optional.empty();
    }

    /**
     * Empty when the package is absent, its groupPid is null, or the group session has no such
     * group. The last case covers a package in the my-analysis group.
     */
    private Optional<PackageGroupInfo> getGroup() {
        return getPackageInfo()
                .map(PackageInfo::getGroupPid)
                .flatMap(pid -> managerBundle.getGroupSession().getGroupById(pid));
    }


    @Override
    public boolean moveToAnotherGroup(GroupBO newGroupBO) throws ConfigException {
        FineLock gpLock = BOLocksHelper.getGPLock();
        boolean locked = false;
        try {
            locked = gpLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            Optional<PackageInfo> packageInfoOpt = getPackageInfo();
            if (!packageInfoOpt.isPresent()) {
                // A package whose group cannot be resolved throws GroupConfigAbsentException, so
                // packages in the my-analysis group cannot be moved by this method.
                throw new PackageConfigAbsentException();
            }
            Optional<PackageGroupInfo> group = getGroup();
            if (!group.isPresent()) {
                throw new GroupConfigAbsentException();
            }
            // Moving to the current group is a no-op that reports success without writing.
            if (CompareUtils.isEqual(group.get().getId(), newGroupBO.getGroupId())) {
                return true;
            }
            // A copy carries the new groupPid. The cached packageOptional keeps the old group, so
            // getGroupBO on this instance reports the old group until a reload.
            PackageInfo packageInfo = new PackageInfo.Builder().setPackageInfo(packageInfoOpt.get()).setGroupPid(newGroupBO.getGroupId()).build();
            managerBundle.getCommon().getPackageSession().update(packageInfo);
            // The package session is already updated at this point; the group session's move
            // result alone decides the return value.
            return managerBundle.getGroupSession().movePackage(group.get().getId(), packageId, newGroupBO.getGroupId());
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (locked) {
                gpLock.unlock();
            }
        }
    }


    @Override
    public boolean update() throws PackageConfigAbsentException {
        FineLock lock = BOLocksHelper.getPackageLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            if (!packageOptional.isPresent()) {
                return false;
            }
            PackageInfo packageInfo = packageOptional.get();
            // The cached snapshot, possibly edited by the caller, is written back only while the
            // session still holds this id; otherwise an exception is thrown.
            if (!isConfigExist()) {
                throw new PackageConfigAbsentException("package is not exist");
            }
            managerBundle.getCommon().getPackageSession().update(packageInfo);
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
    }

    @Override
    public String getCreateUserId() {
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
        // False when the package is absent.
        return packageOptional.map(PackageInfo::isMyAnalysis).orElse(false);
    }

    @Override
    public boolean isConfigExist() {
        return managerBundle.getCommon().getPackageSession().contains(packageId);
    }
}
