/*
 * Answers the package cell interface with no packages or groups. Every change returns false or a
 * new PackageGroupChangeResultDTO, every lookup an empty list or Optional, every count zero and
 * every existence test false. Nothing is stored and no argument is read, so calls in any order, or
 * with null ids and users, get the same answers. The answers agree with each other: as no package
 * exists, none is shared, owned by a user for analysis, or holds usable tables.
 */
package com.solberix.common.impl.cell.empty;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.pack.PackageGroupChangeResultDTO;
import com.solberix.common.api.vo.table.choose.TableChooseEditorGroup;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.exception.FineEngineException;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Package cell of no engine: it holds no package or group; reads come back empty and changes fail.
 */
public class EmptyEnginePackageCell implements PackageCell {

    @Override
    public boolean addGroup(FinePackageGroup group, UserAuthority authorityUser) throws FineEngineException {
        // False, and the group is not kept, so getAllGroupsWithoutAuth and isGroupExist still find
        // nothing afterwards.
        return false;
    }

    @Override
    public boolean updateGroup(FinePackageGroup group, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean renameGroup(String groupId, String newName, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public PackageGroupChangeResultDTO removeGroup(String groupId, UserAuthority authorityUser) throws FineEngineException {
        // A new result object from the no-argument constructor; it reports whatever that
        // constructor sets, and nothing is removed.
        return new PackageGroupChangeResultDTO();
    }

    @Override
    public boolean moveGroup(String currentGroupId, String toGroupId, UserAuthority authorityUser) throws FineEngineException {
        // False for every pair of ids, even the same id twice.
        return false;
    }

    @Override
    public boolean addPackage(FineBusinessPackage pack, String groupId, UserAuthority authorityUser) throws FineEngineException {
        // False even for a valid package and group, so reading it back with getPackageByPackageId
        // afterwards gives empty.
        return false;
    }

    @Override
    public boolean updatePackage(FineBusinessPackage pack, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean renamePackage(String packageId, String newName, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public PackageGroupChangeResultDTO removePackage(String packageId, UserAuthority authorityUser) throws FineEngineException {
        // Same kind of answer as removeGroup: a default result object, nothing removed.
        return new PackageGroupChangeResultDTO();
    }

    @Override
    public boolean movePackage(String packageId, String fromGroupId, String toGroupId, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean moveTable(String tableName, String nowPackageId, String newPackageId, UserAuthority authorityUser) throws FineEngineException {
        // False without looking the table name up in either package.
        return false;
    }

    @Override
    public List<FineBusinessPackage> getAllPackage(UserAuthority authorityUser) throws FineEngineException {
        // Immutable empty list; adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessPackage> getAllPackageWithoutAuth() throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByPackageId(String packageId, UserAuthority authorityUser) throws FineEngineException {
        // The lookups with and without authority both give empty, so comparing them never reveals
        // a package hidden by authority.
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableName(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public int getPackageUserAvailableTableCount(String packageId, UserAuthority authorityUser) {
        // Zero tables for every package and user.
        return 0;
    }

    @Override
    public Optional<String> getShareToMeAnalysisPackageId(UserInfo userInfo) throws FineEngineException {
        // No shared analysis package for any user, including a null one.
        return Optional.empty();
    }

    @Override
    public boolean isPackageExist(String packageId) {
        // False, in line with every package lookup coming back empty.
        return false;
    }

    @Override
    public boolean isPackageExistWithoutAuth(String packageId) throws FineEngineException {
        return false;
    }

    @Override
    public boolean isAnalysisPackage(String packageId) throws FineEngineException {
        // The three ownership tests here and below are false for any id, as no id refers to a
        // package.
        return false;
    }

    @Override
    public boolean isShareToMePackage(String packageId) {
        return false;
    }

    @Override
    public boolean isUserAnalysisPackage(String packageId, String userId) throws FineEngineException {
        return false;
    }

    @Override
    public List<String> getDirectSubPackageNames(String groupId) throws FineEngineException {
        // No sub-package names for any group id.
        return Collections.emptyList();
    }

    @Override
    public List<FinePackageGroup> getAllGroupsWithoutAuth() throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public Optional<FinePackageGroup> getGroupWithoutAuth(String groupId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FinePackageGroup> getGroupByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public List<FinePackageGroup> getFirstLevelAnalysisGroups() throws FineEngineException {
        // Both first-level queries, analysis and common, give empty lists.
        return Collections.emptyList();
    }

    @Override
    public List<FinePackageGroup> getFirstLevelCommonGroups() throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<String> getDirectSubGroupNames(String groupId) throws FineEngineException {
        // No sub-group names for any group id.
        return Collections.emptyList();
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByPackageId(String packageId) throws FineEngineException {
        // The same empty path is returned for every id, so callers cannot tell an unknown package
        // from one with no groups above it.
        return Collections.emptyList();
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByTableName(String tableName) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public Optional<GroupTreeNodeVO> getSubGroupPackageTreeByGroupId(String groupId, UserAuthority authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FinePackageGroup> getUserMyAnalysisGroupOrCreate(UserAuthority authorityUser) throws FineEngineException {
        // No group is created; the result is empty for every user, so callers must handle the
        // absent group.
        return Optional.empty();
    }

    @Override
    public List<TableChooseEditorGroup> getPackageGroupInfoForEditRelation(BusinessTableBean tableBean, UserAuthority authorityUser) throws FineEngineException {
        // The table bean is not read; there are no groups to offer for relation editing.
        return Collections.emptyList();
    }

    @Override
    public boolean groupHasSon(String groupId) throws FineEngineException {
        // No group has sub-groups, as no group exists.
        return false;
    }

    @Override
    public boolean isGroupExist(String groupId) throws FineEngineException {
        // False for every id, matching getGroupWithoutAuth returning empty.
        return false;
    }

    @Override
    public boolean isMyAnalysisGroup(String groupId) {
        // False for every id, including ids that getUserMyAnalysisGroupOrCreate would return,
        // since it returns none.
        return false;
    }

    @Override
    public int getPackageForChoosingUserTable(String packageId, UserAuthority authorityUser) {
        // Zero for every package and user.
        return 0;
    }

    @Override
    public boolean oneSideTableAvailableInPackage(String packageId, String tableName, UserAuthority authorityUser) {
        // False, as no package holds any table.
        return false;
    }
}
