/*
 * FineUserManager that looks nothing up: each single-user, bean or id lookup returns null and each
 * list or map query returns a new empty collection, all without throwing. It can be installed
 * through FineUserUtils.setUserManager in place of the UserService-backed implementation.
 */
package com.solberix.common.authority.decision;

import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.user.UserBean;
import com.fr.decision.webservice.bean.user.UserSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class EmptyFineUserManager implements FineUserManager {
    @Override
    public User getUserByUserName(String userName) throws Exception {
        return null;
    }

    @Override
    public User getUserByUserId(String userId) throws Exception {
        return null;
    }

    @Override
    public User getUserByRequest(HttpServletRequest req) throws Exception {
        return null;
    }

    @Override
    public User getUserByRequestCookie(HttpServletRequest req) throws Exception {
        return null;
    }

    /**
     * A new list on each call, so a caller that adds to it changes nothing shared between calls.
     */
    @Override
    public List<String> getAdminUserIdList() throws Exception {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAdminUserNameList() throws Exception {
        return new ArrayList<>();
    }

    @Override
    public UserBean getUserBeanByUserId(String userId) throws Exception {
        return null;
    }

    @Override
    public String getUserIdFromReq(HttpServletRequest req) throws Exception {
        return null;
    }

    /**
     * The empty map has no "items" entry, so code reading user entries from the result finds none.
     */
    @Override
    public Map<String, Object> getAllUsers(String username, UserSearchBean userSearchBean, boolean onlyEmail) throws Exception {
        return new HashMap<>();
    }

    @Override
    public List<UserBean> getAllUsers(String username) throws Exception {
        return new ArrayList<>();
    }

    @Override
    public Map<String, Object> getAllUsers(String username, int page, int count, String keyword, String sortBy, boolean asc) throws Exception {
        return new HashMap<>();
    }
}
