/*
 * Holds a user's row filters as one list entry per role; a null list becomes an empty one.
 */
package com.solberix.common.api.cell.user.authority.structure;

import java.util.ArrayList;
import java.util.List;

/**
 * The row filters of a user, one entry for each of the user's roles.
 */
public class RowFilterResult {

    private final List<RoleRowFilterResult> roles;

    public RowFilterResult(List<RoleRowFilterResult> roles) {
        this.roles = roles == null ? new ArrayList<RoleRowFilterResult>() : roles;
    }

    public static RowFilterResult empty() {
        // Builds a new list on each call, so no two empty results share a list.
        return new RowFilterResult(new ArrayList<RoleRowFilterResult>());
    }

    public List<RoleRowFilterResult> getRoles() {
        return roles;
    }
}
