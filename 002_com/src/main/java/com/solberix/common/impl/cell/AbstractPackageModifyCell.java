/*
 * Validates and applies edits to a tree of groups and business packages, and moves tables between
 * packages, all on behalf of a user whose authority decides what is allowed. Most public methods
 * follow the same sequence. They read current state through the provider from getProvider() and
 * reject reserved ids such as the root group, the my-analysis group, the no-group group and
 * shared-to-me packages. They then run the AuthThrowExceptionChecker checks, confirm sibling names
 * stay unique, and only then hand the write to the saver from getSaver(). The two remove methods
 * collect the affected table, package and group ids before deleting, so the returned result DTO
 * can describe the change. Every method catches any Throwable and rethrows what
 * EngineExceptionUtils.checkException builds, with a message naming the operation.
 */
package com.solberix.common.impl.cell;

import com.solberix.burger.api.bean.exception.NoAuthDetailErrorMsgBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.pack.GroupChangeDTO;
import com.solberix.common.api.vo.pack.PackageChangeDTO;
import com.solberix.common.api.vo.pack.PackageGroupChangeResultDTO;
import com.solberix.common.api.vo.table.TableChangeDTO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.group.FineGroupAbsentException;
import com.solberix.common.exception.conf.group.FineGroupDuplicateException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.exception.conf.pack.FinePackageDuplicateException;
import com.solberix.common.exception.conf.pack.FinePackageNoAuthException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.exception.execute.FineExecuteException;
import com.solberix.common.impl.authority.AuthThrowExceptionChecker;
import com.solberix.common.impl.cell.pack.PackageCellConfProvider;
import com.solberix.common.impl.cell.pack.PackageCellSaveProvider;
import com.solberix.common.impl.helper.EngineExceptionUtils;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds the write side of the package cell on top of AbstractPackageCell; it keeps no fields of
 * its own, so every call re-reads state from the providers.
 */
public abstract class AbstractPackageModifyCell extends AbstractPackageCell {

    /**
     * Adds pack under groupId and returns the saver's result. Order matters: a missing parent that
     * is one of the built-in groups is created before the manage-auth check, so the check runs
     * against a group that exists.
     */
    @Override
    public boolean addPackage(FineBusinessPackage pack, String groupId, UserAuthority authorityUser) throws FineEngineException {
        try {
            PackageCellConfProvider provider = getProvider();
            String packId = pack.getId();
            // Shared-to-me and my-analysis package ids are reserved and may never be added as
            // ordinary packages.
            if (provider.isShareToMePackage(packId)
                    || provider.isMyAnalysisPackage(packId)) {
                throw new FineExecuteException("add package id illegal: {}", packId);
            }
            // A package may not sit directly under the root group.
            if (PackageGroupHelper.isRootGroup(groupId)) {
                throw new FineExecuteException("add package group id illegal: {}", packId);
            }
            // The id must be new; the check runs before any write, so a duplicate leaves storage
            // unchanged.
            if (provider.getPackageInfo(packId).isPresent()) {
                throw new FinePackageDuplicateException(packId);
            }
            PackageCellSaveProvider saver = getSaver();
            Optional<PackageGroupInfo> parentGroupInfoOpt = provider.getGroupInfo(groupId);
            if (!parentGroupInfoOpt.isPresent()) {
                // Only the my-analysis and no-group ids are created here; any other missing group
                // comes back empty and ends in the FineGroupAbsentException below.
                parentGroupInfoOpt = updateEmbedGroup(groupId, authorityUser, provider, saver);
            }
            // By this point updateEmbedGroup may already have saved a built-in group, even if this
            // check then throws.
            AuthThrowExceptionChecker.checkGroupHasManageAuth(groupId, authorityUser);
            if (!parentGroupInfoOpt.isPresent()) {
                throw new FineGroupAbsentException("add package to absent group, groupId: {}", groupId);
            }
            PackageGroupInfo groupInfo = parentGroupInfoOpt.get();
            // Name uniqueness is enforced only among the packages directly in the target group, so
            // the same name may exist in other groups.
            List<String> subPackageNames = getDirectSubPackageNames(groupInfo, provider);
            checkDuplicatePackageName(subPackageNames, pack.getName());
            // The my-analysis flag passed in from pack is overridden by the parent group's flag,
            // so a package always matches the group it is saved into.
            PackageInfo packageInfo = createPackageInfo(pack, groupId)
                    .setCreateTime(System.currentTimeMillis())
                    .setMyAnalysis(parentGroupInfoOpt.get().isMyAnalysis())
                    .build();
            return saver.addPackage(packageInfo, parentGroupInfoOpt.get().getId());
        } catch (Throwable e) {
            // Any Throwable, checked or not, is rethrown as whatever checkException builds, tagged
            // with the package name.
            throw EngineExceptionUtils.checkException(e, "add package error, packageName: {}", pack.getName());
        }
    }

    /**
     * Uses an exact List.contains match, so names that differ only in case or spacing count as
     * distinct.
     */
    private void checkDuplicatePackageName(List<String> subPackNames, String name) throws FinePackageDuplicateException {
        if (subPackNames.contains(name)) {
            throw new FinePackageDuplicateException("{} package name duplicate", name);
        }
    }

    // Creates the built-in my-analysis or no-group group when it is not saved yet.
    private Optional<PackageGroupInfo> updateEmbedGroup(String groupId, UserAuthority authorityUser, PackageCellConfProvider provider, PackageCellSaveProvider saver) {
        // A my-analysis group needs a known user to derive its id; when the authority has no user,
        // the flatMap yields empty and the caller reports the group as absent.
        if (provider.isMyAnalysisGroup(groupId)) {
            return authorityUser.getUser().getOptional().flatMap(userInfo -> {
                String myAnalysisGroupId = provider.createMyAnalysisGroupId(userInfo);
                PackageGroupInfo myAnalysisGroup = createMyAnalysisGroup(userInfo, myAnalysisGroupId);
                Optional<PackageGroupInfo> packageGroupInfo = saveGroupInfo(saver, myAnalysisGroup);
                // The saved group is passed through updateMyAnalysisGroupPackages with true, and
                // that method's return value is what callers go on to use as the parent.
                return packageGroupInfo.map(groupInfo -> updateMyAnalysisGroupPackages(groupInfo, userInfo, true, provider, saver));
            });
        } else if (provider.isNoGroupId(groupId)) {
            // The no-group group gets its id and owning user id from the provider rather than from
            // the caller.
            PackageGroupInfo noGroup = createNoGroup(provider.createNoGroupId(), provider.getNoGroupUserId());
            return saveGroupInfo(saver, noGroup);
        }
        return Optional.empty();
    }

    /**
     * Overwrites a package's editable fields while keeping its table ids, creation time, user id,
     * version, pack type and my-analysis flag from the stored record. The group is also taken from
     * the stored record, so this method never moves a package.
     */
    @Override
    public boolean updatePackage(FineBusinessPackage pack, UserAuthority authorityUser) throws FineEngineException {
        try {
            PackageCellConfProvider provider = getProvider();
            String packId = pack.getId();
            if (provider.isShareToMePackage(packId)
                    || provider.isMyAnalysisPackage(packId)) {
                throw new FineExecuteException("update package id illegal: {}", packId);
            }
            PackageCellSaveProvider saver = getSaver();
            // Authority is checked before the existence lookup, so an unauthorized caller gets the
            // auth error even for an id that does not exist.
            AuthThrowExceptionChecker.checkPackageHasManageAuth(pack.getId(), authorityUser);
            Optional<PackageInfo> packageInfoOpt = provider.getPackageInfo(packId);
            if (!packageInfoOpt.isPresent()) {
                throw new FinePackageAbsentException("update package not found, package id: {}", pack.getId());
            }
            String groupPid = packageInfoOpt.get().getGroupPid();
            List<String> subPackageNames = getDirectSubPackageNames(groupPid, provider);
            // The package's current name is dropped from the sibling list so that keeping the name
            // passes. For example, siblings [A, B] with current name A and new name A leave [B],
            // and the check passes. List.remove drops only the first match.
            subPackageNames.remove(packageInfoOpt.get().getName());
            checkDuplicatePackageName(subPackageNames, pack.getName());
            // createPackageInfo takes the pack type and my-analysis flag from pack, but the
            // setters below replace them with the stored values.
            PackageInfo.Builder packageInfo = createPackageInfo(pack, groupPid);
            packageInfo.setTableIds(packageInfoOpt.get().getTableIds());
            packageInfo.setCreateTime(packageInfoOpt.get().getCreateTime());
            packageInfo.setUserId(packageInfoOpt.get().getUserId());
            packageInfo.setVersion(packageInfoOpt.get().getVersion());
            packageInfo.setPackType(packageInfoOpt.get().getPackType());
            packageInfo.setMyAnalysis(packageInfoOpt.get().isMyAnalysis());
            return saver.updatePackage(packageInfo.build());
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "update package error, packageName: {}", pack.getName());
        }
    }

    /**
     * Deletes one package and reports its tables and its own id as changes. Unlike add and update,
     * only shared-to-me ids are rejected here.
     */
    @Override
    public PackageGroupChangeResultDTO removePackage(String packageId, UserAuthority authorityUser) throws FineEngineException {
        try {
            PackageCellConfProvider provider = getProvider();
            if (provider.isShareToMePackage(packageId)) {
                throw new FineExecuteException("remove package id illegal: {}", packageId);
            }
            AuthThrowExceptionChecker.checkPackageHasDeleteAuth(packageId, authorityUser);
            Optional<PackageInfo> packageInfoOpt = provider.getPackageInfo(packageId);
            if ( !packageInfoOpt.isPresent()) {
                throw new FinePackageAbsentException("remove package , package not found: {}", packageId);
            }
            PackageInfo packageInfo = packageInfoOpt.get();
            // Tables, change DTOs and table names are all resolved before the saver removes the
            // package, while the provider can still look them up.
            List<String> deleteTableIdsInPackage = packageInfo.getTableIds();
            List<TableChangeDTO> tableChangeDTOS = getChangeTables(deleteTableIdsInPackage, provider);
            List<PackageChangeDTO> packageChangeDTOS = getChangePackages(Collections.singletonList(packageId));
            Set<String> tableNamesNeedUpdate = getTableNames(provider, deleteTableIdsInPackage);
            // The DTO is built and returned whether the saver reports success or failure; callers
            // must read its success flag.
            boolean success = getSaver().removePackage(packageInfo.getId());
            PackageGroupChangeResultDTO dto = new PackageGroupChangeResultDTO();
            dto.setTableChangeDTOs(tableChangeDTOS);
            dto.setTableNamesUpdated(tableNamesNeedUpdate);
            dto.setPackageChangeDTOs(packageChangeDTOS);
            dto.setSuccess(success);
            return dto;
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "remove package error, package id: {}", packageId);
        }
    }

    /**
     * A null input gives an empty list; duplicate ids collapse to one DTO each, in first-seen
     * order.
     */
    private List<PackageChangeDTO> getChangePackages(Collection<String> packIds) {
        return null == packIds ? Collections.emptyList() : packIds.stream().distinct().map(PackageChangeDTO::create).collect(Collectors.toList());
    }

    /**
     * Ids the provider cannot resolve are skipped without error, so the result may be shorter than
     * the input. Each DTO carries the entry's id, alias and transfer name.
     */
    private List<TableChangeDTO> getChangeTables(Collection<String> tableIds, PackageCellConfProvider provider) {
        return null == tableIds ? Collections.emptyList() : tableIds.stream().distinct()
                .map(provider::getEntryInfo)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .map(entryInfo -> TableChangeDTO.create(entryInfo.getId(), entryInfo.getAlias(), TransferNameUtils.getTransferName(entryInfo)))
                .collect(Collectors.toList());
    }


    /**
     * Renames a package after checking names among its current siblings. The current name is not
     * removed from that list, so renaming a package to its own name throws a duplicate error,
     * unlike updatePackage.
     */
    @Override
    public boolean renamePackage(String packageId, String newName, UserAuthority authorityUser) throws FineEngineException {
        try {
            PackageCellConfProvider provider = getProvider();
            if (provider.isShareToMePackage(packageId)) {
                throw new FineExecuteException("rename package id illegal: {}", packageId);
            }
            AuthThrowExceptionChecker.checkPackageHasManageAuth(packageId, authorityUser);
            Optional<PackageInfo> packageInfoOpt = provider.getPackageInfo(packageId);
            if (!packageInfoOpt.isPresent()) {
                throw new FinePackageAbsentException("rename package , package not found: {}", packageId);
            }
            String groupPid = packageInfoOpt.get().getGroupPid();
            List<String> subPackageNames = getDirectSubPackageNames(groupPid, provider);
            checkDuplicatePackageName(subPackageNames, newName);
            PackageCellSaveProvider saver = getSaver();
            return saver.renamePackage(packageId, newName);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, " package error, package id: {}", packageId);
        }
    }

    /**
     * Moves one table, named by its table name, from nowPackageId to newPackageId. The caller's
     * stated source is verified against where the table really is before the saver is called with
     * the table's id.
     */
    @Override
    public boolean moveTable(String tableName, String nowPackageId, String newPackageId, UserAuthority authorityUser) throws FineEngineException {
        try {
            // Equal source and target are rejected before any lookup.
            if (CompareUtils.isEqual(nowPackageId, newPackageId)) {
                throw new FineExecuteException("move table from and to package is same");
            }
            // orUnknown supplies a user even when the authority has none, so the creator
            // comparison and the error detail below need no absence check.
            UserInfo userInfo = authorityUser.getUser().getOptional().orUnknown();
            PackageCellConfProvider provider = getProvider();
            // The name is resolved to an id and then to an entry; a failure at either step yields
            // empty and a table-absent error.
            Optional<EntryInfo> entryInfoOpt = provider.getTableIdByName(tableName).flatMap(provider::getEntryInfo);
            if (!entryInfoOpt.isPresent()) {
                throw new FineTableAbsentException("move table to package, table not found: {}", tableName);
            }
            EntryInfo entryInfo = entryInfoOpt.get();
            // Permission is decided before the location checks, so a caller without rights learns
            // nothing about where the table really lives.
            if (!isMoveable(nowPackageId, newPackageId, authorityUser, userInfo, entryInfo)) {
                FinePackageNoAuthException exception = new FinePackageNoAuthException("move tablepack {} to {}", nowPackageId, newPackageId);
                exception.setDetailErrorMsg(NoAuthDetailErrorMsgBean.createBean("user {} has no auth to move table: {}", userInfo.getUserName(), tableName));
                throw exception;
            }
            Optional<PackageInfo> nowPackageOpt = provider.getPackageInfoByTableName(tableName);
            if (!nowPackageOpt.isPresent()) {
                throw new FinePackageAbsentException("move table from package, package not found: {}", nowPackageId);
            }
            // The table's actual package must equal the stated source; a stale nowPackageId is
            // rejected rather than silently corrected.
            if (!CompareUtils.isEqual(nowPackageId, nowPackageOpt.get().getId())) {
                throw new FineExecuteException("table is not in a correct package");
            }
            Optional<PackageInfo> newPackageOpt = provider.getPackageInfo(newPackageId);
            if (!newPackageOpt.isPresent()) {
                throw new FinePackageAbsentException("move table to package, package not found: {}", newPackageId);
            }
            PackageCellSaveProvider saver = getSaver();
            return saver.moveTable(entryInfo.getId(), nowPackageId, newPackageId);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "move table {} from package {} to package {} error", tableName, nowPackageId, newPackageId);
        }
    }

    /**
     * Grants a move when the user can manage the target package and either created the table or
     * can also manage the source package. A creator may therefore move a table out of a package it
     * cannot manage. The entry's creator name is compared with the user's id.
     */
    private boolean isMoveable(String nowPackageId, String newPackageId, UserAuthority authorityUser, UserInfo userInfo, EntryInfo entryInfo) {
        return authorityUser.isGroupPackManageable(GroupPackNode.pack(newPackageId))
                && (CompareUtils.isEqual(entryInfo.getCreatorName(), userInfo.getUserId())
                || authorityUser.isGroupPackManageable(GroupPackNode.pack(nowPackageId)));
    }

    /**
     * Adds a group under group.getPid(). The root branch skips parent lookup, while a non-root
     * parent may be a built-in group created on demand, as in addPackage.
     */
    @Override
    public boolean addGroup(FinePackageGroup group, UserAuthority authorityUser) throws FineEngineException {
        try {
            PackageCellConfProvider provider = getProvider();
            // The no-group is made once, as addPackage makes it on demand.
            if (provider.isNoGroupId(group.getId()) && !provider.getGroupInfo(group.getId()).isPresent()) {
                return updateEmbedGroup(group.getId(), authorityUser, provider, getSaver()).isPresent();
            }
            // This comes after the no-group branch, so a no-group id that already exists is
            // rejected here as illegal.
            if (PackageGroupHelper.isRootGroup(group.getId())
                    || provider.isMyAnalysisGroup(group.getId())
                    || provider.isNoGroupId(group.getId())) {
                throw new FineExecuteException("add group id illegale: {}", group.getId());
            }
            // The id must be unused anywhere in the tree, not just under the chosen parent.
            if (getProvider().getGroupInfo(group.getId()).isPresent()) {
                throw new FineGroupDuplicateException(group.getId());
            }
            String pid = group.getPid();
            PackageCellSaveProvider saver = getSaver();
            // Groups placed directly under root are always created with the my-analysis flag set
            // to false, and their names are checked against root's other sub groups.
            if (PackageGroupHelper.isRootGroup(pid)) {
                AuthThrowExceptionChecker.checkGroupHasManageAuth(pid, authorityUser);
                List<String> subGroupNames = getRootSubGroupNames(provider, saver);
                checkDuplicateGroupName(subGroupNames, group.getName());
                PackageGroupInfo groupInfo = createGroupInfo(group.getId(), group.getName(), group.getOwnerId(), pid, false);
                return saver.addGroup(groupInfo);
            }
            Optional<PackageGroupInfo> parentGroupInfoOpt = provider.getGroupInfo(pid);
            if (!parentGroupInfoOpt.isPresent()) {
                // Runs before the auth check, so a built-in parent may be saved even when the
                // check below then throws.
                parentGroupInfoOpt = updateEmbedGroup(pid, authorityUser, provider, saver);
            }
            AuthThrowExceptionChecker.checkGroupHasManageAuth(pid, authorityUser);
            if (!parentGroupInfoOpt.isPresent()) {
                throw new FineGroupAbsentException("add group failed for parent group not found : {}", pid);
            }
            PackageGroupInfo parentGroupInfo = parentGroupInfoOpt.get();
            List<String> subGroupNames = getGroupSubGroupNames(provider, parentGroupInfo);
            checkDuplicateGroupName(subGroupNames, group.getName());
            // A new sub group inherits the parent's my-analysis flag.
            PackageGroupInfo groupInfo = createGroupInfo(group.getId(), group.getName(), group.getOwnerId(), pid, parentGroupInfo.isMyAnalysis());
            return saver.addGroup(groupInfo);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "add group {} failed: {}", group.getId(), e.getMessage());
        }
    }

    /**
     * Works like checkDuplicatePackageName: an exact List.contains match on group names.
     */
    private void checkDuplicateGroupName(List<String> subGroupNames, String name) throws FineGroupDuplicateException {
        if (subGroupNames.contains(name)) {
            throw new FineGroupDuplicateException(name + " group name duplicate");
        }
    }


    /**
     * Rewrites a group's record while keeping its parent, creation time, owner, version and child
     * ids from storage. From the input, in effect only the name is applied, so this method never
     * moves or re-owns a group.
     */
    @Override
    public boolean updateGroup(FinePackageGroup group, UserAuthority authorityUser) throws FineEngineException {
        try {
            PackageCellConfProvider provider = getProvider();
            if (PackageGroupHelper.isRootGroup(group.getId())
                    || provider.isMyAnalysisGroup(group.getId())
                    || provider.isNoGroupId(group.getId())) {
                throw new FineExecuteException("update group id illegale: {}", group.getId());
            }
            AuthThrowExceptionChecker.checkGroupHasManageAuth(group.getId(), authorityUser);
            Optional<PackageGroupInfo> groupInfoOptional = provider.getGroupInfo(group.getId());
            if (!groupInfoOptional.isPresent()) {
                throw new FineGroupAbsentException("update group failed for group not found : {}", group.getId());
            }
            String pid = groupInfoOptional.get().getPid();
            PackageCellSaveProvider saver = getSaver();
            List<String> siblingGroupNames = getDirectSubGroupNames(pid, provider, saver);
            // The group's own name is removed so that leaving the name unchanged passes the
            // duplicate check.
            siblingGroupNames.remove(groupInfoOptional.get().getName());
            checkDuplicateGroupName(siblingGroupNames, group.getName());
            PackageGroupInfo groupInfo = createGroupInfo(group.getId(), group.getName(), group.getOwnerId(), group.getPid(), groupInfoOptional.get().isMyAnalysis());
            // Overrides the parent id from the input with the stored parent id.
            groupInfo.setPid(pid);
            groupInfo.setInitTime(groupInfoOptional.get().getInitTime());
            groupInfo.setOwnerId(groupInfoOptional.get().getOwnerId());
            groupInfo.setVersion(groupInfoOptional.get().getVersion());
            groupInfo.setSubGroupIds(getList(groupInfoOptional.get().getSubGroupIds()));
            groupInfo.setPackageIds(getList(groupInfoOptional.get().getPackageIds()));
            return saver.updateGroup(groupInfo);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "update group {} failed: {}", group.getId(), e.getMessage());
        }
    }

    /**
     * Renames a group after checking its current siblings. As in renamePackage, the current name
     * stays in the list, so renaming to the same name throws a duplicate error.
     */
    @Override
    public boolean renameGroup(String groupId, String newName, UserAuthority authorityUser) throws FineEngineException {
        try {
            PackageCellConfProvider provider = getProvider();
            if (PackageGroupHelper.isRootGroup(groupId)
                    || provider.isMyAnalysisGroup(groupId)
                    || provider.isNoGroupId(groupId)) {
                throw new FineExecuteException("rename group id illegale: {}", groupId);
            }
            AuthThrowExceptionChecker.checkGroupHasManageAuth(groupId, authorityUser);
            Optional<PackageGroupInfo> groupInfoOptional = provider.getGroupInfo(groupId);
            if (!groupInfoOptional.isPresent()) {
                throw new FineGroupAbsentException("rename group failed for group not found : {}", groupId);
            }
            String pid = groupInfoOptional.get().getPid();
            PackageCellSaveProvider saver = getSaver();
            List<String> siblingGroupNames = getDirectSubGroupNames(pid, provider, saver);
            checkDuplicateGroupName(siblingGroupNames, newName);
            return saver.renameGroup(groupId, newName);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "rename group {} failed: {}", groupId, e.getMessage());
        }
    }

    /**
     * Deletes a group and reports every table, package and group beneath it. Only the top group id
     * goes to the saver; the collected ids feed the result DTO.
     */
    @Override
    public PackageGroupChangeResultDTO removeGroup(String groupId, UserAuthority authorityUser) throws FineEngineException {
        try {
            PackageCellConfProvider provider = getProvider();
            if (PackageGroupHelper.isRootGroup(groupId)
                    || provider.isMyAnalysisGroup(groupId)
                    || provider.isNoGroupId(groupId)) {
                throw new FineExecuteException("remove group id illegale: {}", groupId);
            }
            AuthThrowExceptionChecker.checkGroupHasDeleteAuth(groupId, authorityUser);
            Optional<PackageGroupInfo> groupInfoOptional = provider.getGroupInfo(groupId);
            if (!groupInfoOptional.isPresent()) {
                throw new FineGroupAbsentException("remove group failed for group not found : {}", groupId);
            }
            PackageGroupInfo groupInfo = groupInfoOptional.get();
            // These sets start empty and are filled by updateDeleteResources; being sets, they
            // hold each id once even when the tree shares members.
            Set<String> tableIds = new HashSet<>();
            Set<String> packageIds = new HashSet<>();
            Set<String> groupIds = new HashSet<>();
            updateDeleteResources(packageIds, groupIds, tableIds, groupInfo, provider);

            List<TableChangeDTO> notifyTableBeans = getChangeTables(tableIds, provider);
            List<PackageChangeDTO> packageChangeDTOS = getChangePackages(packageIds);
            List<GroupChangeDTO> groupChangeDTOS=getChangeGroups(groupIds);
            // Table names are resolved before removal, while the provider still knows them.
            Set<String> tableNamesNeedUpdate = getTableNames(provider, tableIds);
            boolean success = getSaver().removeGroup(groupId);
            PackageGroupChangeResultDTO dto = new PackageGroupChangeResultDTO();
            dto.setTableChangeDTOs(notifyTableBeans);
            dto.setTableNamesUpdated(tableNamesNeedUpdate);
            dto.setPackageChangeDTOs(packageChangeDTOS);
            dto.setGroupChangeDTOs(groupChangeDTOS);
            dto.setSuccess(success);
            return dto;
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "remove group {} failed: {}", groupId, e.getMessage());
        }
    }

    /**
     * Drops ids with no name and empty names; being a set, names shared by several ids appear
     * once. A null collection throws NullPointerException on stream(), which the callers' catch
     * blocks then convert.
     */
    private Set<String> getTableNames(PackageCellConfProvider provider, Collection<String> tableIds) {
        return tableIds.stream()
                .map(provider::getTableNameById)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.toSet());
    }

    // Collects the ids of the group, its packages, their tables and all nested sub groups.
    private void updateDeleteResources(Collection<String> packageIds,
                                       Collection<String> groupIds,
                                       Collection<String> tableIds,
                                       PackageGroupInfo groupInfo, PackageCellConfProvider provider) {
        // A null group adds nothing, and a null id is skipped while its children are still walked.
        if (null != groupInfo) {
            String id = groupInfo.getId();
            if (null != id) {
                groupIds.add(id);
            }
            List<String> subPacks = groupInfo.getPackageIds();
            if (CollectionUtils.isNotEmpty(subPacks)) {
                // Packages already collected are skipped before their tables are read, so a
                // package listed under two groups adds its tables once. Packages with no stored
                // record or a null table list add no tables.
                List<String> subTables = subPacks.stream()
                        .distinct()
                        .filter(subPack -> !packageIds.contains(subPack))
                        .map(provider::getPackageInfo)
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .map(PackageInfo::getTableIds)
                        .filter(Objects::nonNull)
                        .flatMap(Collection::stream)
                        .collect(Collectors.toList());
                tableIds.addAll(subTables);
                // All listed package ids are recorded, including ones the provider could not
                // resolve.
                packageIds.addAll(subPacks);
            }
            List<String> subGroups = groupInfo.getSubGroupIds();
            if (CollectionUtils.isNotEmpty(subGroups)) {
                // The group's own id was added above before this recursion, and already-seen
                // groups are filtered out, so cyclic links terminate. For example, if G lists H
                // and H lists G, G is added, H is visited and added, and G is then filtered out.
                subGroups.stream()
                        .distinct()
                        .filter(subGroup -> !groupIds.contains(subGroup))
                        .map(provider::getGroupInfo)
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .forEach(subGroupInfo -> updateDeleteResources(packageIds, groupIds, tableIds, subGroupInfo, provider));
                // Sub group ids are recorded even when the provider has no record for them.
                groupIds.addAll(subGroups);
            }
        }
    }

    /**
     * Unlike getChangePackages there is no distinct step, so duplicates pass through; removeGroup
     * passes a set.
     */
    private List<GroupChangeDTO> getChangeGroups(Collection<String> groupIds) {
        return null == groupIds ? Collections.emptyList() : groupIds.stream().map(GroupChangeDTO::create).collect(Collectors.toList());
    }

    /**
     * Moves a package between groups. It checks the stated source group against the package's real
     * group, the target's existence, move and manage rights, and name uniqueness in the target, in
     * that order.
     */
    @Override
    public boolean movePackage(String packageId, String fromGroupId, String toGroupId, UserAuthority authorityUser) throws FineEngineException {
        try {
            if (CompareUtils.isEqual(fromGroupId, toGroupId)) {
                throw new FineExecuteException("move package from and to group is same");
            }
            PackageCellConfProvider provider = getProvider();
            if (provider.isShareToMePackage(packageId)) {
                throw new FineExecuteException("move package id illegal: {}", packageId);
            }

            Optional<PackageInfo> packageInfoOpt = provider.getPackageInfo(packageId);
            if (!packageInfoOpt.isPresent()) {
                throw new FinePackageAbsentException("move package failed for package not found: {}", packageId);
            }

            // The source group is looked up from the package itself, and the caller's fromGroupId
            // must match it.
            Optional<PackageGroupInfo> fromGroupInfoOpt = provider.getGroupInfoByPackageId(packageId);
            if (!fromGroupInfoOpt.isPresent()) {
                throw new FineGroupAbsentException("move package failed for from group not found: {}", fromGroupId);
            }

            if (!CompareUtils.isEqual(fromGroupId, fromGroupInfoOpt.get().getId())) {
                throw new FineGroupAbsentException("move package failed for from group not fit: {}", fromGroupId);
            }

            Optional<PackageGroupInfo> toGroupInfoOpt = provider.getGroupInfo(toGroupId);
            if (!toGroupInfoOpt.isPresent()) {
                throw new FineGroupAbsentException("move package failed for to group not found: {}", toGroupId);
            }

            // Auth checks run only after all existence checks pass, the reverse of the order in
            // updatePackage.
            AuthThrowExceptionChecker.checkPackageHasMoveAuth(packageId, authorityUser);
            AuthThrowExceptionChecker.checkGroupHasManageAuth(toGroupId, authorityUser);

            // Only the target group's direct packages are checked, so a clash anywhere else is
            // allowed.
            List<String> subPackageNames = getDirectSubPackageNames(toGroupInfoOpt.get(), provider);
            checkDuplicatePackageName(subPackageNames, packageInfoOpt.get().getName());

            return getSaver().movePackage(packageId, toGroupId);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "move package {} failed: {}", packageId, e.getMessage());
        }
    }

    /**
     * Moves a group under another group or root. It rejects reserved ids, a move into its own
     * subtree, and a target whose my-analysis flag differs. A root target skips the existence and
     * cycle checks because root has no stored record.
     */
    @Override
    public boolean moveGroup(String currentGroupId, String toGroupId, UserAuthority authorityUser) throws FineEngineException {
        try {
            if (CompareUtils.isEqual(currentGroupId, toGroupId)) {
                throw new FineExecuteException("move group to it self");
            }
            PackageCellConfProvider provider = getProvider();
            PackageCellSaveProvider saver = getSaver();
            if (PackageGroupHelper.isRootGroup(currentGroupId)
                    || provider.isNoGroupId(currentGroupId)
                    || provider.isMyAnalysisGroup(currentGroupId)) {
                throw new FineExecuteException("move group id illegal: {}", currentGroupId);
            }
            Optional<PackageGroupInfo> groupInfoOpt = provider.getGroupInfo(currentGroupId);
            if (!groupInfoOpt.isPresent()) {
                throw new FineGroupAbsentException("move group failed for group not found: {}", currentGroupId);
            }
            if (!PackageGroupHelper.isRootGroup(toGroupId)) {
                Optional<PackageGroupInfo> toGroupInfoOpt = provider.getGroupInfo(toGroupId);
                if (!toGroupInfoOpt.isPresent()) {
                    throw new FineGroupAbsentException("move group failed for to target group not found: {}", toGroupId);
                }
                // For example, in a tree A > B > C, moving A into C walks up from C's parent B to
                // A, finds A, and throws.
                if (isDescendantGroup(currentGroupId, toGroupInfoOpt.get(), provider)) {
                    throw new FineExecuteException("move group into its own sub group: {}", toGroupId);
                }
            }
            AuthThrowExceptionChecker.checkGroupHasMoveAuth(currentGroupId, authorityUser);
            AuthThrowExceptionChecker.checkGroupHasManageAuth(toGroupId, authorityUser);

            PackageGroupInfo groupInfo = groupInfoOpt.get();
            // Re-reads the target, enforces matching my-analysis flags, and returns the names the
            // moved group must not clash with.
            List<String> toGroupSubGroupNames = checkToGroupAndGetSubGroupNames(toGroupId, provider, saver, groupInfo);
            checkDuplicateGroupName(toGroupSubGroupNames, groupInfo.getName());

            return saver.moveGroup(currentGroupId, toGroupId);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "move group {} failed: {}", currentGroupId, e.getMessage());
        }
    }

    // Walks up from the candidate's parent and reports whether groupId is one of its ancestors.
    private boolean isDescendantGroup(String groupId, PackageGroupInfo candidate, PackageCellConfProvider provider) {
        // The visited set stops the walk if stored parent ids form a loop, and a parent with no
        // record ends the walk by turning pid into null. The candidate itself is never compared,
        // but moveGroup rejects equal ids before calling this.
        Set<String> visited = new HashSet<>();
        String pid = candidate.getPid();
        while (null != pid && !PackageGroupHelper.isRootGroup(pid) && visited.add(pid)) {
            if (CompareUtils.isEqual(groupId, pid)) {
                return true;
            }
            pid = provider.getGroupInfo(pid).map(PackageGroupInfo::getPid).orElse(null);
        }
        return false;
    }

    /**
     * For root, returns root's sub group names without a flag check. Otherwise the moving group
     * and the target must both be my-analysis groups or both not, and the target's sub group names
     * are returned.
     */
    private List<String> checkToGroupAndGetSubGroupNames(String toGroupId, PackageCellConfProvider provider, PackageCellSaveProvider saver, PackageGroupInfo groupInfo) throws FineExecuteException, FineGroupAbsentException {
        if (PackageGroupHelper.isRootGroup(toGroupId)) {
            return getRootSubGroupNames(provider, saver);
        } else {
            Optional<PackageGroupInfo> toGroupInfoOpt = provider.getGroupInfo(toGroupId);
            if (toGroupInfoOpt.isPresent()) {
                PackageGroupInfo toGroupInfo = toGroupInfoOpt.get();
                if (!PackageGroupHelper.isRootGroup(toGroupId) && !CompareUtils.isEqual(groupInfo.isMyAnalysis(), toGroupInfo.isMyAnalysis())) {
                    throw new FineExecuteException("group not legal type to move");
                } else {
                    return getGroupSubGroupNames(provider, toGroupInfoOpt.get());
                }
            } else {
                throw new FineGroupAbsentException("move group failed for to target group not found: {}", toGroupId);
            }
        }
    }

    /**
     * Copies id, name, owner, my-analysis flag, pack type and init time from the business package
     * into a builder, with groupId as the parent. Callers set the remaining fields and call
     * build().
     */
    private PackageInfo.Builder createPackageInfo(FineBusinessPackage businessPackage, String groupId) {
        return createPackageInfo(businessPackage.getId(), businessPackage.getName(), businessPackage.getOwner(), groupId, businessPackage.isMyAnalysis(), businessPackage.getPackType(), businessPackage.getInitTime());
    }
}
