/*
 * Declares the package and group operations of one engine. Writes that take a UserAuthority return
 * a boolean, except the two removals, which return a PackageGroupChangeResultDTO. Most reads come
 * in pairs, one checked against the user's authority and one WithoutAuth. Single lookups return
 * Optional, so a missing package or group comes back empty rather than null.
 */
package com.solberix.common.api.cell;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.pack.PackageGroupChangeResultDTO;
import com.solberix.common.api.vo.table.choose.TableChooseEditorGroup;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.Optional;

/**
 * Reads and changes the packages and groups of one engine. Methods without an authority skip the permission checks.
 */
public interface PackageCell {

    boolean addGroup(FinePackageGroup group, UserAuthority authorityUser) throws FineEngineException;

    boolean updateGroup(FinePackageGroup group, UserAuthority authorityUser) throws FineEngineException;

    boolean renameGroup(String groupId, String newName, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Removal reports its outcome through a result object instead of a boolean, as removePackage
     * does.
     */
    PackageGroupChangeResultDTO removeGroup(String groupId, UserAuthority authorityUser) throws FineEngineException;

    boolean moveGroup(String currentGroupId, String toGroupId, UserAuthority authorityUser) throws FineEngineException;

    boolean addPackage(FineBusinessPackage pack, String groupId, UserAuthority authorityUser) throws FineEngineException;

    boolean updatePackage(FineBusinessPackage pack, UserAuthority authorityUser) throws FineEngineException;

    boolean renamePackage(String packageId, String newName, UserAuthority authorityUser) throws FineEngineException;

    PackageGroupChangeResultDTO removePackage(String packageId, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Takes both the current and the target group ids, while moveGroup takes only the group being
     * moved and its target.
     */
    boolean movePackage(String packageId, String fromGroupId, String toGroupId, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Tables are addressed by name, together with the current and new package ids.
     */
    boolean moveTable(String tableName, String nowPackageId, String newPackageId, UserAuthority authorityUser) throws FineEngineException;

    List<FineBusinessPackage> getAllPackage(UserAuthority authorityUser) throws FineEngineException;

    List<FineBusinessPackage> getAllPackageWithoutAuth() throws FineEngineException;

    Optional<FineBusinessPackage> getPackageByPackageId(String packageId, UserAuthority authorityUser) throws FineEngineException;

    Optional<FineBusinessPackage> getPackageByPackageIdWithoutAuth(String packageId) throws FineEngineException;

    Optional<FineBusinessPackage> getPackageByTableName(String tableName, UserAuthority authorityUser) throws FineEngineException;

    Optional<FineBusinessPackage> getPackageByTableNameWithoutAuth(String tableName) throws FineEngineException;

    /**
     * Returns a plain count and declares no exception, unlike most methods here.
     */
    int getPackageUserAvailableTableCount(String packageId, UserAuthority authorityUser);

    /**
     * Takes a UserInfo rather than a UserAuthority, and returns Optional instead of a bare id.
     */
    Optional<String> getShareToMeAnalysisPackageId(UserInfo userInfo) throws FineEngineException;

    /**
     * Declares no exception and takes no authority, while isPackageExistWithoutAuth declares
     * FineEngineException, so the two need different error handling.
     */
    boolean isPackageExist(String packageId);

    boolean isPackageExistWithoutAuth(String packageId) throws FineEngineException;

    boolean isAnalysisPackage(String packageId) throws FineEngineException;

    /**
     * isShareToMePackage and isMyAnalysisGroup are the other checks here that declare no
     * exception.
     */
    boolean isShareToMePackage(String packageId);

    boolean isUserAnalysisPackage(String packageId, String userId) throws FineEngineException;

    List<String> getDirectSubPackageNames(String groupId) throws FineEngineException;

    List<FinePackageGroup> getAllGroupsWithoutAuth() throws FineEngineException;

    Optional<FinePackageGroup> getGroupWithoutAuth(String groupId) throws FineEngineException;

    Optional<FinePackageGroup> getGroupByPackageIdWithoutAuth(String packageId) throws FineEngineException;

    List<FinePackageGroup> getFirstLevelAnalysisGroups() throws FineEngineException;

    List<FinePackageGroup> getFirstLevelCommonGroups() throws FineEngineException;

    List<String> getDirectSubGroupNames(String groupId) throws FineEngineException;

    /**
     * The two path methods return group ids only, with the root left out, reached from either a
     * package id or a table name.
     */
    List<String> getGroupIdPathWithoutRootByPackageId(String packageId) throws FineEngineException;

    List<String> getGroupIdPathWithoutRootByTableName(String tableName) throws FineEngineException;

    Optional<GroupTreeNodeVO> getSubGroupPackageTreeByGroupId(String groupId, UserAuthority authorityUser) throws FineEngineException;

    Optional<FinePackageGroup> getUserMyAnalysisGroupOrCreate(UserAuthority authorityUser) throws FineEngineException;

    /**
     * Takes a whole BusinessTableBean rather than a name, and returns editor groups for the user.
     */
    List<TableChooseEditorGroup> getPackageGroupInfoForEditRelation(BusinessTableBean tableBean, UserAuthority authorityUser) throws FineEngineException;

    boolean groupHasSon(String groupId) throws FineEngineException;

    boolean isGroupExist(String groupId) throws FineEngineException;

    boolean isMyAnalysisGroup(String groupId);

    /**
     * Returns an int like getPackageUserAvailableTableCount and declares no exception.
     */
    int getPackageForChoosingUserTable(String packageId, UserAuthority authorityUser);

    /**
     * Checks one table within one package for the user, and declares no exception.
     */
    boolean oneSideTableAvailableInPackage(String packageId, String tableName, UserAuthority authorityUser);
}
