/*
 * User cell for running without a platform. Its helper answers every lookup, whether by id, name,
 * request or for the administrator, with a new UserUnknown. No input is read, so no lookup can
 * fail on bad input.
 */
package com.solberix.common.impl.cell.user;

import com.solberix.common.api.cell.user.UserCell;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.cell.user.identification.UserHelper;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;

import javax.servlet.http.HttpServletRequest;

/**
 * User cell of no platform: every user is unknown.
 */
public class EmptyUserCell implements UserCell {

    @Override
    public UserHelper getHelper() {
        return new EmptyUserHelper();
    }

    /**
     * A user the platform does not know.
     */
    public static class UserUnknown extends User {

        public UserUnknown() {
            // Passes null and empty info to User, together with a new helper of its own, so the
            // unknown user never refers back to a real one.
            super(null, UserInfoOptional.empty(), new EmptyUserHelper());
        }
    }

    private static class EmptyUserHelper implements UserHelper {

        @Override
        public User construct(String userId) {
            // The given id is ignored; the same holds for the name and request lookups below.
            return new UserUnknown();
        }

        @Override
        public User constructByUserName(String userName) {
            return new UserUnknown();
        }

        @Override
        public User construct(HttpServletRequest request) {
            return new UserUnknown();
        }

        @Override
        public User constructAdministrator() {
            return new UserUnknown();
        }

        @Override
        public UserInfo getAdminInfo() {
            // Admin info comes from an empty UserInfoOptional through orUnknown, not from a user
            // object.
            return UserInfoOptional.empty().orUnknown();
        }
    }
}
