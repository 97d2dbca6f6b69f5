/*
 * Holds a role id and that role's row filters keyed by node; toString shows only the role id.
 */
package com.solberix.common.api.cell.user.authority.structure;

import java.util.HashMap;
import java.util.Map;

/**
 * The row filters of one role of a user, by node.
 */
public class RoleRowFilterResult {

    private final String roleId;
    private final Map<Node, RowFilter> filterMap;

    public RoleRowFilterResult(String roleId, Map<Node, RowFilter> filterMap) {
        this.roleId = roleId;
        // A null map becomes an empty one; a given map is kept as passed, so later changes by the
        // caller show through.
        this.filterMap = filterMap == null ? new HashMap<Node, RowFilter>() : filterMap;
    }

    public String getRoleId() {
        return roleId;
    }

    public Map<Node, RowFilter> getFilterMap() {
        return filterMap;
    }

    @Override
    public String toString() {
        return roleId;
    }
}
