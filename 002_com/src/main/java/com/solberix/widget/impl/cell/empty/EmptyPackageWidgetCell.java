/*
 * Implements PackageWidgetCell with answers that hold no packages or groups, whatever the
 * arguments. Single lookups give empty Optionals, and existence and type checks give false.
 * Mutations such as add, rename and move report false and change nothing, and the table count is
 * zero. Every method returning a List gives null, not an empty list, so callers must guard against
 * null before iterating.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.conf.PackageWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Optional;

public class EmptyPackageWidgetCell implements PackageWidgetCell {

    /**
     * Null for the whole package list, both here and in getAllPackage, regardless of user.
     */
    @Override
    public List<FineBusinessPackage> getAllPackageWithoutAuth() throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessPackage> getAllPackage(FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    /**
     * Single-package lookups return Optional.empty for any ID, with or without a user, so
     * isPresent is false in every case.
     */
    @Override
    public Optional<FineBusinessPackage> getPackageByPackageId(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public boolean isPackageExistWithoutAuth(String packageId) throws FineEngineException {
        return false;
    }

    @Override
    public boolean isGroupExistWithoutAuth(String groupId) throws FineEngineException {
        return false;
    }

    /**
     * Each write from here to moveTable returns false and stores nothing, so a caller reading the
     * result sees the change as not applied.
     */
    @Override
    public boolean addPackage(FineBusinessPackage pack, String groupId, FineAuthorityUser authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean renamePackage(String packageId, String newName, FineAuthorityUser authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean moveTable(String tableName, String nowPackageId, String newPackageId, FineAuthorityUser authorityUser) throws FineEngineException {
        return false;
    }

    /**
     * Zero tables for any package, matching the absence of any package here.
     */
    @Override
    public int getPackageTableCount(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        return 0;
    }

    @Override
    public Optional<FinePackageGroup> getGroupWithoutAuth(String groupId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FinePackageGroup> getGroupByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return Optional.empty();
    }

    /**
     * Group lists return null. The same holds for the first-level group lists below, and for the
     * sub-group name and path lists.
     */
    @Override
    public List<FinePackageGroup> getAllGroupsWithoutAuth() throws FineEngineException {
        return null;
    }

    /**
     * addGroup, movePackage and moveGroup report false without altering any group.
     */
    @Override
    public boolean addGroup(FinePackageGroup group, FineAuthorityUser authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean movePackage(String packageId, String fromGroupId, String toGroupId, FineAuthorityUser authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean moveGroup(String currentGroupId, String toGroupId, FineAuthorityUser authorityUser) throws FineEngineException {
        return false;
    }

    /**
     * Classification checks give false for any ID, so no package counts as an analysis,
     * shared-to-me or per-user analysis package.
     */
    @Override
    public boolean isAnalysisPackage(String packageId) throws FineEngineException {
        return false;
    }

    @Override
    public boolean isShareToMePackage(String packageId) throws FineEngineException {
        return false;
    }

    @Override
    public boolean isUserAnalysisPackage(String packageId, String userId) throws FineEngineException {
        return false;
    }

    /**
     * Empty, so no shared analysis package ID is available for any user.
     */
    @Override
    public Optional<String> getShareToMeAnalysisPackageId(FineAuthorityUser authorityUser) throws FineEngineException {
        return Optional.empty();
    }


    /**
     * isMyAnalysisGroup and isNoGroup both return false, so neither condition holds for any group
     * ID.
     */
    @Override
    public boolean isMyAnalysisGroup(String groupId) throws FineEngineException {
        return false;
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableName(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return Optional.empty();
    }

    /**
     * Empty sub-tree for any group and user, consistent with getAllGroupsWithoutAuth holding no
     * groups.
     */
    @Override
    public Optional<GroupTreeNodeVO> getSubTreeByGroupIdWithPacksWithoutOthersAnalysisGroup(String groupId, FineAuthorityUser authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public List<FinePackageGroup> getFirstLevelAnalysisGroupsWithoutAuth() throws FineEngineException {
        return null;
    }

    @Override
    public List<FinePackageGroup> getFirstLevelCommonGroupsWithoutAuth() throws FineEngineException {
        return null;
    }
    @Override
    public  List<String> getDirectSubGroupNamesWithoutAuth(String groupId) throws FineEngineException {
        return null;
    }

    @Override
    public boolean isGroupHasSonWithoutAuth(String groupId) throws FineEngineException {
        return false;
    }

    @Override
    public boolean isNoGroup(String groupId) {
        return false;
    }
    /**
     * Both path lookups return null rather than an empty path, so a caller must check for null
     * before reading path segments.
     */
    @Override
    public List<String> getGroupIdPathWithoutRootByPackageIdWithoutAuth(String packageId) throws FineEngineException{
        return null;
    }
    @Override
    public  List<String> getGroupIdPathWithoutRootByTableNameWithoutAuth(String tableName) throws FineEngineException{
        return null;
    }

}
