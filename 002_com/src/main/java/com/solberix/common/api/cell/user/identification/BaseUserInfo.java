/*
 * Gives user infos their identity by user id only: equals accepts any UserInfo with the same id,
 * and toString reads name(id).
 */
package com.solberix.common.api.cell.user.identification;

import java.util.Objects;

/**
 * Base of the user infos: two infos are equal when their user ids are.
 */
public abstract class BaseUserInfo implements UserInfo {

    @Override
    public boolean equals(Object o) {
        return o instanceof UserInfo && Objects.equals(getUserId(), ((UserInfo) o).getUserId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getUserId());
    }

    @Override
    public String toString() {
        return getUserName() + "(" + getUserId() + ")";
    }
}
