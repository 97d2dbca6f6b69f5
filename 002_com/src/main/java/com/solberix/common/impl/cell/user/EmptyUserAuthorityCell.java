/*
 * Authority cell for running without a platform. Its helper builds a new FixedUserAuthority for
 * every request, tied to the helper that made it. Ordinary users and the null authority get false
 * as the flag, and the super authority gets true. None of them carries further data.
 */
package com.solberix.common.impl.cell.user;

import com.solberix.common.api.cell.user.UserAuthorityCell;
import com.solberix.common.api.cell.user.authority.EmptyUserAuthorityContext;
import com.solberix.common.api.cell.user.authority.FixedUserAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthorityContext;
import com.solberix.common.api.cell.user.authority.UserAuthorityHelper;
import com.solberix.common.api.cell.user.identification.User;

import java.util.Optional;

/**
 * Authority cell of no platform: every user gets the null authority, which allows nothing; the
 * super authority allows everything but lists no table.
 */
public class EmptyUserAuthorityCell implements UserAuthorityCell {

    @Override
    public UserAuthorityHelper getHelper() {
        // A new helper is made on each call; it keeps no state, so the instances are
        // interchangeable.
        return new EmptyHelper();
    }

    private static class EmptyHelper implements UserAuthorityHelper {

        @Override
        public UserAuthority getUserAuthority(User user) {
            // The authority keeps the user it was asked for, unlike the super and null
            // authorities, which use an unknown user.
            return new FixedUserAuthority(user, this, false, null);
        }

        @Override
        public Optional<UserAuthority> getUserAuthorityOptional(User user) {
            // Never empty, since getUserAuthority always returns an object.
            return Optional.of(getUserAuthority(user));
        }

        @Override
        public UserAuthority getSuperAuthority() {
            // The super authority belongs to an unknown user, not to any real account.
            return new FixedUserAuthority(new EmptyUserCell.UserUnknown(), this, true, null);
        }

        @Override
        public UserAuthority getNullAuthority() {
            return new FixedUserAuthority(new EmptyUserCell.UserUnknown(), this, false, null);
        }

        @Override
        public UserAuthorityContext getContext() {
            // Every helper shares the one empty context instance.
            return EmptyUserAuthorityContext.INSTANCE;
        }
    }
}
