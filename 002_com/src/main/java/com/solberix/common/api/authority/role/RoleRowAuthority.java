/*
 * Holds one role's row filters keyed by table id, together with its configuration provider. Only
 * the role id survives serialization: the map and provider are transient, and readResolve rebuilds
 * the object with an empty map and a null provider.
 */
package com.solberix.common.api.authority.role;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.filter.adapter.AuthFilterBeanAdapter;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * The row filters of one role, by the name of the table they are set on.
 */
public class RoleRowAuthority implements Serializable {

    private static final long serialVersionUID = -6407946337016937553L;

    private final String roleId;
    private final transient Map<String, AuthFilterBeanAdapter> filterMap;
    private final transient AuthConfigProvider level;

    public RoleRowAuthority(String roleId, Map<String, AuthFilterBeanAdapter> filterMap, AuthConfigProvider level) {
        this.roleId = roleId;
        // A null map becomes an empty one, so getByFineTableId returns null instead of throwing.
        this.filterMap = filterMap == null ? Collections.<String, AuthFilterBeanAdapter>emptyMap() : filterMap;
        this.level = level;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * The filters of the role on the table, or null.
     */
    public AuthFilterBeanAdapter getByFineTableId(String fineTableId) {
        return filterMap.get(fineTableId);
    }

    public AuthConfigProvider getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks at the role id and the set of table ids that have filters, not at the
        // filters themselves. hashCode uses the role id alone, which stays consistent with this.
        return o instanceof RoleRowAuthority && Objects.equals(roleId, ((RoleRowAuthority) o).roleId)
                && Objects.equals(filterMap.keySet(), ((RoleRowAuthority) o).filterMap.keySet());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(roleId);
    }

    private Object readResolve() {
        return new RoleRowAuthority(roleId, null, level);
    }
}
