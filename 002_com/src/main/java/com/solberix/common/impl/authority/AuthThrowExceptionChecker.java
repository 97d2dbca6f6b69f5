/*
 * Enforces a user's rights on groups, packages and tables by asking UserAuthority, and throws a
 * typed no-auth exception naming the user and the target when the right is missing. Group use
 * needs visibility and group manage needs manageability. Group delete needs full control, and
 * group move needs availability, both under the manageable filter. Package delete and move reuse
 * the package manage check, table use needs table availability, and table edit is decided by
 * UserAuthorityExtendHelper. Each check returns normally when allowed, so callers run it before
 * the guarded operation.
 */
package com.solberix.common.impl.authority;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.exception.conf.group.FineGroupNoAuthException;
import com.solberix.common.exception.conf.pack.FinePackageNoAuthException;
import com.solberix.common.exception.conf.table.FineTableNoAuthException;

public class AuthThrowExceptionChecker {
    public static void checkGroupHasUseAuth(String groupId, UserAuthority authorityUser) throws FineGroupNoAuthException {
        if (!authorityUser.isGroupPackVisible(GroupPackNode.group(groupId))) {
            throw new FineGroupNoAuthException("user {} has no group authority for group id {}", getUserName(authorityUser), groupId);
        }
    }

    public static void checkGroupHasManageAuth(String groupId, UserAuthority authorityUser) throws FineGroupNoAuthException {
        if (!authorityUser.isGroupPackManageable(GroupPackNode.group(groupId))) {
            throw new FineGroupNoAuthException("user {} has no group authority for group id {}", getUserName(authorityUser), groupId);
        }
    }

    public static void checkGroupHasDeleteAuth(String groupId, UserAuthority authorityUser) throws FineGroupNoAuthException {
        // Delete is stricter than manage: the group must be under full control in the manageable
        // filter, not merely manageable.
        if (!authorityUser.groupPackFilter().manageable().isFullControl(GroupPackNode.group(groupId))) {
            throw new FineGroupNoAuthException("user {} has no group authority for delete group id {}", getUserName(authorityUser), groupId);
        }
    }

    public static void checkGroupHasMoveAuth(String groupId, UserAuthority authorityUser) throws FineGroupNoAuthException {
        // Moving needs the group to be available in the manageable filter.
        if (!authorityUser.groupPackFilter().manageable().isAvailable(GroupPackNode.group(groupId))) {
            throw new FineGroupNoAuthException("user {} has no group authority for move group id {}", getUserName(authorityUser), groupId);
        }
    }

    public static void checkPackageHasUseAuth(String packId, UserAuthority authorityUser) throws FinePackageNoAuthException {
        if (!authorityUser.isGroupPackVisible(GroupPackNode.pack(packId))) {
            throw new FinePackageNoAuthException("user {} has no package authority for package id {}", getUserName(authorityUser), packId);
        }
    }

    public static void checkPackageHasManageAuth(String packId, UserAuthority authorityUser) throws FinePackageNoAuthException {
        if (!authorityUser.isGroupPackManageable(GroupPackNode.pack(packId))) {
            throw new FinePackageNoAuthException("user {} has no package authority for package id {}", getUserName(authorityUser), packId);
        }
    }

    public static void checkPackageHasDeleteAuth(String packId, UserAuthority authorityUser) throws FinePackageNoAuthException {
        // Packages have no separate delete right; the manage check decides it.
        checkPackageHasManageAuth(packId, authorityUser);
    }

    public static void checkPackageHasMoveAuth(String packId, UserAuthority authorityUser) throws FinePackageNoAuthException {
        checkPackageHasManageAuth(packId, authorityUser);
    }

    public static void checkTableHasUseAuth(String tableName, UserAuthority authorityUser) throws FineTableNoAuthException {
        if (!authorityUser.isTableAvailable(TableNode.table(tableName))) {
            throw new FineTableNoAuthException("user {} has no table authority for table {}", getUserName(authorityUser), tableName);
        }
    }

    public static void checkTableHasEditAuth(String tableName, boolean isAnalysis, String tableCreator, String packageId, UserAuthority authorityUser) throws FineTableNoAuthException {
        // Whether the user can manage packageId is computed here and handed to the helper along
        // with the analysis flag and the table creator, and the helper makes the decision.
        if (!UserAuthorityExtendHelper.isTableEditable(tableName, authorityUser, isAnalysis, authorityUser.isGroupPackManageable(GroupPackNode.pack(packageId)), tableCreator)) {
            throw new FineTableNoAuthException("user {} has no table edit authority for table {}", getUserName(authorityUser), tableName);
        }
    }

    private static String getUserName(UserAuthority authorityUser) {
        // When the optional user is absent, the name is read through the orUnknown fallback, so
        // building the exception message still gets a name.
        return authorityUser.getUser().getOptional().orUnknown().getUserName();
    }
}
