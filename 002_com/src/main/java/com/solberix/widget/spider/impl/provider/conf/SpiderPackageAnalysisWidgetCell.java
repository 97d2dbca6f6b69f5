/*
 * Adapts the widget package interface to the engine's analysis package cell by forwarding nearly
 * every call to one SpiderAnalysisPackageCell. Methods taking a FineAuthorityUser translate it
 * with AuthorityUserHelper.translate first, so the delegate can apply that user's permissions.
 * Methods whose names end in WithoutAuth take no user. Several widget names map to differently
 * named delegate methods, so the delegate name decides the behaviour. FineEngineException
 * propagates unchanged, except in getShareToMeAnalysisPackageId, which catches every exception,
 * and isNoGroup, which uses a static helper instead of the delegate.
 */
package com.solberix.widget.spider.impl.provider.conf;

import com.solberix.burger.impl.cell.SpiderAnalysisPackageCell;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.conf.PackageWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;

import java.util.List;
import java.util.Optional;

public class SpiderPackageAnalysisWidgetCell implements PackageWidgetCell {

    /**
     * Held as the PackageCell interface and created once per instance; every delegating method
     * uses this same object.
     */
    private PackageCell delegate = new SpiderAnalysisPackageCell();

    @Override
    public List<FineBusinessPackage> getAllPackageWithoutAuth() throws FineEngineException {
        return delegate.getAllPackageWithoutAuth();
    }

    @Override
    public List<FineBusinessPackage> getAllPackage(FineAuthorityUser authorityUser) throws FineEngineException {
        // The returned list is whatever the delegate yields for the translated user, with no
        // further filtering here.
        return delegate.getAllPackage(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByPackageId(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getPackageByPackageId(packageId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return delegate.getPackageByPackageIdWithoutAuth(packageId);
    }

    @Override
    public boolean isPackageExistWithoutAuth(String packId) throws FineEngineException {
        // Maps to the delegate's isPackageExist, which takes no user.
        return delegate.isPackageExist(packId);
    }

    @Override
    public boolean isGroupExistWithoutAuth(String groupId) throws FineEngineException {
        // Maps to the delegate's isGroupExist, so group and package existence are checked
        // separately.
        return delegate.isGroupExist(groupId);
    }

    @Override
    public boolean addPackage(FineBusinessPackage businessPackage, String parentId, FineAuthorityUser authorityUser) throws FineEngineException {
        // parentId is passed through unchecked; the delegate decides where the package is placed
        // and whether the user may add it.
        return delegate.addPackage(businessPackage, parentId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean renamePackage(String currentPackageId, String newName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.renamePackage(currentPackageId, newName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean moveTable(String tableName, String nowPackageId, String newPackageId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Both the current and the target package id go to the delegate, which performs the move
        // for the translated user.
        return delegate.moveTable(tableName, nowPackageId, newPackageId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public int getPackageTableCount(String packId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Delegates to the user-available table count, so the result can differ between users for
        // the same package.
        return delegate.getPackageUserAvailableTableCount(packId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FinePackageGroup> getGroupWithoutAuth(String groupId) throws FineEngineException {
        return delegate.getGroupWithoutAuth(groupId);
    }

    @Override
    public Optional<FinePackageGroup> getGroupByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return delegate.getGroupByPackageIdWithoutAuth(packageId);
    }

    @Override
    public List<FinePackageGroup> getAllGroupsWithoutAuth() throws FineEngineException {
        return delegate.getAllGroupsWithoutAuth();
    }

    @Override
    public boolean addGroup(FinePackageGroup group, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.addGroup(group, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean movePackage(String currentPackageId, String fromGroupId, String toGroupId, FineAuthorityUser authorityUser) throws FineEngineException {
        // The source group id is forwarded along with the target, so the delegate receives both
        // ends of the move.
        return delegate.movePackage(currentPackageId, fromGroupId, toGroupId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean moveGroup(String currentGroupId, String targetGroupId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Moves a group under the target group for the translated user, and the delegate's boolean
        // result is returned as is.
        return delegate.moveGroup(currentGroupId, targetGroupId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean isAnalysisPackage(String packId) throws FineEngineException {
        return delegate.isAnalysisPackage(packId);
    }

    @Override
    public boolean isShareToMePackage(String packId) throws FineEngineException {
        return delegate.isShareToMePackage(packId);
    }

    @Override
    public boolean isUserAnalysisPackage(String packageId, String userId) throws FineEngineException {
        return delegate.isUserAnalysisPackage(packageId, userId);
    }

    @Override
    public Optional<String> getShareToMeAnalysisPackageId(FineAuthorityUser authorityUser) throws FineEngineException {
        try {
            // The user's info object, not the UserAuthority, is what the delegate receives.
            return delegate.getShareToMeAnalysisPackageId(AuthorityUserHelper.translate(authorityUser).getUser().getInfo());
        } catch (Exception ignore) {

        }
        // Any exception, whether from translation, getUser, getInfo or the delegate, ends up here,
        // so a failure looks the same as having no shared package.
        return Optional.empty();
    }

    @Override
    public boolean isMyAnalysisGroup(String groupId) throws FineEngineException {
        return delegate.isMyAnalysisGroup(groupId);
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableName(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getPackageByTableName(tableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getPackageByTableNameWithoutAuth(tableName);
    }

    @Override
    public Optional<GroupTreeNodeVO> getSubTreeByGroupIdWithPacksWithoutOthersAnalysisGroup(String id, FineAuthorityUser authorityUser) throws FineEngineException {

        // Forwards to getSubGroupPackageTreeByGroupId; the delegate builds the subtree for the
        // translated user.
        return delegate.getSubGroupPackageTreeByGroupId(id, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FinePackageGroup> getFirstLevelAnalysisGroupsWithoutAuth() throws FineEngineException {
        // Maps to the delegate's getFirstLevelAnalysisGroups, which takes no user.
        return delegate.getFirstLevelAnalysisGroups();
    }

    @Override
    public List<FinePackageGroup> getFirstLevelCommonGroupsWithoutAuth() throws FineEngineException {
        return delegate.getFirstLevelCommonGroups();
    }

    @Override
    public List<String> getDirectSubGroupNamesWithoutAuth(String id) throws FineEngineException {
        // Returns only the names of direct subgroups, not ids or deeper levels.
        return delegate.getDirectSubGroupNames(id);
    }

    @Override
    public boolean isGroupHasSonWithoutAuth(String groupId) throws FineEngineException {
        // Maps to the delegate's groupHasSon.
        return delegate.groupHasSon(groupId);
    }

    @Override
    public boolean isNoGroup(String groupId) {
        // Decided by a static helper from the id alone, with no delegate call, and declares no
        // checked exception.
        return SpiderPackageGroupHelper.isNoGroupId(groupId);
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByPackageIdWithoutAuth(String fineId) throws FineEngineException {
        // Here fineId is a package id; the path starts below the root group.
        return delegate.getGroupIdPathWithoutRootByPackageId(fineId);
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByTableNameWithoutAuth(String fineId) throws FineEngineException {
        // Here fineId is a table name rather than a package id; the delegate resolves the path for
        // that table.
        return delegate.getGroupIdPathWithoutRootByTableName(fineId);
    }
}
