/*
 * Reads and edits one package group and its place in the group tree held by the group session. A
 * snapshot of the group is taken at construction, by id or from a passed PackageGroupInfo, and
 * getters read it while writes go to the session. Parent links are kept on both sides: the group's
 * pid names its parent, and the parent's sub-group id list names the group. The "__root_group__"
 * pid is the exception, since it has no stored entry to edit. addTo, moveGroup and delete
 * therefore edit the parent's list as well, under the group lock, or the GPTFR lock for delete.
 */
package com.solberix.direct.conf.internalimp.bo.group;

import com.solberix.common.api.cell.IdentityCells;
import com.solberix.direct.conf.constant.DirectLockConstant;
import com.solberix.direct.conf.exception.ConfLockedException;
import com.solberix.direct.conf.exception.ConfigException;
import com.solberix.direct.conf.exception.GroupConfigAbsentException;
import com.solberix.direct.conf.exception.GroupConfigDuplicateException;
import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.internalimp.lock.BOLocksHelper;
import com.solberix.direct.conf.structure.bo.ConfigBundle;
import com.solberix.direct.conf.structure.bo.SessionConfigBundle;
import com.solberix.direct.conf.structure.bo.group.GroupBO;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.config.session.GroupSession;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class GroupBOImpl implements GroupBO {

    private String groupId;
    /**
     * Empty when built by id for a group the session lacks. rename and updatePid mutate it in
     * place before writing.
     */
    private Optional<PackageGroupInfo> groupOptional;
    private GroupSession groupSession;
    private ConfigBundle configBundle;

    public GroupBOImpl(String groupId, SessionConfigBundle configBundle) {
        if (groupId == null) {
            throw new IllegalArgumentException("groupId can not be null");
        }
        this.groupId = groupId;
        this.configBundle = configBundle;
        this.groupSession = configBundle.getManagerBundle().getGroupSession();
        this.groupOptional = this.groupSession.getGroupById(groupId);
    }


    public GroupBOImpl(PackageGroupInfo finePackageGroup, SessionConfigBundle configBundle) {
        if (finePackageGroup == null || finePackageGroup.getId() == null) {
            throw new IllegalArgumentException("groupId can not be null");
        }
        this.groupId = finePackageGroup.getId();
        this.groupOptional = Optional.ofNullable(finePackageGroup);
        this.configBundle = configBundle;
        this.groupSession = configBundle.getManagerBundle().getGroupSession();
    }

    @Override
    public String getGroupId() {
        return this.groupId;
    }


    @Override
    public String getGroupName() {
        if (this.groupOptional.isPresent()) {
            String groupName = this.groupOptional.get().getName();
            if (groupName != null) {
                return groupName;
            }

        }
        // Empty string when the group is absent or has no name.
        return "";
    }


    @Override
    public long getCreateTime() {
        if (this.groupOptional.isPresent()) {
            return this.groupOptional.get().getInitTime();
        }
        // 0 when the group is absent.
        return 0;
    }

    @Override
    public List<PackageBO> getPackageBOList() {
        if (this.groupOptional.isPresent()) {
            List<String> packageIds = this.groupOptional.get().getPackageIds();
            if (CollectionUtils.isNotEmpty(packageIds)) {
                // Each id becomes a PackageBO through the bundle. An absent group or an empty list
                // yields a new empty list.
                return packageIds.stream().map(configBundle::pack).collect(Collectors.toList());
            }
        }
        return new ArrayList<>();
    }


    @Override
    public boolean delete() throws ConfigException {
        // Takes the GPTFR lock instead of the group lock. Failing to get it throws
        // ConfLockedException rather than returning false.
        FineLock allLock = BOLocksHelper.getGPTFRLock();
        boolean isLocked = false;
        try {
            isLocked = allLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("failed to update group conf due to lock" + groupId);
            }
            // Unlinks only this group from its parent. Its descendants vanish with their parents,
            // so their links need no edit.
            deleteFromParentGroup();
            List<String> subGroupList = new ArrayList<>();
            subGroupList.add(groupId);
            // Depth first. Example: A has subs [B, C] and B has [D]. The list grows [A] to [A, B,
            // C] to [A, B, C, D].
            setAllChildGroupList(subGroupList, groupId);
            for (String group : subGroupList) {
                // A group missing from the session throws GroupConfigAbsentException and stops the
                // loop, leaving earlier groups already deleted.
                deleteGroupWithPackage(group);
            }
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                allLock.unlock();
            }

        }
    }


    private void deleteGroupWithPackage(String groupId) throws ConfigException {
        Optional<PackageGroupInfo> group = groupSession.getGroupById(groupId);
        if (group.isPresent()) {
            //there will be a concurrentlyException
            List<String> packageIds = new ArrayList<>(group.get().getPackageIds());
            for (String packageId : packageIds) {
                try {
                    this.configBundle.pack(packageId).delete();
                } catch (PackageConfigAbsentException e) {
                    //delete package from group.. package isn't existed.ignore
                }
            }
            // The group entry is removed only after each of its packages has been deleted or found
            // absent.
            groupSession.deleteGroup(groupId);
        } else {
            throw new GroupConfigAbsentException(groupId);
        }
    }

    /**
     * Recursive, so it relies on the sub-group links forming a tree. Each level is read through a
     * fresh GroupBO from the bundle.
     */
    private void setAllChildGroupList(List<String> groupIdList, String groupId) {
        Optional<PackageGroupInfo> packageGroup = configBundle.group(groupId).getPackageGroup();
        if (!packageGroup.isPresent()) {
            return;
        }
        List<String> subGroupIds = packageGroup.get().getSubGroupIds();
        groupIdList.addAll(subGroupIds);
        for (String subGroupId : subGroupIds) {
            setAllChildGroupList(groupIdList, subGroupId);
        }
    }

    @Override
    public String getPid() {
        // null when the group is absent.
        return groupOptional.map(PackageGroupInfo::getPid).orElse(null);
    }

    @Override
    public boolean deleteOnlyGroup() throws GroupConfigAbsentException {
        FineLock groupLock = BOLocksHelper.getGroupLock();
        boolean isLocked = false;
        try {
            isLocked = groupLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                return false;
            }
            Optional<PackageGroupInfo> group = groupSession.getGroupById(groupId);
            if (group.isPresent()) {
                // Removes only the session entry: the parent's list, the sub-groups and the
                // packages are left as they are.
                return this.groupSession.deleteGroup(groupId);
            } else {
                throw new GroupConfigAbsentException(groupId);
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                groupLock.unlock();
            }
        }
    }

    @Override
    public boolean update() throws GroupConfigAbsentException {
        FineLock groupLock = BOLocksHelper.getGroupLock();
        boolean isLocked = false;
        try {
            isLocked = groupLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            // A missing snapshot returns false, the same as a lock timeout.
            if (!isLocked || !groupOptional.isPresent()) {
                return false;
            }
            // Writes the whole snapshot, including any pid just set by updatePid.
            return groupSession.updateGroup(groupOptional.get());
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                groupLock.unlock();
            }
        }
    }

    @Override
    public boolean addTo() throws ConfigException {
        FineLock groupLock = BOLocksHelper.getGroupLock();
        boolean isLocked = false;
        try {
            isLocked = groupLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("failed to update group conf due to lock" + groupId);
            }
            if (!groupOptional.isPresent()) {
                return false;
            }
            // An id already in IdentityCells.groupIds() is rejected before anything is written.
            if (IdentityCells.groupIds().contains(groupOptional.get().getId())) {
                throw new GroupConfigDuplicateException(groupOptional.get().getId());
            }
            //pid
            addToParentGroup(groupOptional.get().getPid());
            return groupSession.addGroup(groupOptional.get());

        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                groupLock.unlock();
            }
        }
    }

    @Override
    public boolean rename(String newName) throws GroupConfigAbsentException {
        FineLock groupLock = BOLocksHelper.getGroupLock();
        boolean isLocked = false;
        try {
            isLocked = groupLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked || !groupOptional.isPresent()) {
                return false;
            }
            // The snapshot is renamed too, so getGroupName agrees with the session afterwards.
            groupOptional.get().setName(newName);
            return groupSession.renameGroup(groupId, newName);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                groupLock.unlock();
            }
        }
    }

    @Override
    public List<GroupBO> getSubGroupBOList() {
        if (!groupOptional.isPresent()) {
            return new ArrayList<>();
        }
        // Each sub-group id gets a fresh GroupBO from the bundle.
        return groupOptional.get().getSubGroupIds().stream()
                .map(groupId -> configBundle.group(groupId))
                .collect(Collectors.toList());
    }

    @Override
    public boolean isConfigExist() {
        // Asks the session, not the snapshot.
        return groupSession.contains(groupId);
    }

    @Override
    public Optional<PackageGroupInfo> getPackageGroup() {
        return groupOptional;
    }

    /**
     * Order: unlink from the old parent, link to the new one, then store the new pid through
     * update, all under the group lock.
     */
    @Override
    public boolean moveGroup(GroupBO groupBO) throws GroupConfigAbsentException {
        FineLock groupLock = BOLocksHelper.getGroupLock();
        boolean isLocked = false;
        try {
            isLocked = groupLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            // On lock timeout the group stays where it is, and the caller gets false.
            if (!isLocked) {
                return false;
            }
            //移除原pid中的group
            deleteFromParentGroup();
            //将group添加到新的父亲group
            addToParentGroup(groupBO.getGroupId());
            //更新Pid
            updatePid(groupBO.getGroupId());
            // Moving to "__root_group__" skips linking but still stores the new pid.
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (isLocked) {
                groupLock.unlock();
            }
        }

    }

    /**
     * Sets the pid on the snapshot, then writes it through update. update's boolean result is
     * ignored.
     */
    private void updatePid(String pid) throws GroupConfigAbsentException {
        try {
            groupOptional.ifPresent(packageGroupInfo -> packageGroupInfo.setPid(pid));
            update();
        } catch (ConfigException e) {
            // Any ConfigException from update is rethrown as GroupConfigAbsentException.
            throw new GroupConfigAbsentException("group is absent!");
        }
    }

    private void addToParentGroup(String pid) throws GroupConfigAbsentException {
        // The root pid has no group entry to edit.
        if (CompareUtils.isEqual("__root_group__", pid)) {
            return;
        }
        Optional<PackageGroupInfo> parentGroupOpt = groupSession.getGroupById(pid);
        if (!parentGroupOpt.isPresent()) {
            throw new GroupConfigAbsentException("parent group is absent {}" + pid);
        }
        // Appends to a copy of the parent's list with no duplicate check, so linking the same
        // group twice lists it twice.
        List<String> subGroupIds = new ArrayList<>(parentGroupOpt.get().getSubGroupIds());
        subGroupIds.add(groupId);
        parentGroupOpt.get().setSubGroupIds(subGroupIds);
        groupSession.updateGroup(parentGroupOpt.get());
    }

    private void deleteFromParentGroup() throws GroupConfigAbsentException {
        if (!groupOptional.isPresent()) {
            return;
        }
        String pid = groupOptional.get().getPid();
        if (CompareUtils.isEqual("__root_group__", pid)) {
            return;
        }
        Optional<PackageGroupInfo> parentGroupOpt = groupSession.getGroupById(pid);
        // Unlike addToParentGroup, this edits the parent's list in place. A parent that is gone
        // from the session lists nothing to unlink.
        if (!parentGroupOpt.isPresent()) {
            return;
        }
        List<String> subGroupIds = parentGroupOpt.get().getSubGroupIds();
        // List.remove(Object) drops only the first occurrence of the id.
        subGroupIds.remove(groupId);
        groupSession.updateGroup(parentGroupOpt.get());
    }
}
