/*
 * Describes one user's authority as a filter per tree level, each with a use scope and a manage
 * scope, plus row filters and a field check. The defaults answer common questions by choosing a
 * scope. Managing reads the manage scope; visibility and availability read the use scope.
 */
package com.solberix.common.api.cell.user.authority;

import com.solberix.common.api.cell.user.authority.structure.AuthorityFilter;
import com.solberix.common.api.cell.user.authority.structure.FieldNode;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.RowFilterResult;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.User;

import java.util.HashSet;
import java.util.Set;

/**
 * What one user may see and change: groups and packages, tables, fields and rows.
 */
public interface UserAuthority {

    User getUser();

    UserAuthorityHelper getHelper();

    AuthorityFilter<GroupPackNode> groupPackFilter();

    AuthorityFilter<TableNode> tableFilter();

    RowFilterResult getRowFilters();

    boolean isFieldAvailable(FieldNode node);

    default boolean isGroupPackManageable(GroupPackNode node) {
        return groupPackFilter().manageable().isAvailable(node);
    }

    default boolean isGroupPackVisible(GroupPackNode node) {
        // Visible is wider than available: a group or package with only something granted below it
        // is shown without being available.
        return groupPackFilter().usable().isVisible(node);
    }

    default boolean isTableAvailable(TableNode node) {
        return tableFilter().usable().isAvailable(node);
    }

    /**
     * Builds a new set of the nodes that the use scope grants. For example, if only one of three
     * packages is granted, the result holds that one; an empty input gives an empty set, and the
     * input is left unchanged.
     */
    default Set<GroupPackNode> getAvailableGroupPacks(Set<GroupPackNode> nodes) {
        Set<GroupPackNode> result = new HashSet<>();
        for (GroupPackNode node : nodes) {
            if (groupPackFilter().usable().isAvailable(node)) {
                result.add(node);
            }
        }
        return result;
    }

    default Set<TableNode> getAvailableTables(Set<TableNode> nodes) {
        Set<TableNode> result = new HashSet<>();
        for (TableNode node : nodes) {
            if (isTableAvailable(node)) {
                result.add(node);
            }
        }
        return result;
    }
}
