/*
 * Turns an id, a user name, an HTTP request or the administrator into User objects, and gives the
 * administrator's info directly.
 */
package com.solberix.common.api.cell.user.identification;

import com.solberix.common.api.cell.user.identification.User;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds users from the platform: by id, by name, from a request, and the administrator.
 */
public interface UserHelper {

    User construct(String userId);

    User constructByUserName(String userName);

    User construct(HttpServletRequest request);

    User constructAdministrator();

    UserInfo getAdminInfo();
}
