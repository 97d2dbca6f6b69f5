/*
 * Builds platform users through a single abstract method, getHelper, and every default forwards to
 * the UserHelper it returns, so a lambda is a full implementation. Users come from an id, a user
 * name, an HTTP request or the administrator.
 */
package com.solberix.common.api.cell.user;

import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.cell.user.identification.UserHelper;
import com.solberix.common.api.cell.user.identification.UserInfo;

import javax.servlet.http.HttpServletRequest;

/**
 * Gives the users of the platform.
 */
@FunctionalInterface
public interface UserCell {

    UserHelper getHelper();

    default User construct(String userId) {
        return getHelper().construct(userId);
    }

    default User construct(HttpServletRequest request) {
        return getHelper().construct(request);
    }

    default User constructByUserName(String userName) {
        return getHelper().constructByUserName(userName);
    }

    default User constructAdministrator() {
        return getHelper().constructAdministrator();
    }

    default UserInfo getAdminInfo() {
        return getHelper().getAdminInfo();
    }
}
