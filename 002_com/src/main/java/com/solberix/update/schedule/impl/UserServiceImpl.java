/*
 * Supplies the system user and the API user by delegating each call to the matching static getter
 * of UpdateEmbedUserInfo.
 */
package com.solberix.update.schedule.impl;

import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.update.schedule.api.UserService;
import com.solberix.update.schedule.user.UpdateEmbedUserInfo;

public class UserServiceImpl implements UserService {
    @Override
    public UserInfo getSystemUser() {
        return UpdateEmbedUserInfo.getSystemUser();
    }

    @Override
    public UserInfo getAPIUser() {
        return UpdateEmbedUserInfo.getAPIUser();
    }
}
