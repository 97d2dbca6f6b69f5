/*
 * Adapts the widget layer's package and group calls onto a DirectCommonPackageCell that each
 * instance creates for itself. Most methods forward their arguments unchanged and return the
 * delegate's result as is. Any FineAuthorityUser is first converted by
 * AuthorityUserHelper.translate into the user form the delegate accepts, while WithoutAuth methods
 * pass no user at all. Several methods call a delegate method with a different name, so the
 * mapping cannot be read off the names alone. No state is kept apart from the delegate, and no
 * call order is required.
 */
package com.solberix.widget.direct.impl.provider.conf;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.burger.impl.cell.DirectCommonPackageCell;
import com.solberix.direct.common.api.helper.pack.DirectPackageGroupHelper;
import com.solberix.widget.api.cell.conf.PackageWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;

import java.util.List;
import java.util.Optional;

public class DirectPackageWidgetCell implements PackageWidgetCell {
    /**
     * Built once per instance and never reassigned in this class, so two DirectPackageWidgetCell
     * objects never share a delegate object.
     */
    private PackageCell delegate = new DirectCommonPackageCell();

    @Override
    public List<FineBusinessPackage> getAllPackageWithoutAuth() throws FineEngineException {
        return delegate.getAllPackageWithoutAuth();
    }


    @Override
    public List<FineBusinessPackage> getAllPackage(FineAuthorityUser authorityUser) throws FineEngineException {
        // The user is translated afresh on every call rather than cached here, and the same holds
        // for every method below that takes a FineAuthorityUser.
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
    public boolean isPackageExistWithoutAuth(String packageId) throws FineEngineException {
        // Delegates to isPackageExist, which takes only the id, so existence is answered without
        // reference to any user.
        return delegate.isPackageExist(packageId);
    }

    @Override
    public boolean isGroupExistWithoutAuth(String groupId) throws FineEngineException {
        // Answers false for every groupId, including null, without consulting the delegate;
        // lookups that do reach the delegate go through getGroupWithoutAuth,
        // getGroupByPackageIdWithoutAuth or getAllGroupsWithoutAuth.
        return false;
    }

    @Override
    public boolean addPackage(FineBusinessPackage pack, String groupId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.addPackage(pack, groupId, AuthorityUserHelper.translate(authorityUser));

    }

    @Override
    public boolean renamePackage(String packageId, String newPackageName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.renamePackage(packageId, newPackageName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean moveTable(String tableName, String fromPackId, String toPackId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.moveTable(tableName, fromPackId, toPackId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public int getPackageTableCount(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Maps to the delegate's getPackageUserAvailableTableCount, so the number returned is
        // whatever the delegate counts as available to the translated user for that package.
        return delegate.getPackageUserAvailableTableCount(packageId, AuthorityUserHelper.translate(authorityUser));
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
    public boolean addGroup(FinePackageGroup finePackageGroup, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.addGroup(finePackageGroup, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean movePackage(String packageId, String fromGroupId, String toGroupId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.movePackage(packageId, fromGroupId, toGroupId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean moveGroup(String currentGroupId, String toGroupId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.moveGroup(currentGroupId, toGroupId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean isAnalysisPackage(String packageId) throws FineEngineException {
        return delegate.isAnalysisPackage(packageId);
    }

    @Override
    public boolean isShareToMePackage(String packageId) throws FineEngineException {
        return delegate.isShareToMePackage(packageId);
    }

    @Override
    public boolean isUserAnalysisPackage(String packageId, String userId) throws FineEngineException {
        return delegate.isUserAnalysisPackage(packageId, userId);

    }

    @Override
    public Optional<String> getShareToMeAnalysisPackageId(FineAuthorityUser authorityUser) throws FineEngineException {
        try {
            // Only the info taken from the translated user's getUser() is handed on, not the
            // translated user itself. Any Exception along the way is caught and turned into
            // Optional.empty(): one thrown by translate, one from a null getUser() result, or one
            // from the delegate. No Exception escapes despite the throws clause, and a failure
            // looks the same to callers as having no such package.
            return delegate.getShareToMeAnalysisPackageId(AuthorityUserHelper.translate(authorityUser).getUser().getInfo());
        } catch (Exception ignore) {
            return Optional.empty();
        }
    }

    @Override
    public boolean isMyAnalysisGroup(String groupId) throws FineEngineException {
        return delegate.isMyAnalysisGroup(groupId);
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableName(String tableName,FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getPackageByTableName(tableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getPackageByTableNameWithoutAuth(tableName);
    }

    @Override
    public Optional<GroupTreeNodeVO> getSubTreeByGroupIdWithPacksWithoutOthersAnalysisGroup(String groupId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Forwards to getSubGroupPackageTreeByGroupId with only groupId and the translated user.
        // No extra filtering happens here, so whatever the returned tree leaves out is decided by
        // the delegate.
        return delegate.getSubGroupPackageTreeByGroupId(groupId, AuthorityUserHelper.translate(authorityUser));

    }

    @Override
    public List<FinePackageGroup> getFirstLevelAnalysisGroupsWithoutAuth() throws FineEngineException {
        // This and getFirstLevelCommonGroupsWithoutAuth below forward to delegate methods that
        // take no user at all, getFirstLevelAnalysisGroups and getFirstLevelCommonGroups.
        return delegate.getFirstLevelAnalysisGroups();
    }

    @Override
    public List<FinePackageGroup> getFirstLevelCommonGroupsWithoutAuth() throws FineEngineException {
        return delegate.getFirstLevelCommonGroups();
    }

    @Override
    public List<String> getDirectSubGroupNamesWithoutAuth(String groupId) throws FineEngineException {
        return delegate.getDirectSubGroupNames(groupId);
    }

    @Override
    public boolean isGroupHasSonWithoutAuth(String groupId) throws FineEngineException {
        return delegate.groupHasSon(groupId);
    }

    @Override
    public boolean isNoGroup(String groupId) {
        // The only method that neither uses the delegate nor declares FineEngineException; the
        // answer comes entirely from the static DirectPackageGroupHelper.isNoGroupId.
        return DirectPackageGroupHelper.isNoGroupId(groupId);
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        // Both path methods pass no user, so the list of group ids they return does not depend on
        // who asks.
        return delegate.getGroupIdPathWithoutRootByPackageId(packageId);
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getGroupIdPathWithoutRootByTableName(tableName);

    }
}
