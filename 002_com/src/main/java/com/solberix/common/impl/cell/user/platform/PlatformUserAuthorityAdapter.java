/*
 * An abstract source of the platform and engine data from which user authority is computed. Each
 * of the five getters returns a narrower adapter: row filters, department and position lookups,
 * per-user authority queries, table shares, or the engine's groups, packages and tables.
 * Engine-specific code subclasses this class and each nested class. Everything is package-private,
 * so only this package can implement or call it. Platform lookups throw
 * FineAuthorityExecuteException, while configuration lookups report absence through Optional.
 */
package com.solberix.common.impl.cell.user.platform;

import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.data.Department;
import com.fr.decision.authority.data.personnel.DepRole;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.solberix.common.api.cell.user.authority.structure.LoginUserField;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * What the authority of platform users is worked out from: row filters, departments and roles,
 * the authority trees of the platform, the shares of analysis tables and the configuration of one
 * engine. Each engine gives its own adapter.
 */
abstract class PlatformUserAuthorityAdapter {

    abstract FilterAdapter filters();

    abstract DepRoleAdapter depRole();

    /**
     * Built for one user id, although the returned adapter's methods still take a user id of their
     * own.
     */
    abstract AuthorityQueryAdapter authority(String userId);

    abstract ShareQueryAdapter share();

    abstract ConfigAdapter config();

    /**
     * The row filters stored on the platform.
     */
    abstract static class FilterAdapter {

        /**
         * Every row filter the platform stores, across all tables.
         */
        abstract List<PackageRowFilter> allPackageRowFilters() throws FineAuthorityExecuteException;

        /**
         * Only the filters of the table with this fineTableId.
         */
        abstract List<PackageRowFilter> tableRowFilters(String fineTableId) throws FineAuthorityExecuteException;
    }

    /**
     * Departments and positions of the platform.
     */
    abstract static class DepRoleAdapter {

        abstract DepRole getDepRole(String roleId) throws FineAuthorityExecuteException;

        abstract Department getDepartment(String departmentId) throws FineAuthorityExecuteException;

        /**
         * A user can be in several departments, hence a list.
         */
        abstract List<Department> getUserDepartments(String userId) throws FineAuthorityExecuteException;
    }

    /**
     * The authorities one user has on the platform.
     */
    abstract static class AuthorityQueryAdapter {

        /**
         * The part of the tree under the node the user has the authority of the type on.
         */
        abstract AuthorityTreeNode queryTree(AuthorityTreeNode treeNode, AuthorityType type, String userId) throws FineAuthorityExecuteException;

        /**
         * The row filters that apply to one user, as opposed to the per-table and full lists of
         * FilterAdapter.
         */
        abstract List<PackageRowFilter> getUserPackageRowFilters(String userId) throws FineAuthorityExecuteException;

        abstract LoginUserField getLoginField() throws FineAuthorityExecuteException;
    }

    /**
     * The shares of analysis tables.
     */
    abstract static class ShareQueryAdapter {

        abstract boolean isTableShared(String fineTableId) throws FineAuthorityExecuteException;

        /**
         * Results are keyed by table id, with a list of AuthorityType for each; the varargs let a
         * caller ask about several types in one call.
         */
        abstract Map<String, List<AuthorityType>> querySharedTableIds(String userId, AuthorityType... authorityTypes) throws FineAuthorityExecuteException;

        /**
         * The single-table, single-type form of the share lookup, answering yes or no.
         */
        abstract boolean isTableSharedToUser(String userId, String fineTableId, AuthorityType authorityType) throws FineAuthorityExecuteException;
    }

    /**
     * The groups, packages and tables of the engine's configuration.
     */
    abstract static class ConfigAdapter {

        abstract Optional<PackageGroupInfo> findGroup(String groupId);

        /**
         * Top-level groups, where a walk over the group tree starts.
         */
        abstract Collection<PackageGroupInfo> findRootGroups();

        abstract Optional<PackageInfo> findPackage(String packageId);

        /**
         * Finds the group that holds the given package.
         */
        abstract Optional<PackageGroupInfo> fineGroupByPackageId(String packageId);

        /**
         * This method and findEntryInfoByName both give EntryBasicInfo, which findPackageByEntry
         * maps to its package.
         */
        abstract Optional<EntryBasicInfo> findEntryInfoById(String entryInfoId);

        abstract Optional<EntryBasicInfo> findEntryInfoByName(String entryInfoName);

        abstract Optional<PackageInfo> findPackageByEntry(EntryBasicInfo entryInfo);

        /**
         * Fields are looked up by table name, not by table id.
         */
        abstract Optional<FieldInfo> findFieldInfoByName(String tableName);
    }
}
