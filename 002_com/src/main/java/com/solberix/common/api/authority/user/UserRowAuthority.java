/*
 * Carries one user's id, configuration provider and list of role row authorities, and is what
 * getFromVarAggregation pulls out of an entity build context. A missing context, or a row
 * authority of any other type, falls back to the shared EMPTY instance, so that lookup never
 * returns null.
 */
package com.solberix.common.api.authority.user;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.role.RoleRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.authority.RowAuthority;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The row authority of one user: the row filters of each of the user's roles, worked out on one
 * side of the configuration. A user sees the rows any of the roles lets through.
 */
public class UserRowAuthority implements RowAuthority {

    private static final long serialVersionUID = 2620536937203498237L;

    /**
     * No row filter at all.
     */
    public static final UserRowAuthority EMPTY = new UserRowAuthority(null, Collections.<RoleRowAuthority>emptyList(), null);

    /**
     * Transient, so a deserialized copy has a null provider and is then unequal to an otherwise
     * identical instance whose provider is set.
     */
    private final transient AuthConfigProvider level;
    private final List<RoleRowAuthority> roles;
    private final String userId;

    public UserRowAuthority(AuthConfigProvider level, List<RoleRowAuthority> roles, String userId) {
        this.level = level;
        // A null role list becomes an empty list; a given list is kept by reference.
        this.roles = roles == null ? Collections.<RoleRowAuthority>emptyList() : roles;
        this.userId = userId;
    }

    /**
     * The row authority an entity is being built under, or {@link #EMPTY}.
     */
    public static UserRowAuthority getFromVarAggregation(EntityCreateContext context) {
        if (context != null && context.getRowAuth() instanceof UserRowAuthority) {
            return (UserRowAuthority) context.getRowAuth();
        }
        return EMPTY;
    }

    public AuthConfigProvider getLevel() {
        return level;
    }

    public List<RoleRowAuthority> getRoles() {
        return roles;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserRowAuthority)) {
            return false;
        }
        UserRowAuthority that = (UserRowAuthority) o;
        return Objects.equals(userId, that.userId) && Objects.equals(level, that.level) && Objects.equals(roles, that.roles);
    }

    @Override
    public int hashCode() {
        // The provider is left out of the hash, which is allowed because equal objects already
        // share user id and roles.
        return Objects.hash(userId, roles);
    }
}
