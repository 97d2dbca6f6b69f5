/*
 * Exposes business package and package-group operations to the widget layer, mostly by forwarding
 * to a DirectAnalysisPackageCell created per instance. Methods that take a FineAuthorityUser
 * convert it with AuthorityUserHelper.translate first, and the WithoutAuth variants forward
 * without a user. Several widget methods map to delegate methods with different names. isNoGroup
 * answers through DirectPackageGroupHelper instead of the delegate, and
 * getShareToMeAnalysisPackageId turns any exception into an empty result.
 */
package com.solberix.widget.direct.impl.provider.conf;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.burger.impl.cell.DirectAnalysisPackageCell;
import com.solberix.direct.common.api.helper.pack.DirectPackageGroupHelper;
import com.solberix.widget.api.cell.conf.PackageWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;

import java.util.List;
import java.util.Optional;

public class DirectPackageAnalysisWidgetCell implements PackageWidgetCell {
    /**
     * Declared as the PackageCell interface but holding the DirectAnalysisPackageCell from the
     * constructor, so all forwarded calls share one delegate.
     */
    private PackageCell delegate;

    public DirectPackageAnalysisWidgetCell() {
        delegate = new DirectAnalysisPackageCell();
    }

    @Override
    public List<FineBusinessPackage> getAllPackageWithoutAuth() throws FineEngineException {
        return delegate.getAllPackageWithoutAuth();
    }

    @Override
    public List<FineBusinessPackage> getAllPackage(FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.getAllPackage(AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByPackageId(String packageId, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.getPackageByPackageId(packageId, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return delegate.getPackageByPackageIdWithoutAuth(packageId);
    }

    @Override
    public boolean isPackageExistWithoutAuth(String packageId) throws FineEngineException {
        // Maps to the delegate's isPackageExist, which takes no user.
        return delegate.isPackageExist(packageId);
    }

    @Override
    public boolean isGroupExistWithoutAuth(String groupId) throws FineEngineException {
        return false;
    }

    @Override
    public boolean addPackage(FineBusinessPackage fineBusinessPackage, String groupId, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.addPackage(fineBusinessPackage, groupId, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public boolean renamePackage(String packageId, String newName, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.renamePackage(packageId, newName, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public boolean moveTable(String tableName, String packName, String toPackName, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.moveTable(tableName, packName, toPackName, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public int getPackageTableCount(String packageId, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // The count comes from the delegate's getPackageUserAvailableTableCount for the translated
        // user, not from a user-free count.
        return delegate.getPackageUserAvailableTableCount(packageId, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public Optional<FinePackageGroup> getGroupWithoutAuth(String id) throws FineEngineException {
        return delegate.getGroupWithoutAuth(id);
    }

    @Override
    public Optional<FinePackageGroup> getGroupByPackageIdWithoutAuth(String id) throws FineEngineException {
        return delegate.getGroupByPackageIdWithoutAuth(id);
    }

    @Override
    public List<FinePackageGroup> getAllGroupsWithoutAuth() throws FineEngineException {
        return delegate.getAllGroupsWithoutAuth();
    }

    @Override
    public boolean addGroup(FinePackageGroup fineBusinessPackage, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // The parameter named fineBusinessPackage holds a FinePackageGroup, and it is forwarded as
        // the group to add.
        return delegate.addGroup(fineBusinessPackage, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public boolean movePackage(String packageId, String fromGroupId, String toGroup, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // Both the source and target group ids go straight to the delegate; this method checks
        // neither.
        return delegate.movePackage(packageId, fromGroupId, toGroup, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public boolean moveGroup(String currentGroupId, String toGroup, FineAuthorityUser user) throws FineEngineException {
        return delegate.moveGroup(currentGroupId, toGroup, AuthorityUserHelper.translate(user));
    }

    @Override
    public boolean isAnalysisPackage(String id) throws FineEngineException {
        return delegate.isAnalysisPackage(id);
    }

    @Override
    public boolean isShareToMePackage(String id) throws FineEngineException {
        return delegate.isShareToMePackage(id);
    }

    @Override
    public boolean isUserAnalysisPackage(String id, String userId) throws FineEngineException {
        return delegate.isUserAnalysisPackage(id, userId);
    }

    @Override
    public Optional<String> getShareToMeAnalysisPackageId(FineAuthorityUser user) throws FineEngineException {
        try {
            // The translated authority is unwrapped to its user's info object, and that object,
            // not the authority, is what the delegate receives.
            return delegate.getShareToMeAnalysisPackageId(AuthorityUserHelper.translate(user).getUser().getInfo());
        } catch (Exception ignore) {
            // Any exception in the try, including one from translate or the getUser/getInfo chain,
            // yields an empty Optional instead of propagating, even though the method declares
            // FineEngineException.
            return Optional.empty();
        }
    }

    @Override
    public boolean isMyAnalysisGroup(String groupId) throws FineEngineException {
        return delegate.isMyAnalysisGroup(groupId);
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableName(String tableName, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.getPackageByTableName(tableName, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getPackageByTableNameWithoutAuth(tableName);
    }

    @Override
    public Optional<GroupTreeNodeVO> getSubTreeByGroupIdWithPacksWithoutOthersAnalysisGroup(String id, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // Forwards to getSubGroupPackageTreeByGroupId with the translated user, so the exclusion
        // of other users' analysis groups that the widget name promises rests on that delegate
        // method.
        return delegate.getSubGroupPackageTreeByGroupId(id, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public List<FinePackageGroup> getFirstLevelAnalysisGroupsWithoutAuth() throws FineEngineException {
        // The delegate methods here and below take no user and carry no WithoutAuth suffix; these
        // wrappers only rename them.
        return delegate.getFirstLevelAnalysisGroups();
    }

    @Override
    public List<FinePackageGroup> getFirstLevelCommonGroupsWithoutAuth() throws FineEngineException {
        return delegate.getFirstLevelCommonGroups();
    }

    @Override
    public List<String> getDirectSubGroupNamesWithoutAuth(String groupId) throws FineEngineException {
        // Returns the names, not the ids, of the direct sub-groups as given by
        // getDirectSubGroupNames.
        return delegate.getDirectSubGroupNames(groupId);
    }

    @Override
    public boolean isGroupHasSonWithoutAuth(String groupId) throws FineEngineException {
        // Maps to the delegate's groupHasSon.
        return delegate.groupHasSon(groupId);
    }

    @Override
    public boolean isNoGroup(String groupId) {
        // Decided by a static helper from the id alone, without consulting the delegate.
        return DirectPackageGroupHelper.isNoGroupId(groupId);
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        // The path lookups here and below forward to delegate methods without the WithoutAuth
        // suffix, starting from a package id here and from a table name below.
        return delegate.getGroupIdPathWithoutRootByPackageId(packageId);
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getGroupIdPathWithoutRootByTableName(tableName);
    }



}
