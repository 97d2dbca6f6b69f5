/*
 * Exposes user authorities through a single abstract method, getHelper, and every default forwards
 * to the UserAuthorityHelper it returns, so a lambda that returns a helper is a full
 * implementation. getHelper is called again on each call, so a different helper returned later
 * takes effect at once.
 */
package com.solberix.common.api.cell.user;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthorityContext;
import com.solberix.common.api.cell.user.authority.UserAuthorityHelper;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;

import java.util.Optional;

/**
 * Gives the authorities of the users of the platform.
 */
@FunctionalInterface
public interface UserAuthorityCell {

    UserAuthorityHelper getHelper();

    /**
     * Throws when the helper cannot build the authority; getUserAuthorityOptional gives an empty
     * result instead.
     */
    default UserAuthority getUserAuthority(User user) throws FineAuthorityExecuteException {
        return getHelper().getUserAuthority(user);
    }

    default Optional<UserAuthority> getUserAuthorityOptional(User user) {
        return getHelper().getUserAuthorityOptional(user);
    }

    default UserAuthority getSuperAuthority() {
        return getHelper().getSuperAuthority();
    }

    default UserAuthority getNullAuthority() {
        return getHelper().getNullAuthority();
    }

    default UserAuthorityContext getContext() {
        return getHelper().getContext();
    }
}
