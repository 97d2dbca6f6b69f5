/*
 * Pairs a user id with optional platform info and the helper that built it. Equality and hash use
 * the id alone, so two users with the same id but different info are equal. getInfo turns absent
 * info into FineUnknownUserException.
 */
package com.solberix.common.api.cell.user.identification;

import com.solberix.common.exception.platform.FineUnknownUserException;
import com.solberix.common.exception.platform.FineUserExecuteException;

import java.util.Objects;

/**
 * A user as the engine asks for it: an id, and the info of the platform user with that id when
 * the platform knows one.
 */
public class User {

    private final String id;
    private final UserInfoOptional optional;
    private final UserHelper helper;

    public User(String id, UserInfoOptional optional, UserHelper helper) {
        this.id = id;
        // Null info becomes empty, so getOptional never returns null.
        this.optional = optional == null ? UserInfoOptional.empty() : optional;
        this.helper = helper;
    }

    public String getId() {
        return id;
    }

    public UserInfoOptional getOptional() {
        return optional;
    }

    /**
     * The info of the user.
     *
     * @throws FineUnknownUserException when the platform knows no user with this id; use
     *                                  {@link #getOptional()} to read an unknown user's stand-in
     * @throws FineUserExecuteException declared for user look-ups that can fail in the platform
     */
    public UserInfo getInfo() throws FineUnknownUserException, FineUserExecuteException {
        // Absent info is the unknown case; getOptional().orUnknown() gives a role-less unknown
        // user instead of throwing.
        if (!optional.isPresent()) {
            throw new FineUnknownUserException("user {} is unknown", id);
        }
        return optional.get();
    }

    /**
     * May be null, as the embedded system user is built without one.
     */
    public UserHelper getHelper() {
        return helper;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && Objects.equals(id, ((User) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "User(" + id + ")";
    }
}
