/*
 * Supplies the system user and the API user as UserInfo objects.
 */
package com.solberix.update.schedule.api;

import com.solberix.common.api.cell.user.identification.UserInfo;

public interface UserService {
    UserInfo getSystemUser();

    UserInfo getAPIUser();
}
