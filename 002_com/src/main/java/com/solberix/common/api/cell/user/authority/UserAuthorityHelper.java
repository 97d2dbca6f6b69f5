/*
 * Builds UserAuthority objects from users and gives the two fixed ends, all-granting and
 * nothing-granting, plus the shared context. getUserAuthority reports a failure by exception,
 * getUserAuthorityOptional by an empty result.
 */
package com.solberix.common.api.cell.user.authority;

import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;

import java.util.Optional;

/**
 * Builds the authorities of users.
 */
public interface UserAuthorityHelper {

    UserAuthority getUserAuthority(User user) throws FineAuthorityExecuteException;

    /**
     * The authority of the user, or empty when it can not be built.
     */
    Optional<UserAuthority> getUserAuthorityOptional(User user);

    /**
     * An authority that allows everything.
     */
    UserAuthority getSuperAuthority();

    /**
     * An authority that allows nothing.
     */
    UserAuthority getNullAuthority();

    UserAuthorityContext getContext();
}
