/*
 * Reads and changes business packages and the groups that hold them. Many queries come in two
 * forms: one takes a FineAuthorityUser, and the other ends in WithoutAuth and takes no user, so
 * only the first form has a user to check against. Single lookups return Optional, and every
 * mutation (add, rename and move) returns a boolean.
 */
package com.solberix.widget.api.cell.conf;

import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Optional;

public interface PackageWidgetCell {

    List<FineBusinessPackage> getAllPackageWithoutAuth() throws FineEngineException;

    List<FineBusinessPackage> getAllPackage(FineAuthorityUser user) throws FineEngineException;

    Optional<FineBusinessPackage> getPackageByPackageId(String packageId, FineAuthorityUser user) throws FineEngineException;

    Optional<FineBusinessPackage> getPackageByPackageIdWithoutAuth(String packageId) throws FineEngineException;

    boolean isPackageExistWithoutAuth(String packageId) throws FineEngineException;

    boolean isGroupExistWithoutAuth(String groupId) throws FineEngineException;

    boolean addPackage(FineBusinessPackage fineBusinessPackage, String targetId, FineAuthorityUser user) throws FineEngineException;

    boolean renamePackage(String pkgName, String targetId, FineAuthorityUser user) throws FineEngineException;

    /**
     * Takes both the current and the new package id, so a caller must know where the table sits
     * now, not only where it should go.
     */
    boolean moveTable(String tableId, String packId, String newPackId, FineAuthorityUser user) throws FineEngineException;

    /**
     * Returns only a count; getAllTablesByPackId on TableWidgetCell returns the tables themselves.
     */
    int getPackageTableCount(String packId, FineAuthorityUser user) throws FineEngineException;

    Optional<FinePackageGroup> getGroupWithoutAuth(String groupId) throws FineEngineException;

    Optional<FinePackageGroup> getGroupByPackageIdWithoutAuth(String packId) throws FineEngineException;

    List<FinePackageGroup> getAllGroupsWithoutAuth() throws FineEngineException;

    boolean addGroup(FinePackageGroup group, FineAuthorityUser user) throws FineEngineException;

    /**
     * Like moveTable, this needs the current group as well as the target, and moveGroup below
     * keeps the same source-then-target order.
     */
    boolean movePackage(String packId, String currGroup, String targetGroup, FineAuthorityUser user) throws FineEngineException;

    boolean moveGroup(String currGroup, String targetGroup, FineAuthorityUser user) throws FineEngineException;

    boolean isAnalysisPackage(String packageId) throws FineEngineException;

    boolean isShareToMePackage(String packageId) throws FineEngineException;

    boolean isUserAnalysisPackage(String packId, String userId) throws FineEngineException;

    /**
     * The id is resolved from the given user, and the caller has to handle an empty Optional.
     */
    Optional<String> getShareToMeAnalysisPackageId(FineAuthorityUser user) throws FineEngineException;

    boolean isMyAnalysisGroup(String groupId) throws FineEngineException;

    Optional<FineBusinessPackage> getPackageByTableName(String tableName, FineAuthorityUser user) throws FineEngineException;

    Optional<FineBusinessPackage> getPackageByTableNameWithoutAuth(String tableId) throws FineEngineException;

    Optional<GroupTreeNodeVO> getSubTreeByGroupIdWithPacksWithoutOthersAnalysisGroup(String groupId, FineAuthorityUser user) throws FineEngineException;

    List<FinePackageGroup> getFirstLevelAnalysisGroupsWithoutAuth() throws FineEngineException;

    List<FinePackageGroup> getFirstLevelCommonGroupsWithoutAuth() throws FineEngineException;

    List<String> getDirectSubGroupNamesWithoutAuth(String id) throws FineEngineException;

    boolean isGroupHasSonWithoutAuth(String groupId) throws FineEngineException;

    /**
     * The only method in this interface that declares no checked exception, so it can be called
     * without handling FineEngineException.
     */
    boolean isNoGroup(String groupId);

    List<String> getGroupIdPathWithoutRootByPackageIdWithoutAuth(String packageId) throws FineEngineException;

    List<String> getGroupIdPathWithoutRootByTableNameWithoutAuth(String tableId) throws FineEngineException;
}
