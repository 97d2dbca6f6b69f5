/*
 * Implements UserAuthority with one flag. Every scope, for use and for managing, answers
 * isAvailable, isFullControl and isVisible with that flag, and fields follow it as well. The
 * constructor builds both filters once through FixedAuthorityScope.filter, so usable and
 * manageable share one scope object per level.
 */
package com.solberix.common.api.cell.user.authority;

import com.solberix.common.api.cell.user.authority.structure.AuthorityFilter;
import com.solberix.common.api.cell.user.authority.structure.FieldNode;
import com.solberix.common.api.cell.user.authority.structure.FixedAuthorityScope;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.RowFilterResult;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.User;

import java.util.Set;
import java.util.function.Function;

/**
 * An authority that allows everything (a super authority) or nothing (the null authority) to one
 * user. The tables of a package come from a lookup, so a super authority can list them.
 */
public class FixedUserAuthority implements UserAuthority {

    private final User user;
    private final UserAuthorityHelper helper;
    private final boolean granted;
    private final AuthorityFilter<GroupPackNode> groupPackFilter;
    private final AuthorityFilter<TableNode> tableFilter;

    public FixedUserAuthority(User user, UserAuthorityHelper helper, boolean granted, Function<GroupPackNode, Set<TableNode>> packageTables) {
        this.user = user;
        this.helper = helper;
        this.granted = granted;
        // Groups and packages get no children lookup, so getAvailableChildren on this filter
        // always returns an empty set, even when granted.
        this.groupPackFilter = FixedAuthorityScope.filter(new FixedAuthorityScope<GroupPackNode>(granted, null));
        // Only the table scope uses packageTables; with a null lookup, or when not granted, it too
        // lists no tables.
        this.tableFilter = FixedAuthorityScope.filter(new FixedAuthorityScope<TableNode>(granted, packageTables));
    }

    public boolean isGranted() {
        return granted;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public UserAuthorityHelper getHelper() {
        return helper;
    }

    @Override
    public AuthorityFilter<GroupPackNode> groupPackFilter() {
        return groupPackFilter;
    }

    @Override
    public AuthorityFilter<TableNode> tableFilter() {
        return tableFilter;
    }

    /**
     * Neither kind has row filters: the super authority sees every row, the null authority sees no
     * table at all.
     */
    @Override
    public RowFilterResult getRowFilters() {
        return RowFilterResult.empty();
    }

    @Override
    public boolean isFieldAvailable(FieldNode node) {
        // The node is ignored: every field is available when granted and none otherwise.
        return granted;
    }
}
