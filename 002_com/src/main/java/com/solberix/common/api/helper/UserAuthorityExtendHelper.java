/*
 * Answers table permission questions for a user: whether a table can be edited or used, whether it
 * is shared, and which table ids are shared. Each check reads the current user's id or admin flag
 * from the authority object. When no user is present, every user-based test yields false or an
 * empty set. Shared-table answers come from the context reached through the authority's helper.
 */
package com.solberix.common.api.helper;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.utils.CompareUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class UserAuthorityExtendHelper {
    /**
     * For analysis tables, the creator, a user granted an editable share, or an admin may edit,
     * tested in that order and stopping at the first true. Otherwise isPackage alone grants
     * editing, and only admins pass when it is false. For example, isAnalysis false with isPackage
     * true returns true without looking at the user.
     */
    public static boolean isTableEditable(String packageId, @NotNull UserAuthority authorityUser, boolean isAnalysis, boolean isPackage, String createUserId) {

        if (isAnalysis) {
            return isCreateByCurrentUser(createUserId, authorityUser) || isTableEditSharedToUser(packageId, authorityUser) || isUserAdmin(authorityUser);
        } else {
            return isPackage || isUserAdmin(authorityUser);
        }

    }

    private static boolean isCreateByCurrentUser(String createUserId, UserAuthority authorityUser) {
        // Compares ids with CompareUtils.isEqual; with no user present the result is false.
        return authorityUser.getUser().getOptional().map(UserInfo::getUserId)
                .map(userId -> CompareUtils.isEqual(userId, createUserId))
                .orElse(false);
    }

    private static boolean isUserAdmin(UserAuthority authorityUser) {
        return authorityUser.getUser().getOptional().map(UserInfo::isAdmin).orElse(false);
    }

    public static boolean isTableUsable(String packageId, @NotNull UserAuthority authorityUser) {
        // A readable share is enough; otherwise the table node built from packageId must be
        // available in the authority.
        return isTableReadSharedToUser(packageId, authorityUser) || authorityUser.isTableAvailable(TableNode.table(packageId));
    }

    public static boolean isTableSharedToUser(String packageId, @NotNull UserAuthority authorityUser) {
        UserInfoOptional userInfoOptional = authorityUser.getUser().getOptional();
        if (userInfoOptional.isPresent()) {
            String userId = Objects.requireNonNull(userInfoOptional.getNullable()).getUserId();
            // Tests membership in the full set of ids shared with the user, with no distinction
            // between read and edit shares.
            return authorityUser.getHelper().getContext().getSharedTableIds(userId).contains(packageId);
        } else {
            return false;
        }
    }

    public static boolean isTableReadSharedToUser(String packageId, @NotNull UserAuthority authorityUser) {
        UserInfoOptional userInfoOptional = authorityUser.getUser().getOptional();
        if (userInfoOptional.isPresent()) {
            String userId = Objects.requireNonNull(userInfoOptional.getNullable()).getUserId();
            return authorityUser.getHelper().getContext().isReadableSharedToUser(userId, packageId);
        } else {
            return false;
        }
    }

    public static boolean isTableEditSharedToUser(String packageId, @NotNull UserAuthority authorityUser) {
        UserInfoOptional userInfoOptional = authorityUser.getUser().getOptional();
        if (userInfoOptional.isPresent()) {
            String userId = Objects.requireNonNull(userInfoOptional.getNullable()).getUserId();
            return authorityUser.getHelper().getContext().isEditableSharedToUser(userId, packageId);
        } else {
            return false;
        }
    }

    public static Collection<String> getSharedTables(@NotNull UserAuthority authorityUser) {
        return authorityUser.getUser().getOptional()
                .map(UserInfo::getUserId)
                .map(userId -> authorityUser.getHelper().getContext().getSharedTableIds(userId))
                .orElse(Collections.emptySet());
    }
}
