/*
 * Adapts the package and package-group operations of the PackageWidgetCell interface onto one
 * SpiderCommonPackageCell held in a single field. Each call that takes a FineAuthorityUser first
 * passes it through AuthorityUserHelper.translate and hands the result to the delegate. The
 * WithoutAuth variants forward their ids with no user at all. Apart from isNoGroup, which asks
 * SpiderPackageGroupHelper directly, every method is a one-call forward. Results, empty Optionals
 * and FineEngineException therefore come straight from the delegate, except in
 * getShareToMeAnalysisPackageId, which swallows failures.
 */
package com.solberix.widget.spider.impl.provider.conf;

import com.solberix.burger.impl.cell.SpiderCommonPackageCell;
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

public class SpiderPackageWidgetCell implements PackageWidgetCell {

    /**
     * Created once per instance by its field initializer and not reassigned in this class, so all
     * calls on one SpiderPackageWidgetCell reach the same delegate and whatever state it keeps.
     */
    private PackageCell delegate = new SpiderCommonPackageCell();

    /**
     * Needs no setup of its own, because the delegate is already assigned by its field initializer
     * before this body runs.
     */
    public SpiderPackageWidgetCell() {
    }


    @Override
    public List<FineBusinessPackage> getAllPackageWithoutAuth() throws FineEngineException {
        return delegate.getAllPackageWithoutAuth();
    }

    @Override
    public List<FineBusinessPackage> getAllPackage(FineAuthorityUser authorityUser) throws FineEngineException {
        // The widget user is translated again on every call rather than cached, so each call can
        // pass a different user without affecting other calls.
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
        // Maps to the delegate's isPackageExist, which takes only the id, so the answer does not
        // depend on any user.
        return delegate.isPackageExist(packageId);
    }

    @Override
    public boolean isGroupExistWithoutAuth(String groupId) throws FineEngineException {
        // Likewise forwards to isGroupExist with only the group id; no user is involved.
        return delegate.isGroupExist(groupId);
    }

    @Override
    public boolean addPackage(FineBusinessPackage pack, String groupId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.addPackage(pack, groupId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean renamePackage(String packageId, String newName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.renamePackage(packageId, newName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean moveTable(String tableName, String nowPackageId, String newPackageId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.moveTable(tableName, nowPackageId, newPackageId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public int getPackageTableCount(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Counts through getPackageUserAvailableTableCount with the translated user, so the number
        // is whatever the delegate considers available to that user rather than a plain size of
        // the package.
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
    public boolean addGroup(FinePackageGroup group, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.addGroup(group, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean movePackage(String packageId, String fromGroupId, String toGroupId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Both the source and destination group ids are passed through unchanged; this method does
        // not check that the package sits in fromGroupId.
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
        // Catches Exception, not just FineEngineException, so a failure in translate, in the
        // getter chain or in the delegate is swallowed, and the method returns an empty Optional
        // instead of throwing, despite its throws clause.
        try {
            // Translates the user, then walks getUser().getInfo() to hand the delegate the user's
            // info object; a null anywhere in that chain raises a NullPointerException, which the
            // catch below absorbs.
            return delegate.getShareToMeAnalysisPackageId(AuthorityUserHelper.translate(authorityUser).getUser().getInfo());
        } catch (Exception ignore) {
            // any failure resolving the user or the package yields no package
        }
        // Reached only when the try block threw; a normal call returns the delegate's Optional
        // directly.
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
    public Optional<GroupTreeNodeVO> getSubTreeByGroupIdWithPacksWithoutOthersAnalysisGroup(String groupId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Forwards to getSubGroupPackageTreeByGroupId with the translated user; whatever pruning
        // the tree gets is decided there, not in this adapter.
        return delegate.getSubGroupPackageTreeByGroupId(groupId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FinePackageGroup> getFirstLevelAnalysisGroupsWithoutAuth() throws FineEngineException {
        // The WithoutAuth suffix exists only on this side; the delegate method called here has no
        // user parameter either.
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

    /**
     * The only method that skips the delegate; the static SpiderPackageGroupHelper.isNoGroupId
     * answers it, so it declares no FineEngineException.
     */
    @Override
    public boolean isNoGroup(String groupId) {
        return SpiderPackageGroupHelper.isNoGroupId(groupId);
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        // Forwards the package id to getGroupIdPathWithoutRootByPackageId; the table-name variant
        // below does the same lookup keyed by table name instead.
        return delegate.getGroupIdPathWithoutRootByPackageId(packageId);
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getGroupIdPathWithoutRootByTableName(tableName);
    }
}
